/*
 * Forwards log operations to a remote bean through the Hessian-backed remote service, always on
 * site CoreConstant.SYS_CODE. Subclasses supply the remote bean name, so each one targets its own
 * service.
 */
package utry.log.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import utry.bo.PageBean;
import utry.constant.CoreConstant;
import utry.remote.client.IRemoteService;

public class UtryLogSender{

	@Autowired
	@Qualifier("remoteServiceHessian")
	private IRemoteService remoteService;


	public  <T> void saveLog(Map map,String type,String beanName) {
		// Failures are printed and swallowed, so a failed save never reaches the caller.
		try {
			remoteService.sendRemoteService(CoreConstant.SYS_CODE, beanName, "saveLog", new Class[] { Map.class,String.class}, null, new Object[] {  map,type });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  <T> List<T> getLogList(Object dto,PageBean pageBean,String beanName) {
		List<T> list = new ArrayList<>();
		try {
			list = remoteService.sendRemoteService(CoreConstant.SYS_CODE, beanName, "getLogList", new Class[] { Object.class,PageBean.class}, List.class, new Object[] {  dto,pageBean });
		}catch (Exception e) {
			e.printStackTrace();
			// Unlike saveLog, the list and single-record reads print the failure and then rethrow
			// it.
			throw e;
		}
		return list;
	}
	public  <T> T getLog(String id,String beanName,T t) {
		T log = null;
		try {
			// Object.class is sent as the result type, so the cast to T is unchecked and a
			// mismatch shows only at the caller.
			log = (T) remoteService.sendRemoteService(CoreConstant.SYS_CODE, beanName, "getLog", new Class[] { String.class,Object.class}, Object.class, new Object[] {  id,t });
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return log;
	}
}
