/*
 * Checks that ThreadPoolManager runs jobs on its pool, and that BaseThread and BaseTimerTask jobs
 * see the LoginBean that was set when they were created. Each job puts one value into seen, and
 * the test polls it with a 10-second timeout.
 */
package utry.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import utry.AppServer;
import utry.bo.LoginBean;
import utry.common.LoginInfoParams;

public class ThreadTest {

	/**
	 * Capacity 1 works because each value is polled before the next job adds one. add throws on a
	 * full queue.
	 */
	private final BlockingQueue<Object> seen = new ArrayBlockingQueue<Object>(1);

	@After
	public void signOut() {
		LoginInfoParams.putSp(null);
	}

	@Test
	public void threadPoolManagerRunsTheJobOnAPoolOfPoolSize() throws Exception {
		ThreadPoolManager manager = AppServer.context().getBean(ThreadPoolManager.class);
		manager.execute(new Runnable() {
			public void run() {
				seen.add(Thread.currentThread().getName());
			}
		});
		// "pool-" is the prefix that the JDK's default thread factory gives its threads.
		assertTrue(seen.poll(10, TimeUnit.SECONDS).toString().startsWith("pool-"));
		assertEquals(5, ((ThreadPoolExecutor) manager.getPoolManager()).getCorePoolSize());
	}

	@Test
	public void baseThreadAndTimerTaskRunWithTheLoginBeanOfTheirMaker() throws Exception {
		LoginBean lb = new LoginBean();
		// Set on the test thread before the thread and task are created. assertSame then shows
		// that both jobs get this very instance on their own threads.
		LoginInfoParams.putSp(lb);
		BaseThread thread = new BaseThread() {
			public void runJob() {
				seen.add(LoginInfoParams.getSp());
			}
		};
		BaseTimerTask task = new BaseTimerTask() {
			public void runJob() {
				seen.add(LoginInfoParams.getSp());
			}
		};
		thread.start();
		assertSame(lb, seen.poll(10, TimeUnit.SECONDS));
		Timer timer = new Timer();
		// A delay of 0 runs the task at once on the Timer's thread, and cancel then ends that
		// thread.
		timer.schedule(task, 0);
		assertSame(lb, seen.poll(10, TimeUnit.SECONDS));
		timer.cancel();
	}
}
