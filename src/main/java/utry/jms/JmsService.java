/*
 * Sends serializable objects to named destinations through one of two injected JmsTemplate beans,
 * chosen by the asyncSend flag. Each receiveMsg call starts its own listener container, which
 * delivers messages through MessageListenerImpl with client acknowledgement and no transaction.
 * The containers are kept in a list so that destroy can shut each one down when the bean is
 * discarded. All three dependencies are optional, so a call that uses one that was not injected
 * reaches a null field.
 */
package utry.jms;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.PreDestroy;
import javax.jms.ConnectionFactory;
import javax.jms.Session;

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
	// receiveMsg 启动的监听容器，关闭时停止
	private List<DefaultMessageListenerContainer> containers = new CopyOnWriteArrayList<DefaultMessageListenerContainer>();
	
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
		// 监听成功后才确认，出错时重发
		jmsContainer.setSessionAcknowledgeMode(Session.CLIENT_ACKNOWLEDGE);
		// The container is configured in full, then initialized, then started. Each call creates a
		// new container, so calling receiveMsg twice for the same destination registers two
		// listeners.
		jmsContainer.initialize();
		jmsContainer.start();
		containers.add(jmsContainer);
	}

	@PreDestroy
	public void destroy() {
		for (DefaultMessageListenerContainer jmsContainer : containers) {
			jmsContainer.shutdown();
		}
	}
}
