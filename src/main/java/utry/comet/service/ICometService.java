package utry.comet.service;

/**
 * Overloads differ by argument count: two go to a topic, three to one account, one is the default
 * push.
 */
public interface ICometService {
	/**
	 *  发送到 topic 的订阅的所有用户
	 * @param topicID
	 * @param content
	 */
	public void sendMsg(String topicID,String content);
	/**
	 * 发送到指定用户
	 * @param accountID
	 * @param topicID
	 * @param content
	 */
	public void sendMsg(String accountID,String topicID,String content);
	/**
	 * 默认推送
	 * @param content
	 */
	public void sendMsg(String content);
}
