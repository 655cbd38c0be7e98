package utry.cache.service;

/**
 * 缓存服务接口
 *
 * 支持ehcache 和redis
 */


public interface ICacheService {
    /**
     * 通过key获取缓存中的value
     *
     * @param key
     */
    Object getObject(String key);

    /**
     * 移除objec对象
     *
     * @param key
     */
    int removeObject(String key);

    /**
     * 向缓存存入key和value
     *
     * @param key
     * @param object
     */
    int saveObject(String key, Object object);
}
