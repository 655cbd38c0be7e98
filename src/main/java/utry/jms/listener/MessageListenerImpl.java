/*
 * Implements the listener contract by printing each received message to standard output and
 * returning a fixed string reply.
 */
package utry.jms.listener;

import java.io.Serializable;

/**
 * 具体Jms执行消息实现类 
 */
public class MessageListenerImpl implements IMessageListener,Serializable{

	private static final long serialVersionUID = 8350420265722958034L;

	/**
	 * @param message 接受传过来的消息实体
	 */
	@Override
	public String executeMessage(Serializable message) {
		System.out.println(message);
		return "hehhe";
	}
	
	
}
