/*
 * Adapts an IMessageListener to the JMS MessageListener interface. When the delegate throws a
 * RuntimeException, it prints a line and rethrows, so the container treats the delivery as failed.
 */
package utry.jms;

import javax.jms.Message;
import javax.jms.MessageListener;

class MessageListenerImpl implements MessageListener{
	private IMessageListener messageListener;

	@Override
	public void onMessage(Message message) {
		try{
			messageListener.executeMessage(message);
		}catch(RuntimeException e){
			System.out.println("调用出错啦 ,呵呵");
			// 抛给容器：消息不确认，由broker重发
			throw e;
		}
	}

	public IMessageListener getMessageListener() {
		return messageListener;
	}

	public void setMessageListener(IMessageListener messageListener) {
		this.messageListener = messageListener;
	}

	

	
}
