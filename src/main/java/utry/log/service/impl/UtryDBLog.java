/*
 * Database log backend: every operation is forwarded remotely to the bean named DBLogService
 * through the inherited sender.
 */
package utry.log.service.impl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

import utry.bo.PageBean;
import utry.log.service.ILogFactory;
import utry.log.service.UtryLogSender;

@Service
public class UtryDBLog extends UtryLogSender implements ILogFactory{

	private static String beanName = "DBLogService";

	@Override
	public <T> void saveLog(Map map, String type) {
		super.saveLog(map,type,beanName);
	}

	@Override
	public <T> List<T> getLogList(Object dto, PageBean pageBean) {
		return super.getLogList( dto,pageBean,beanName);
	}

	@Override
	public <T> T getLog(String id, T value) {
		// The inherited getLog takes the bean name before the value, which is why the arguments
		// are reordered here.
		return super.getLog(id,beanName,value);
	}

}
