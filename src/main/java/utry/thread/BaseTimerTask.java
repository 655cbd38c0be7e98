/*
 * Captures the LoginBean held by LoginInfoParams when the task is created and passes it to
 * LoginInfoParams.putSp before every execution of runJob, including repeated runs of a scheduled
 * task.
 */
package utry.thread;

import java.util.TimerTask;

import utry.bo.LoginBean;
import utry.common.LoginInfoParams;

/**
 * 
 * @description: 定时任务父类 方便获得LoginBean
 * @see BaseThread
 */
public abstract class BaseTimerTask extends TimerTask {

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
