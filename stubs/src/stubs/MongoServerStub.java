/*
 * Runs an in-memory MongoDB server on localhost:27017.
 */
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * 替身：MongoDB 服务器(mongo-java-server，内存)，端口为 MongoConnector 连接的 27017。
 */
public class MongoServerStub {

	private final MongoServer server = new MongoServer(new MemoryBackend());

	public void start() {
		server.bind("localhost", 27017);
	}

	public void stop() {
		server.shutdownNow();
	}
}
