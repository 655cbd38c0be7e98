package utry.jms.listener;

import java.io.Serializable;

/**
 * Jms消息监听接口，所有JMS监听实现类必须实现此接口
 */
public interface IMessageListener {
	
	/**
	 * 消息返回接口
	 * @param message
	 * @return Serializable
	 */
	Serializable executeMessage(Serializable message);

}
