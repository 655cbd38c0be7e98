/*
 * Both sides of cross-site calls over Spring RMI. At startup it exports the local
 * remoteReceivedBean as an RMI service with its registry on port 9901. For outgoing calls it finds
 * the site's host and port in the sub-site list read from Redis, matching site code and company.
 * It then builds an RMI proxy for that address, caches it per site code, and sends the bean name,
 * method, arguments and the thread's login bean. Variants that return a typed result turn a
 * returned exception into a thrown RemoteException; those returning RemoteMsg hand it back
 * unchecked.
 */
package utry.remote.client.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;
import org.springframework.remoting.rmi.RmiServiceExporter;
import org.springframework.stereotype.Service;

import utry.bo.LoginBean;
import utry.bo.SubSiteInfo;
import utry.common.JedisService;
import utry.common.LoginInfoParams;
import utry.constant.CoreConstant;
import utry.remote.RemoteMsg;
import utry.remote.RemoteMsgUtils;
import utry.remote.client.IRemoteService;
import utry.remote.server.IRemoteReceivedService;

@Service("remoteServiceRmi")
public class RemoteServiceRMIImpl implements IRemoteService, ApplicationContextAware {

	private ApplicationContext context;
	private RmiServiceExporter exporter;

	@Autowired
	private JedisService jedisService;

