/*
 * Adapts the Ehcache cache named utryCache to the ICacheService contract. Values are wrapped in
 * Elements keyed by string, and the int results count the entries affected.
 */
package utry.cache.service.impl;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import utry.cache.service.ICacheService;

/**
 * 基于ehcache的缓存服务
 */
@Service
public class EhCacheService implements ICacheService {

	@Autowired
	private CacheManager cacheManager;

	private Cache getCache() {
		return cacheManager.getCache("utryCache");
	}

	@Override
	public Object getObject(String key) {
		Element element = getCache().get(key);
		return element == null ? null : element.getObjectValue();
	}

	@Override
	public int removeObject(String key) {
		// Returns 1 when the key was present and removed, and 0 when it was absent.
		return getCache().remove(key) ? 1 : 0;
	}

	@Override
	public int saveObject(String key, Object object) {
		// A put replaces any existing entry for the key, so the count is 1 either way.
		getCache().put(new Element(key, object));
		return 1;
	}
}
