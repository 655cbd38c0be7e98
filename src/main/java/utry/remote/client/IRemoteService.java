package utry.remote.client;

import com.alibaba.fastjson.JSONObject;

import utry.remote.RemoteMsg;

/**
 * Calls a named bean's method on another site. In the RMI implementation, overloads returning T
 * unwrap the result and throw a remote exception, while those returning RemoteMsg leave that check
 * to the caller. Classes and params pair by position.
 */
public interface IRemoteService {

	/**
	 * 远程执行
	 *
	 * @param webSite
	 *            服务器的站点
	 * @param beanName
	 *            bean的名字
	 * @param method
	 *            方法的名字
	 * @param params
	 *            方法的参数
	 * @return
	 */
	public RemoteMsg sendRemoteService(String webSite, String beanName,
			String method, JSONObject params);

	/** 返回结果集 */
	public <T> T sendRemoteService(String webSite, String beanName,
			String method, JSONObject params, Class<T> classType);

	/**
	 * 返回结果集
	 *
	 * @param website
	 *            服务器的站点
	 * @param beanName
	 *            bean的名字
	 * @param method
	 *            方法的名字
	 * @param classes
	 *            方法的参数的类型
	 * @param classType
	 *            返回结果的类型
	 * @param params
	 *            方法的参数列表
	 * @return
	 */
	public <T> T sendRemoteService(String website, String beanName,
			String method, Class<?>[] classes, Class<T> classType,
			Object... params);

	/**
	 * 返回远程调用的消息
	 */
	public RemoteMsg sendRemoteService(String website, String beanName,
			String method, Class<?>[] classes, Object... params);

	/** bean 是否存在 */
	public boolean existBean(String webSite,String beanName);

	/** bean 的的方法是否存在 */
	public boolean existMethod(String webSite,String beanName, String method);

}
