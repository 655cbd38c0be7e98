/*
 * Unchecked, so callers need not declare it; the second constructor also keeps the underlying
 * cause.
 */
package utry.common;

/**
 * 业务异常，返回给页面的提示信息
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String msg) {
		super(msg);
	}

	public BusinessException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
