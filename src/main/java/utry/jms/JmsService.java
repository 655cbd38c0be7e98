package utry.jms;

import java.io.Serializable;

import javax.jms.ConnectionFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.listener.DefaultMessageListenerContainer;
import org.springframework.stereotype.Service;

@Service
public class JmsService{
	@Autowired(required = false)
	@Qualifier(value="jmsTemplate")
	private JmsTemplate jmsTemplate;
	@Autowired(required = false)
	@Qualifier(value="asyJmsTemplate")
	private JmsTemplate asyJmsTemplate;
	@Autowired(required = false)
	private ConnectionFactory connectionFactory;
	
	public JmsService(){
	}
	
	/**
	 * @param destinationName 目的地名称
	 * @param obj 消息对象
	 * @param asyncSend 是否异步发送 
	 * 		true: asyJmsTemplate
	 * 		false: jmsTemplate
	 *  
	 */
	public void sendMsg(String destinationName,Serializable obj,boolean asyncSend){
		if(asyncSend){
			asyJmsTemplate.convertAndSend(destinationName,obj);
		}else{
			jmsTemplate.convertAndSend(destinationName,obj);
		}
		
	}
	
	/**
	 * <p>接收消息</p>
	 *  
	 */
	public void receiveMsg(String destinationName, IMessageListener listener){
		DefaultMessageListenerContainer jmsContainer = new DefaultMessageListenerContainer();
		MessageListenerImpl listenerImpl = new MessageListenerImpl();
		listenerImpl.setMessageListener(listener);
		
		jmsContainer.setMessageListener(listenerImpl);
		jmsContainer.setDestinationName(destinationName);
		jmsContainer.setConnectionFactory(this.connectionFactory);
		jmsContainer.setSessionTransacted(false);
		jmsContainer.initialize();
		jmsContainer.start();
	}
}
