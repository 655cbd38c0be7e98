/*
 * Sends one prepared mail Message through Transport.send when runJob runs, turning a
 * MessagingException into a BusinessException.
 */
package utry.email;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Transport;

import utry.common.BusinessException;
import utry.thread.BaseThread;

public class EmailThread extends BaseThread {
	private Message info = null;

	/**
	 * Leaves the message null.
	 */
	public EmailThread(){
		super();
	}
	public EmailThread(Message mailInfo){
		info = mailInfo;
	}
	public void runJob() {
		try {
			Transport.send(this.info);
		} catch (MessagingException e) {
			throw new BusinessException("发送失败", e);
		}
	}
}
