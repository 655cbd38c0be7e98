/*
 * Numeric result codes for remote calls, plus a lookup from each code to its message text, filled
 * once when the class loads.
 */
package utry.remote;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RemoteMsgUtils implements Serializable {

	private static final long serialVersionUID = 2246539022257467167L;
	public static int SUCCESS_TYPE = 1; // 成功
	public static int BEAN_ERROR_TYPE = 2; // 请求的是bean错误
	public static int SITE_ERROR_TYPE = 3; // 请求的是site
	public static int METHOD_ERROR_TYPE = 4; // 调用的方法错误
	public static int INVOKE_ERROR_TYPE = 5; // 执行方法的时候出错了
	/**
	 * This code has no entry in msgMap, so getMsgByKey returns null for it, as it does for any
	 * unregistered key.
	 */
	public static int OTHER_ERROR_TYPE = 100; // 其他出错的时候

	private static final Map<Integer, String> msgMap = new HashMap<Integer, String>();

	static {
		msgMap.put(SUCCESS_TYPE, "执行成功!");
		msgMap.put(BEAN_ERROR_TYPE, "根据spring bean的名字找不到对应的bean");
		msgMap.put(SITE_ERROR_TYPE, "传过来的site类型不对，找不到对应的site的地址");
		msgMap.put(METHOD_ERROR_TYPE, "找不到此方法");
		msgMap.put(INVOKE_ERROR_TYPE, "方法执行错误");
	}

	public static String getMsgByKey(int key) {
		return msgMap.get(key);
	}
}
