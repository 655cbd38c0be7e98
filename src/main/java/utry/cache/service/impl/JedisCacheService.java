/*
 * Implements ICacheService on top of JedisService, forwarding each key and value to it and
 * returning its results unchanged; the int codes from remove and save come from JedisService, and
 * this class does not interpret them.
 */
package utry.cache.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import utry.cache.service.ICacheService;
import utry.common.JedisService;

/**
 * 基于redis的缓存服务
 */

@Service
public class JedisCacheService implements ICacheService {
    /**
     * Injected by Spring; every method dereferences it, so the class works only as a Spring bean.
     */
    @Autowired
    private JedisService jedisService;

    /**
     * 通过key获取储存在redis中的value
     *
     * @param key
     */
    @Override
    public Object getObject(String key) {
        return jedisService.getRedisObject(key);
    }

    /**
     * 移除objec对象
     *
     * @param key
     */
    @Override
    public int removeObject(String key) {
        return jedisService.removeRedisObjByKey(key);
    }

    /**
     * 向redis存入key和value
     *
     * @param key
     * @param object
     */

    @Override
    public int saveObject(String key, Object object) {
        return jedisService.saveRedisObject(key, object);
    }
}
