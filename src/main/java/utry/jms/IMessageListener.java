/*
 * Callback that JmsService invokes for each message received on a destination.
 */
package utry.jms;

import javax.jms.Message;

public interface IMessageListener {
	void executeMessage(Message msg);
}
