/*
 * Builds a MimeMessage from a MailSenderInfo with optional authentication, a sender,
 * comma-separated TO recipients, a subject and a date. It then sets either a plain text body or a
 * one-part HTML body and starts an EmailThread to send it. Both send methods return once the
 * thread starts, so the caller never learns whether sending succeeded.
 */
package utry.email;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang.StringUtils;

import utry.common.BusinessException;

public class SimpleMailSender {
	/**
	 * 发送文本格式邮件
	 * 
	 * @param mailInfo
	 *            待发送的邮件信息
	 */
	public static void sendTextMail(MailSenderInfo mailInfo) {
		// A BusinessException from mailObject, such as no recipients, reaches the caller; only a
		// MessagingException from setting the body is printed and dropped.
		try {
			Message mailMessage = mailObject(mailInfo);
			String mailContent = mailInfo.getContent();
			mailMessage.setText(mailContent);
			EmailThread thread = new EmailThread(mailMessage);
			thread.start();
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 发送html格式邮件
	 * 
	 * @param mailInfo
	 *            待发送的邮件信息
	 */
	public static void sendHtmlMail(MailSenderInfo mailInfo) {
		try {
			Message mailMessage = mailObject(mailInfo);
			Multipart mainPart = new MimeMultipart();
			BodyPart html = new MimeBodyPart();
			html.setContent(mailInfo.getContent(), "text/html; charset=utf-8");
			mainPart.addBodyPart(html);
			mailMessage.setContent(mainPart);
			EmailThread thread = new EmailThread(mailMessage);
			thread.start();
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 邮件权限
	 * 
	 * @param mailInfo
	 * @return
	 */
	private static MyAuthenticator authorize(MailSenderInfo mailInfo) {
		MyAuthenticator authenticator = null;
		// Without validation the authenticator stays null, and the session is built with no
		// credentials.
		if (mailInfo.isValidate()) {
			authenticator = new MyAuthenticator(mailInfo.getUserName(), mailInfo
					.getPassword());
		}
		return authenticator;
	}

	/**
	 * 邮件对象
	 * 
	 * @param mailInfo
	 * @return
	 */
	private static Message mailObject(MailSenderInfo mailInfo) {
		MyAuthenticator authenticator = authorize(mailInfo);
		// Session.getDefaultInstance returns the JVM-wide session made by its first call, so later
		// mails reuse that session's properties.
		Properties pro = mailInfo.getProperties();
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getDefaultInstance(pro,
				authenticator);
		// 根据session创建一个邮件消息
		Message mailMessage = new MimeMessage(sendMailSession);
		try {
			Address from = new InternetAddress(mailInfo.getFromAddress());
			mailMessage.setFrom(from);
			Address[] addresses = null;
			if(StringUtils.isNotBlank(mailInfo.getToAddress())){
			String[] arr  = mailInfo.getToAddress().trim().split(",");
			addresses = new Address[arr.length];
			for(int i=0,len=arr.length;i<len;i++){
				addresses[i] = new InternetAddress(arr[i].trim());
			}
			}else{
				throw new BusinessException("没有收件人");
			}

			// Message.RecipientType.TO属性表示接收者的类型为TO
			mailMessage.setRecipients(Message.RecipientType.TO, addresses);
			mailMessage.setSubject(mailInfo.getSubject());
			mailMessage.setSentDate(new Date());
		} catch (MessagingException ex) {
			ex.printStackTrace();
			throw new BusinessException("邮件信息有误", ex);
		}
		return mailMessage;
	}
}
