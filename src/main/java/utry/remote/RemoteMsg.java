/*
 * Carries a remote call's outcome as a result and an exception. When it is serialized, the result
 * object must be serializable too.
 */
package utry.remote;

import java.io.Serializable;

/**
 * 远程调用的返回消息：结果与异常
 */
public class RemoteMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object result;
	private Exception exception;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
