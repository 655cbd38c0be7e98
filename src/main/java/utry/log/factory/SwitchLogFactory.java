/*
 * Chooses the logging backend at run time from two statics: the switch value injected from the
 * onOff property, and the Spring context captured through ApplicationContextAware. Both must be
 * set before getLogService is called.
 */
package utry.log.factory;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

import utry.log.service.ILogFactory;
import utry.log.service.impl.UtryDBLog;
import utry.log.service.impl.UtryMGLog;

@Service
public class SwitchLogFactory implements ApplicationContextAware {
	private static String onOff;//设置是否使用mongodb;

	@Value("${onOff}")
	public void setOnOff(String onOff) {
		SwitchLogFactory.onOff = onOff;
	}

	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		applicationContext = context;
	}


	/**
	 * Only an empty switch selects UtryDBLog; any other value, null included, selects UtryMGLog.
	 */
	public static ILogFactory getLogService(){
		if( "".equals(onOff)){
			return applicationContext.getBean(UtryDBLog.class);
		}  else {
			return applicationContext.getBean(UtryMGLog.class);
		}
	}

}
