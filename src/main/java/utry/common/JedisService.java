/*
 * Spring service that reads and writes Redis values through one Jedis pool, built from redis.host
 * and redis.port after injection and closed on shutdown. Strings are stored as their text and
 * every other value as Java-serialized bytes. Reading tells the two apart by the serialization
 * header, so a value saved with saveRedisObject comes back from getRedisObject as the same type.
 */
package utry.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * redis连接服务类
 * 字符串按原文存放，其他对象按java序列化存放
 */
@Service
public class JedisService {

	@Value("${redis.host}")
	private String host;

	@Value("${redis.port}")
	private int port;

	private JedisPool pool;

	@PostConstruct
	public void init() {
		pool = new JedisPool(host, port);
	}

	@PreDestroy
	public void close() {
		pool.close();
	}

	public Object getRedisObject(String key) {
		try (Jedis jedis = pool.getResource()) {
			byte[] value = jedis.get(key.getBytes(StandardCharsets.UTF_8));
			if (value == null) {
				return null;
			}
			// java序列化的对象以 0xACED 开头
			if (value.length > 1 && value[0] == (byte) 0xAC && value[1] == (byte) 0xED) {
				try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
					return in.readObject();
				} catch (IOException | ClassNotFoundException e) {
					throw new RuntimeException("redis对象反序列化失败：" + key, e);
				}
			}
			return new String(value, StandardCharsets.UTF_8);
		}
	}

	public String getRedisString(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.get(key);
		}
	}

	public int saveRedisObject(String key, Object value) {
		try (Jedis jedis = pool.getResource()) {
			if (value instanceof String) {
				jedis.set(key, (String) value);
				return 1;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				// A value that is not Serializable fails here and surfaces as a RuntimeException.
				// A null value is written as a null reference and reads back as null.
				out.writeObject(value);
			} catch (IOException e) {
				throw new RuntimeException("redis对象序列化失败：" + key, e);
			}
			jedis.set(key.getBytes(StandardCharsets.UTF_8), bytes.toByteArray());
			return 1;
		}
	}

	public int removeRedisObjByKey(String key) {
		try (Jedis jedis = pool.getResource()) {
			// The result is the number of keys removed: 1, or 0 when the key was absent.
			return jedis.del(key).intValue();
		}
	}
}
