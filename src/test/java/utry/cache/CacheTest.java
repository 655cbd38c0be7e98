/*
 * Checks that the cache service chosen by SwitchCacheFactory follows its onOff setting: empty
 * selects the Ehcache service and "redis" selects the Jedis one. Each test round-trips a list and
 * a JSON string through CacheService. It then saves under a fresh UUID key and reads Redis
 * directly to see where the value landed. switchBack resets onOff after every test, so each test
 * starts on Ehcache.
 */
package utry.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

import utry.AppServer;
import utry.cache.factory.SwitchCacheFactory;
import utry.cache.service.ICacheService;
import utry.cache.service.impl.CacheService;
import utry.cache.service.impl.EhCacheService;
import utry.cache.service.impl.JedisCacheService;
import utry.common.JedisService;
import utry.util.UUIDUtils;

public class CacheTest {

	private static ApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		context = AppServer.context();
	}

	@After
	public void switchBack() {
		context.getBean(SwitchCacheFactory.class).setOnOff("");
	}

	private static void roundTrip(ICacheService cache) {
		ArrayList<String> value = new ArrayList<String>(Arrays.asList("/utry/base/delete.do"));
		assertEquals(1, cache.saveObject("test.list", value));
		assertEquals(value, cache.getObject("test.list"));
		assertEquals(1, cache.saveObject("test.json", "[{\"a\":1}]"));
		assertEquals("[{\"a\":1}]", cache.getObject("test.json"));
		assertEquals(1, cache.removeObject("test.list"));
		assertNull(cache.getObject("test.list"));
	}

	@Test
	public void cacheServiceUsesEhcacheWhenOnOffIsEmpty() {
		assertTrue(SwitchCacheFactory.getCacheService() instanceof EhCacheService);
		CacheService cache = context.getBean(CacheService.class);
		roundTrip(cache);
		String key = UUIDUtils.getUUID();
		cache.saveObject(key, "ehcache");
		// A value saved while Ehcache is selected must not appear in Redis.
		assertNull(context.getBean(JedisService.class).getRedisObject(key));
	}

	@Test
	public void cacheServiceUsesRedisWhenOnOffIsSet() {
		context.getBean(SwitchCacheFactory.class).setOnOff("redis");
		assertTrue(SwitchCacheFactory.getCacheService() instanceof JedisCacheService);
		// A fresh CacheService is built and initialised after the switch instead of using the
		// context's bean.
		CacheService cache = new CacheService();
		cache.init();
		roundTrip(cache);
		String key = UUIDUtils.getUUID();
		cache.saveObject(key, "redis");
		// The value must now be readable straight from Redis under the same key.
		assertEquals("redis", context.getBean(JedisService.class).getRedisString(key));
	}
}
