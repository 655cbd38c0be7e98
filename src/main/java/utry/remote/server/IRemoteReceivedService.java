/*
 * Declares how a remote caller asks for a method on a named bean to be invoked, passing arguments
 * either as one JSONObject or as a parameter-type array with matching values, and how it checks
 * beforehand whether a bean or method can be reached.
 */
package utry.remote.server;

import com.alibaba.fastjson.JSONObject;

import utry.bo.LoginBean;
import utry.remote.RemoteMsg;

/**
 * @description:远程接收接口
 */
public interface IRemoteReceivedService {
	public RemoteMsg getRemoteResult(String beanName, String methodName, JSONObject params, LoginBean loginBean);

	public <T> T getRemoteResult(String beanName, String methodName,
                                 JSONObject params, Class<?> classType, LoginBean loginBean);

	/**
	 * paramsType and params are matched by position, so both must list the method's parameters in
	 * the same order.
	 */
	public <T> T getRemoteResult(String beanName, String methodName,
                                 Class<?>[] paramsType, Class<?> classType, LoginBean loginBean,
                                 Object... params);

	public RemoteMsg getRemoteResult(String beanName, String methodName,
									Class<?>[] paramsType, LoginBean loginBean,
									Object... params);
	/**
	 * 判断beanName是否存在
	 *
	 * @param beanName
	 * @return
	 */
	boolean existBean(String beanName);

	/**
	 * 判断beanName中，methodName是否存在
	 *
	 * @param beanName
	 * @param methodName
	 * @return
	 */
	boolean existMethod(String beanName, String methodName);
}
