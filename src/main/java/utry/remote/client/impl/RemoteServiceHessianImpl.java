/*
 * Client side of cross-site calls over Hessian. Each call finds the target site's host and context
 * path in the sub-site list cached under CoreConstant.REDIS_SUBSITE, matching both site code and
 * company. It then creates a new Hessian proxy to /hessionService.do at that address and sends the
 * bean name, method, arguments and the current thread's login bean. Remote failures come back
 * inside the RemoteMsg, and each sendRemoteService variant turns them into a thrown
 * RemoteException. Proxies are not cached, so every call repeats the lookup.
 */
package utry.remote.client.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

import utry.bo.LoginBean;
import utry.bo.SubSiteInfo;
import utry.cache.factory.SwitchCacheFactory;
import utry.cache.service.ICacheService;
import utry.common.LoginInfoParams;
import utry.common.MongoConnector;
import utry.constant.CoreConstant;
import utry.remote.RemoteException;
import utry.remote.RemoteMsg;
import utry.remote.RemoteMsgUtils;
import utry.remote.client.IRemoteService;
import utry.remote.server.IRemoteReceivedService;

@SuppressWarnings("unused")
@Service("remoteServiceHessian")
public class RemoteServiceHessianImpl implements IRemoteService,
		ApplicationContextAware {

	private ApplicationContext context;

	@Autowired
	private MongoConnector mongoConnector;

	@Override
	public RemoteMsg sendRemoteService(String webSite, String beanName,
			String methodName, JSONObject params) {

		// A non-blank companyID in params is stored as the thread's login info before the site
		// lookup and login bean below are read. params must not be null here.
		if (StringUtils.isNotBlank(params.getString("companyID"))) {
			LoginBean loginBean = new LoginBean();
			loginBean.setCompanyID(params.getString("companyID"));
			LoginInfoParams.putSp(loginBean);
		}
		// Only this overload checks for a blank site up front, and it throws a plain
		// RuntimeException rather than a RemoteException.
		if (StringUtils.isBlank(webSite)) {
			throw new RuntimeException("根据webSite的类型得不到website的地址");
		}
		LoginBean loginBean = getLoginBean();
		IRemoteReceivedService receivedService = getRemoteService(webSite);

		RemoteMsg result = receivedService.getRemoteResult(beanName, methodName,
				params, loginBean);

		// A RemoteException from the remote side is rethrown as is, keeping its msgType; any other
		// exception is wrapped as the cause.
		if (result.getException() != null) {
			if (result.getException()  instanceof  RemoteException ) {
				throw (RemoteException)result.getException();
			}
			throw new RemoteException("远程调用执行异常!" , result.getException());
		}
		return result;
	}

	private LoginBean getLoginBean() {
		return LoginInfoParams.getSp();
	}

	public void setApplicationContext(ApplicationContext appContext)
			throws BeansException {
		context = appContext;
	}

	@Override
	public <T> T sendRemoteService(String webSite, String beanName,
			String method, JSONObject params, Class<T> classType) {

		LoginBean loginBean = getLoginBean();
		IRemoteReceivedService receivedService = getRemoteService( webSite);

		RemoteMsg rm = receivedService.getRemoteResult(beanName,
				method, params, classType, loginBean);

		if (rm.getException() != null) {
			if (rm.getException()  instanceof  RemoteException ) {
				throw (RemoteException)rm.getException();
			}
			throw new RemoteException("远程调用执行异常!" , rm.getException());
		} else {
			// classType is sent to the remote side but not checked here, so this cast is
			// unchecked.
			return (T) rm.getResult();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T sendRemoteService(String webSite, String beanName,
			String method, Class<?>[] paramTypes, Class<T> classType,
			Object... params) {

		LoginBean loginBean = getLoginBean();
		IRemoteReceivedService receivedService = getRemoteService( webSite);

		RemoteMsg rm = receivedService.getRemoteResult(beanName,
				method, paramTypes, classType, loginBean, params);

		if (rm.getException() != null) {
			if (rm.getException()  instanceof  RemoteException ) {
				throw (RemoteException)rm.getException();
			}
			throw new RemoteException("远程调用执行异常!" , rm.getException());
		} else {
			return (T) rm.getResult();
		}
	}

	/**
	 * Returns host, port and context joined for the site whose code and company both match, or an
	 * empty string when none does. A missing or unparsable cache value raises an exception, which
	 * is printed and rethrown.
	 */
	private String getWebSiteSocketByWebSite(String subSiteCode) {
		String companyID = LoginInfoParams.getCompanyID();
		if (StringUtils.isBlank(companyID)) {
			// With no company on the thread, a fixed company id is used so the lookup can still
			// match.
			companyID = "08d181119a7b4c0e94ff368942fd4420";
		}
		String result = "";
		try{
			ICacheService cacheService = SwitchCacheFactory.getCacheService();
			String json = (String) cacheService
					.getObject(CoreConstant.REDIS_SUBSITE);
			List<SubSiteInfo> list = JSON.parseArray(json, SubSiteInfo.class);
			for (SubSiteInfo info : list) {
				if (info.getSubSiteCode().equals(subSiteCode) && info.getCompanyId().equals(companyID)) {
					String plot = info.getSubSitePlot();
					// strip the leading "http://"
					plot = plot.substring(7);
					result = plot + "/" +info.getWebContext();
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}

	private IRemoteReceivedService getRemoteService(String webSite) {
		IRemoteReceivedService receivedService = null;
		String webSiteUrl = null;
		try {
			// A lookup error becomes a RemoteException with the cause attached; an empty result
			// becomes one with SITE_ERROR_TYPE.
			webSiteUrl = getWebSiteSocketByWebSite(webSite);
		} catch (Exception e) {
			throw new RemoteException("根据子站的标示【" + webSite
					+ "】得不到子站的地址 " ,e);
		}
		if (StringUtils.isBlank(webSiteUrl)) {
			throw new RemoteException(RemoteMsgUtils.SITE_ERROR_TYPE,"根据子站的标示【" + webSite
					+ "】得不到子站的地址 ");
		}
		System.out.println("根据子站的标示得到的子站的地址为:" + webSiteUrl);
		String url = "http://" + webSiteUrl + "/hessionService.do";
		System.out.println(url);
		HessianProxyFactory factory = new HessianProxyFactory();
		// The Hessian read timeout is in milliseconds, so a site that does not answer within two
		// seconds fails the call.
		factory.setReadTimeout(2000);
		try {
			receivedService = (IRemoteReceivedService) factory.create(
					IRemoteReceivedService.class, url);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		// The proxy reads this flag from its factory on each invocation, so setting it after
		// create still applies. It lets the several getRemoteResult overloads be told apart by
		// their arguments.
		factory.setOverloadEnabled(true);
		return receivedService;
	}

	@Override
	public RemoteMsg sendRemoteService(String webSite, String beanName,
			String method, Class<?>[] types, Object... params) {
		LoginBean loginBean = getLoginBean();
		IRemoteReceivedService receivedService = getRemoteService(webSite);
		RemoteMsg rm = receivedService.getRemoteResult(beanName,
				method, types, loginBean, params);
		if (rm.getException() != null) {
			if (rm.getException()  instanceof  RemoteException ) {
				throw (RemoteException)rm.getException();
			}
			throw new RemoteException("远程调用执行异常!" , rm.getException());
		}
		return rm;
	}

	@Override
	public boolean existBean(String webSite, String beanName) {
		IRemoteReceivedService receivedService = getRemoteService( webSite);
		// There is no exception conversion here; the remote boolean is returned directly.
		return receivedService.existBean(beanName);
	}

	@Override
	public boolean existMethod(String webSite, String beanName, String method) {
		IRemoteReceivedService receivedService = getRemoteService( webSite);
		return receivedService.existMethod(beanName,method);
	}
}
