/*
 * Spring service that lazily creates one static fixed-size thread pool, using double-checked
 * locking on the first getPoolManager call; execute submits tasks to that pool.
 */
package utry.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@SuppressWarnings("unused")
@Service
public class ThreadPoolManager {

    private static volatile ExecutorService poolManager;
    /**
     * Defaults to 5 when the poolSize property is absent, and only matters when the pool is first
     * created.
     */
    @Value("${poolSize:5}")
    private  int poolSize;
    private ThreadPoolManager() {}
    
    public ExecutorService getPoolManager() {
        System.out.println(poolSize);
    	if (poolManager == null) {
    		synchronized (this) {
    		    if (poolManager == null)
    		       poolManager = Executors.newFixedThreadPool(poolSize);
    		  }
        }
        return poolManager;
    }
    
    public void execute(Runnable thread) {
        this.getPoolManager().execute(thread);
    }
}
