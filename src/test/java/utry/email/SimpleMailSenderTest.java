/*
 * Sends text and HTML mail through SimpleMailSender to the GreenMail SMTP server from the
 * application context and reads what arrived. Every test sends to two addresses in one comma list,
 * so received() waits for two messages, one per mailbox. Each must list both recipients in its To
 * header.
 */
package utry.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Before;
import org.junit.Test;

import utry.AppServer;
import utry.common.BusinessException;

/**
 * 经 SMTP 替身(GreenMail, localhost:3025)发送
 */
public class SimpleMailSenderTest {

	private GreenMail greenMail;

	@Before
	public void purge() throws Exception {
		greenMail = AppServer.context().getBean(GreenMail.class);
		// Mail left over from an earlier test would spoil the count of two.
		greenMail.purgeEmailFromAllMailboxes();
	}

	private static MailSenderInfo mail(String to, String content) {
		MailSenderInfo info = new MailSenderInfo();
		info.setMailServerHost("localhost");
		info.setMailServerPort("3025");
		info.setFromAddress("utry@localhost");
		info.setToAddress(to);
		info.setSubject("通知");
		info.setContent(content);
		return info;
	}

	private MimeMessage[] received() throws Exception {
		MimeMessage[] messages = greenMail.getReceivedMessages();
		// Delivery can lag behind the send call, so this polls up to 100 times at 100 ms, about
		// ten seconds, until two messages are in.
		for (int i = 0; i < 100 && messages.length < 2; i++) {
			Thread.sleep(100);
			messages = greenMail.getReceivedMessages();
		}
		assertEquals(2, messages.length);
		Set<String> to = new HashSet<String>();
		for (MimeMessage message : messages) {
			// The two recipients of each message are joined into one string, so both copies
			// collapse into a single set entry.
			to.add(message.getRecipients(Message.RecipientType.TO)[0] + "|" + message.getRecipients(Message.RecipientType.TO)[1]);
			assertEquals("通知", message.getSubject());
		}
		assertEquals(new HashSet<String>(Arrays.asList("a@localhost|b@localhost")), to);
		return messages;
	}

	@Test
	public void textMailReachesEveryRecipientOfTheCommaList() throws Exception {
		// The space after the comma must not break the address list.
		SimpleMailSender.sendTextMail(mail("a@localhost, b@localhost", "正文"));
		assertEquals("正文", received()[0].getContent());
	}

	@Test
	public void htmlMailReachesEveryRecipientOfTheCommaList() throws Exception {
		SimpleMailSender.sendHtmlMail(mail("a@localhost,b@localhost", "<b>正文</b>"));
		// HTML mail arrives as a multipart whose first body part holds the markup.
		assertEquals("<b>正文</b>", ((MimeMultipart) received()[0].getContent()).getBodyPart(0).getContent());
	}

	@Test
	public void noRecipientIsABusinessException() {
		try {
			// An address of only a space counts as no recipient.
			SimpleMailSender.sendTextMail(mail(" ", "正文"));
			fail();
		} catch (BusinessException e) {
			assertEquals("没有收件人", e.getMessage());
		}
	}
}
