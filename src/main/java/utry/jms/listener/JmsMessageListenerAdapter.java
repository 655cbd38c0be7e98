/*
 * Wraps a Spring MessageListenerAdapter so an IMessageListener can serve as a JMS listener: the
 * adapter calls executeMessage on the delegate and sends replies to the default response queue.
 */
package utry.jms.listener;

import org.springframework.jms.listener.adapter.MessageListenerAdapter;

public class JmsMessageListenerAdapter {

	/**
	 * 消息执行代理 
	 */
	private MessageListenerAdapter messageListenerAdapter = new MessageListenerAdapter();
	
	private IMessageListener delegate;
	private final String methodName="executeMessage";
	private final String defaultdestination="response_queue";
	
	public JmsMessageListenerAdapter() {
	}


	public JmsMessageListenerAdapter(IMessageListener delegate) {
		super();
		this.delegate = delegate;
	}


	/**
	 * 设置监听代理
	 * @return MessageListenerAdapter
	 */
	public MessageListenerAdapter getMessageListenerAdapter(){
		// These settings are applied again on every call, so a delegate changed through
		// setDelegate takes effect on the next fetch; the same adapter instance is returned each
		// time.
		messageListenerAdapter.setDelegate(delegate);
		messageListenerAdapter.setDefaultListenerMethod(methodName);
		messageListenerAdapter.setDefaultResponseQueueName(defaultdestination);
		return messageListenerAdapter;
	}
	
	public String getMethodName() {
		return methodName;
	}

	public IMessageListener getDelegate() {
		return delegate;
	}

	public void setDelegate(IMessageListener delegate) {
		this.delegate = delegate;
	}

	public String getDefaultdestination() {
		return defaultdestination;
	}
	
}
