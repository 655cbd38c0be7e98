/*
 * Captures the LoginBean that LoginInfoParams holds while the thread is constructed and puts it
 * back into LoginInfoParams on the new thread before runJob.
 */
package utry.thread;

import utry.bo.LoginBean;
import utry.common.LoginInfoParams;

/**
 * 
 * @description: 多线程父类 方便获得LoginBean
 * @see BaseTimerTask
 */
public abstract class BaseThread extends Thread {

	public LoginBean loginInfo = LoginInfoParams.getSp();
	/**
	 * 
	 * @description:事务代码，被子类重写
	 */
	public abstract void runJob();

	@Override
	public void run() {
		LoginInfoParams.putSp(loginInfo);
		runJob();
	}

}
