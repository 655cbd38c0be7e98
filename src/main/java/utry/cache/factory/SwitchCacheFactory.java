/*
 * Chooses the cache implementation at call time from the onOff property, looking the chosen bean
 * up in the Spring context that this bean captures.
 */
package utry.cache.factory;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

import utry.cache.service.ICacheService;
import utry.cache.service.impl.EhCacheService;
import utry.cache.service.impl.JedisCacheService;

/**
 * 根据开关选择缓存服务实现
 */
@Service
public class SwitchCacheFactory implements ApplicationContextAware {

	private static String onOff;

	/**
	 * Spring calls this instance setter, but it writes a static field, so getCacheService sees the
	 * value only after this bean has been initialized.
	 */
	@Value("${onOff}")
	public void setOnOff(String onOff) {
		SwitchCacheFactory.onOff = onOff;
	}

	private static ApplicationContext applicationContext;
	
	@Override
	public  void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		SwitchCacheFactory.applicationContext = applicationContext;
	}


	public static ICacheService getCacheService(){
		// Only an onOff exactly equal to the empty string selects EhCacheService; any other value,
		// null included, selects JedisCacheService.
		if( "".equals(onOff)){return applicationContext.getBean(EhCacheService.class);}
		  return applicationContext.getBean(JedisCacheService.class);
	}
	 
}
