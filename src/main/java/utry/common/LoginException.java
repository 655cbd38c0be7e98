/*
 * Unchecked, and it has only the default constructor, so its message is null.
 */
package utry.common;

/**
 * 未登录或登录超时
 */
public class LoginException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
