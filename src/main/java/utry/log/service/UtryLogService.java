/*
 * Facade that delegates each log call to a backend held in a static field. After Spring builds
 * this bean, init replaces that field with the backend SwitchLogFactory picks.
 */
package utry.log.service;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

import utry.bo.PageBean;
import utry.log.factory.SwitchLogFactory;

@Component
public class UtryLogService implements ILogFactory {

	private static ILogFactory logFactory = new UtryLogService();

	@PostConstruct
	public void init() {
		// Relies on SwitchLogFactory's context and switch already being set.
		logFactory = SwitchLogFactory.getLogService();
	}
	@Override
	public <T> List<T> getLogList( Object dto,PageBean pageBean) {
		return logFactory.getLogList( dto,pageBean);
	}

	@Override
	public <T> T getLog(String id,T t) {
		return logFactory.getLog(id,t);
	}

	@Override
	public <T> void saveLog(Map db, String type) {
		logFactory.saveLog(db,type);
	}
}
