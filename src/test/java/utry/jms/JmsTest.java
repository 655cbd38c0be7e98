/*
 * Drives the application's JMS setup against the broker in the shared context. JmsService sends to
 * and listens on named queues, a listener that throws gets its message again, and
 * JmsMessageListenerAdapter answers on response_queue. Listener threads hand results to the test
 * through blocking queues. Each poll waits at most ten seconds, so a lost message fails the test
 * instead of hanging it.
 */
package utry.jms;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

import utry.AppServer;
import utry.bo.LoginBean;
import utry.jms.listener.JmsMessageListenerAdapter;
import utry.jms.listener.MessageListenerImpl;

public class JmsTest {

	@Test
	public void sendMsgSyncAndAsyncReachesTheListenerGivenToReceiveMsg() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		JmsService jmsService = AppServer.context().getBean(JmsService.class);
		// Text messages yield their text, and object messages yield the login name of the
		// LoginBean they carry.
		jmsService.receiveMsg("test.queue", new IMessageListener() {
			public void executeMessage(javax.jms.Message msg) {
				try {
					received.add(msg instanceof TextMessage ? ((TextMessage) msg).getText()
							: ((LoginBean) ((ObjectMessage) msg).getObject()).getLoginName());
				} catch (JMSException e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Both messages go to one queue and are expected in the order they were sent.
		jmsService.sendMsg("test.queue", "sync", false);
		jmsService.sendMsg("test.queue", loginBean("async"), true);
		assertEquals("sync", received.poll(10, TimeUnit.SECONDS));
		assertEquals("async", received.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void aMessageTheListenerFailsOnIsDeliveredAgain() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		JmsService jmsService = AppServer.context().getBean(JmsService.class);
		jmsService.receiveMsg("test.redelivery", new IMessageListener() {
			public void executeMessage(javax.jms.Message msg) {
				try {
					// Each delivery is recorded with its redelivered flag appended, giving
					// 'oncefalse' and then 'oncetrue'.
					received.add(((TextMessage) msg).getText() + msg.getJMSRedelivered());
					// Throwing on the first delivery hands the message back for redelivery; the
					// second delivery returns normally, so redelivery stops there.
					if (!msg.getJMSRedelivered()) {
						throw new IllegalStateException("第一次处理失败");
					}
				} catch (JMSException e) {
					throw new RuntimeException(e);
				}
			}
		});
		jmsService.sendMsg("test.redelivery", "once", false);
		assertEquals("oncefalse", received.poll(10, TimeUnit.SECONDS));
		assertEquals("oncetrue", received.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void adapterPassesTheMessageToTheListenerAndAnswersOnResponseQueue() throws Exception {
		ApplicationContext context = AppServer.context();
		DefaultMessageListenerContainer container = new DefaultMessageListenerContainer();
		container.setConnectionFactory(context.getBean(ConnectionFactory.class));
		container.setDestinationName("test.adapter");
		container.setMessageListener(new JmsMessageListenerAdapter(new MessageListenerImpl()).getMessageListenerAdapter());
		// The container must be initialised and then started before it consumes from test.adapter.
		container.initialize();
		container.start();
		try {
			context.getBean("jmsTemplate", JmsTemplate.class).convertAndSend("test.adapter", loginBean("hello"));
			JmsTemplate receiver = new JmsTemplate(context.getBean(ConnectionFactory.class));
			receiver.setReceiveTimeout(10000);
			// 'hehhe' is the reply expected on response_queue; the receiver waits up to ten
			// seconds for it.
			assertEquals("hehhe", receiver.receiveAndConvert("response_queue"));
		} finally {
			// Shutting down in finally stops the container's consumers even when the assertion
			// fails.
			container.shutdown();
		}
	}

	/** 对象消息：只有 utry 包被信任时才能反序列化 */
	private static LoginBean loginBean(String account) {
		// Only the login name is set, which is all the listeners read.
		LoginBean lb = new LoginBean();
		lb.setLoginName(account);
		return lb;
	}
}
