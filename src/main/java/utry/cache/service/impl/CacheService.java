/*
 * Exposes ICacheService as one bean that forwards every call to the implementation
 * SwitchCacheFactory returns, so callers need not know which store is active.
 */
package utry.cache.service.impl;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

import utry.cache.factory.SwitchCacheFactory;
import utry.cache.service.ICacheService;

/**
 * 缓存服务，委托给开关选定的实现
 *
 * 支持ehcache 和redis
 */
@Component
public class CacheService implements ICacheService {

	private ICacheService cacheService;


    /**
     * The delegate is picked once here, so a later change to the switch is not seen;
     * SwitchCacheFactory must already hold its context or the lookup fails.
     */
    @PostConstruct
	public void init() {
		this.cacheService = SwitchCacheFactory.getCacheService();
	}

	/**
	 * 通过key获取缓存中的value
	 *
	 * @param key
	 */
	@Override
	public Object getObject(String key){
		return cacheService.getObject(key);
	}

	/**
	 * 移除objec对象
	 *
	 * @param key
	 */
	@Override
	public int removeObject(String key){
		return cacheService.removeObject(key);
	}

	/**
	 * 向缓存存入key和value
	 *
	 * @param key
	 * @param object
	 */
	@Override
	public int saveObject(String key, Object object){
		return cacheService.saveObject(key,object);
	}

}