	/**
	 * Keyed by site code alone; once a proxy is cached, the company is not consulted again for
	 * that code.
	 */
	private Map<String, RmiProxyFactoryBean> rmiClientMap = new ConcurrentHashMap<String, RmiProxyFactoryBean>();
	/**
	 * Used both as the bean exported here and as the path in rmi URLs, so both sides must use the
	 * same name.
	 */
	private static final String serviceName = "remoteReceivedBean";

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		this.context = context;
	}

	private LoginBean getLoginBean() {
		return LoginInfoParams.getSp();
	}

	@PostConstruct
	public void initRmiService() {
		exporter = new RmiServiceExporter();
		exporter.setServiceInterface(IRemoteReceivedService.class);
		exporter.setServiceName(serviceName); // 导出服务名称
		// Spring sets the context before @PostConstruct runs, so the bean can be fetched here.
		IRemoteReceivedService remoteService = (IRemoteReceivedService) context.getBean(serviceName);
		exporter.setService(remoteService);
		int port = 9901;
		System.out.println("注册的端口是" + port);
		exporter.setRegistryPort(port);
		// afterPropertiesSet creates or locates the registry and binds the service, and a failure
		// aborts startup. The exception caught is java.rmi.RemoteException; the project's own
		// RemoteException is written fully qualified in this file.
		try {
			exporter.afterPropertiesSet(); // 注册服务对象和远程服务
		} catch (RemoteException e) {
			throw new RuntimeException("发布服务失败：" + e);
		}
	}

	public RmiProxyFactoryBean getRmiClientObj(String webSite) {
		RmiProxyFactoryBean rmiProxyFactory = rmiClientMap.get(webSite);
		if (rmiProxyFactory != null)
			return rmiProxyFactory;

		rmiProxyFactory = new RmiProxyFactoryBean();// 实例化客户端代理
		String socketStr = getWebSiteSocketByWebSite(webSite);
		if (StringUtils.isBlank(socketStr)) {
			throw new utry.remote.RemoteException(RemoteMsgUtils.SITE_ERROR_TYPE, "根据子站的标示【" + webSite + "】得不到子站的地址 ");
		}
		System.out.println(socketStr);
		rmiProxyFactory.setServiceInterface(IRemoteReceivedService.class);// 设置接口信息
		System.out.println("rmi://" + socketStr + "/" + serviceName);
		rmiProxyFactory.setServiceUrl("rmi://" + socketStr + "/" + serviceName);// 设置访问路径
		try {
			// By the factory's default, the remote stub is looked up now, so an unreachable site
			// fails here instead of on first use.
			rmiProxyFactory.afterPropertiesSet();
		} catch (Exception ex) {
			System.out.println("调用远程服务出错了!" + ex);
			// 连不上的代理不缓存，下次重新查找
			throw new utry.remote.RemoteException("调用远程服务出错了!", ex);
		}
		rmiClientMap.put(webSite, rmiProxyFactory);
		return rmiProxyFactory;
	}

	@Override
	public RemoteMsg sendRemoteService(String webSite, String beanName, String methodName, JSONObject params) {

		RmiProxyFactoryBean rmiProxyFactory = getRmiClientObj(webSite);
		IRemoteReceivedService remoteService = (IRemoteReceivedService) rmiProxyFactory.getObject();
		LoginBean loginBean = getLoginBean();
		RemoteMsg result = remoteService.getRemoteResult(beanName, methodName, params, loginBean);

		// This variant returns the message without checking its exception.
		return result;
	}

	private String getWebSiteSocketByWebSite(String subSiteCode) {
		// Unlike the Hessian client, there is no fallback company. A thread without one matches no
		// entry and returns an empty string, and getRmiClientObj then throws SITE_ERROR_TYPE.
		String companyID = LoginInfoParams.getCompanyID();
		String result = "";
		try {
			String json = jedisService.getRedisString(CoreConstant.REDIS_SUBSITE);
			List<SubSiteInfo> list = JSON.parseArray(json, SubSiteInfo.class);
			for (SubSiteInfo info : list) {
				if (info.getSubSiteCode().equals(subSiteCode) && info.getCompanyId().equals(companyID)) {
					String plot = info.getSubSitePlot();
					// drop the last 5 characters and the leading "http://"
					plot = plot.substring(0, plot.length() - 5);
					plot = plot.substring(7);
					result = plot + ":" + info.getWebPort();
					break;
				}
			}
		} catch (Exception e) {
			// Any failure is printed and wrapped with the site code in the message, including a
			// null cache value or a plot too short to trim.
			e.printStackTrace();
			throw new utry.remote.RemoteException("根据子站的标示【" + subSiteCode + "】得不到子站的地址 ", e);
		}
		return result;
	}

	@Override
	public <T> T sendRemoteService(String webSite, String beanName, String methodName, JSONObject params, Class<T> type) {

		RmiProxyFactoryBean rmiProxyFactory = getRmiClientObj(webSite);
		IRemoteReceivedService remoteService = (IRemoteReceivedService) rmiProxyFactory.getObject();
		LoginBean loginBean = getLoginBean();
		RemoteMsg rm = remoteService.getRemoteResult(beanName, methodName, params, type, loginBean);

		return getResult(rm);
	}

	@Override
	public <T> T sendRemoteService(String webSite, String beanName, String methodName, Class<?>[] classes, Class<T> type,
			Object... params) {

		RmiProxyFactoryBean rmiProxyFactory = getRmiClientObj(webSite);
		IRemoteReceivedService remoteService = (IRemoteReceivedService) rmiProxyFactory.getObject();
		LoginBean loginBean = getLoginBean();
		RemoteMsg rm = remoteService.getRemoteResult(beanName, methodName, classes, type, loginBean, params);

		return getResult(rm);
	}

	/**
	 * 取出远程返回消息中的结果，异常时抛出
	 */
	@SuppressWarnings("unchecked")
	private <T> T getResult(RemoteMsg rm) {
		// A RemoteException from the remote side passes through with its msgType; anything else is
		// wrapped as the cause.
		if (rm.getException() != null) {
			if (rm.getException() instanceof utry.remote.RemoteException) {
				throw (utry.remote.RemoteException) rm.getException();
			}
			throw new utry.remote.RemoteException("远程调用执行异常!", rm.getException());
		}
		return (T) rm.getResult();
	}

	private IRemoteReceivedService getRemoteService(String webSite) {
		// Goes through the per-site cache, so repeated calls reuse one proxy.
		return (IRemoteReceivedService) getRmiClientObj(webSite).getObject();
	}

	@Override
	public RemoteMsg sendRemoteService(String webSite, String beanName, String methodName, Class<?>[] classes, Object... params) {
		// Like the JSONObject variant, this returns the RemoteMsg without checking its exception.
		return getRemoteService(webSite).getRemoteResult(beanName, methodName, classes, getLoginBean(), params);
	}

	@Override
	public boolean existBean(String webSite, String beanName) {
		return getRemoteService(webSite).existBean(beanName);
	}

	@Override
	public boolean existMethod(String webSite, String beanName, String method) {
		return getRemoteService(webSite).existMethod(beanName, method);
	}
}
