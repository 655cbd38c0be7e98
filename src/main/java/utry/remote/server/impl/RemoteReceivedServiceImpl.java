/*
 * Resolves a Spring bean by name, accepts it only when its target class carries @RemoteTag, finds
 * a public method through reflection, invokes it and wraps the outcome in a RemoteMsg. The
 * ApplicationContext arrives through setApplicationContext and serves every lookup. The overloads
 * without classType convert the result with JSON.toJSON and let a RemoteException propagate. The
 * classType overloads return the raw result and store any exception in the RemoteMsg.
 */
package utry.remote.server.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

import utry.bo.LoginBean;
import utry.remote.RemoteException;
import utry.remote.RemoteMsg;
import utry.remote.RemoteMsgUtils;
import utry.remote.RemoteTag;
import utry.remote.server.IRemoteReceivedService;

@Service("remoteReceivedBean")
public class RemoteReceivedServiceImpl implements IRemoteReceivedService,
		ApplicationContextAware {

	/**
	 * Null until Spring injects it, so a lookup before injection fails with a
	 * NullPointerException.
	 */
	private ApplicationContext context;

	private final Log log = LogFactory.getLog("RemoteReceivedServiceImpl");

	@Override
	public RemoteMsg getRemoteResult(String beanName, String methodName,
			JSONObject params, LoginBean loginBean) {
		// The whole JSONObject becomes the sole argument, so the target must declare exactly one
		// JSONObject parameter.
		Object[] paramArray = { params };
		Object result = invokeMethod(beanName, methodName, paramArray,
				JSONObject.class);
		RemoteMsg remoteMsg = new RemoteMsg();
		Object jsonResult = JSON.toJSON(result);
		remoteMsg.setResult(jsonResult);
		return remoteMsg;
	}

	/**
	 * Shared by every overload. A missing or unmarked bean gives BEAN_ERROR_TYPE, and a missing
	 * method gives METHOD_ERROR_TYPE with the lookup message. A failing invocation gives the
	 * nested errorMsg or INVOKE_ERROR_TYPE.
	 */
	private Object invokeMethod(String beanName, String methodName,
			Object[] params, Class... type) {
		Object serviceObj = null;
		try {
			serviceObj = context.getBean(beanName);
		} catch (NoSuchBeanDefinitionException e) {
			throw new RemoteException(RemoteMsgUtils.BEAN_ERROR_TYPE);// 抛到客户端
		}

		// 只有标记了 @RemoteTag 的bean才能被其他站点调用
		if (serviceObj == null || !isRemoteBean(serviceObj)) {
			throw new RemoteException(RemoteMsgUtils.BEAN_ERROR_TYPE);// 抛到客户端
		}
		Method m = null;
		try {
			// Looked up on the runtime class, which may be a proxy, while the @RemoteTag check
			// uses the unwrapped target class.
			m = serviceObj.getClass().getMethod(methodName, type);
		} catch (Exception e) {
			throw new RemoteException(RemoteMsgUtils.METHOD_ERROR_TYPE,e.getLocalizedMessage());
		}
		if (m == null) {
			throw new RemoteException(RemoteMsgUtils.METHOD_ERROR_TYPE);// 抛到客户端
		}
		// invoke
		try {
			// Exceptions from the target arrive wrapped in InvocationTargetException, which is why
			// the error text is searched for along the cause chain.
			return m.invoke(serviceObj, params);
		} catch (Exception e) {
			e.printStackTrace();

			log.error(RemoteReceivedServiceImpl.class, e);

			String errorMsg = "";

			try {
				errorMsg = getErrorMsg(e);
			} catch (Exception ee) {

			}
			RemoteException remoteException = null;
			// A found errorMsg becomes both the exception message and its errorMsg property, so
			// the caller sees the service's own text.
			if (StringUtils.isNotBlank(errorMsg)) {
				remoteException = new RemoteException(errorMsg);
				remoteException.setErrorMsg(errorMsg);
			} else {
				remoteException = new RemoteException(
						RemoteMsgUtils.INVOKE_ERROR_TYPE);
			}
			throw remoteException;
		}
	}

	private boolean isRemoteBean(Object serviceObj) {
		// AopUtils unwraps Spring proxies, so an annotation on the bean class counts even when the
		// bean is proxied.
		return AopUtils.getTargetClass(serviceObj).isAnnotationPresent(RemoteTag.class);
	}

	/**
	 * Reads an errorMsg bean property from each exception down the cause chain and skips
	 * exceptions that lack it. For example, an InvocationTargetException without the property
	 * whose cause has errorMsg "x" yields "x". Returns an empty string when the chain ends. A
	 * blank but non-null value also ends the search, because the loop only continues while
	 * errorMsg is null.
	 */
	private String getErrorMsg(Exception e) {
		String errorMsg = null;
		Exception exception = e;
		while (errorMsg == null) {
			try {
				errorMsg = (String) PropertyUtils.getProperty(exception,
						"errorMsg");
			} catch (Exception e1) {
			}
			if (StringUtils.isNotBlank(errorMsg)) {
				return errorMsg;
			} else {
				exception = (Exception) exception.getCause();
				if (exception == null) {
					break;
				}
			}
		}
		return "";
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {

		context = applicationContext;
	}

	@Override
	public RemoteMsg getRemoteResult(String beanName, String methodName,
			JSONObject params, Class classType, LoginBean loginBean) {
		Object[] paramArray = { params };
		RemoteMsg rm = new RemoteMsg();
		Object result = null;
		try {
			result = invokeMethod(beanName, methodName, paramArray,
					JSONObject.class);
		} catch (Exception e) {
			
			// Any failure, including a RemoteException from invokeMethod, is stored rather than
			// thrown, leaving the result null.
			rm.setException(e);
		}
		rm.setResult(result);
		return rm;
	}

	@Override
	public RemoteMsg getRemoteResult(String beanName, String methodName,
			Class[] paramsType, Class classType, LoginBean loginBean, Object... params) {
		Object result = null;
		RemoteMsg rm = new RemoteMsg();
		try {
			result = invokeMethod(beanName, methodName, params, paramsType);
		} catch (Exception e) {
			
			rm.setException(e);
		}
		rm.setResult(result);
		return rm;
	}

	@Override
	public RemoteMsg getRemoteResult(String beanName, String methodName,
			Class<?>[] paramsType, LoginBean loginBean, Object... params) {
		// Unlike the classType overloads, a failure here propagates as a RemoteException.
		Object result = invokeMethod(beanName, methodName, params, paramsType);
		RemoteMsg remoteMsg = new RemoteMsg();
		Object jsonResult = JSON.toJSON(result);
		remoteMsg.setResult(jsonResult);
		return remoteMsg;
	}

	@Override
	public boolean existBean(String beanName) {
		try {
			// True only for a bean that exists and carries @RemoteTag.
			return isRemoteBean(context.getBean(beanName));
		} catch (NoSuchBeanDefinitionException e) {
			return false;
		}
	}

	@Override
	public boolean existMethod(String beanName, String methodName) {
		Object serviceObj = null;
		try {
			serviceObj = context.getBean(beanName);
		} catch (NoSuchBeanDefinitionException e) {
			return false;
		}

		if (serviceObj == null || !isRemoteBean(serviceObj)) {
			return false;
		}
		// Matches by name only among public methods and ignores parameter types, so true does not
		// promise that getRemoteResult finds a method for given types.
		Method []methods = serviceObj.getClass().getMethods();
		for (Method method : methods) {
			if(method.getName().equals(methodName)){
				return true;
			}
		}
		return false;
	}
}
