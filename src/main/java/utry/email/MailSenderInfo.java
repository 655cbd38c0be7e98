/*
 * Mutable holder for one outgoing mail: server settings, optional login, sender, recipients,
 * subject and body. Only the host, the port and the validate flag feed getProperties; the user
 * name and password stay in fields read through their getters.
 */
package utry.email;

import java.util.Properties;

/**
 * 待发送的邮件信息
 */
public class MailSenderInfo {
	// 发送邮件的服务器的IP和端口
	private String mailServerHost;
	/**
	 * Defaults to the standard SMTP port and is kept as text because it goes straight into the
	 * properties.
	 */
	private String mailServerPort = "25";
	// 是否需要身份验证
	private boolean validate = false;
	// 登录邮件发送服务器的用户名和密码
	private String userName;
	private String password;
	// 发送者地址、接收者地址(多个以逗号分隔)
	private String fromAddress;
	private String toAddress;
	// 邮件主题、内容
	private String subject;
	private String content;

	/**
	 * 获得邮件会话属性
	 */
	public Properties getProperties() {
		Properties p = new Properties();
		// Properties is a Hashtable, so an unset (null) host makes this put throw
		// NullPointerException; set the host before calling.
		p.put("mail.smtp.host", this.mailServerHost);
		p.put("mail.smtp.port", this.mailServerPort);
		// The JavaMail auth key takes the text true or false, derived from validate.
		p.put("mail.smtp.auth", validate ? "true" : "false");
		return p;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
