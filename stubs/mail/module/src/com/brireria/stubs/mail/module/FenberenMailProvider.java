/*
 * Stand-in for an outside communication module (stubs/mail/module, built into a jar by
 * com.brireria.stubs.mail.MailModuleBuilder): the mail module, key "FenberenMail". It sends each
 * message by SMTP (JavaMail) to the host and port of its profile's parameters; in tests and by-hand
 * runs that is the SMTP stand-in of stubs/mail on 127.0.0.1.
 */
package com.brireria.stubs.mail.module;

import com.brireria.common.dto.UserDTO;
import com.brireria.commons.communication.dto.CommunicationModuleDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.commons.communication.exceptions.CommunicationServiceException;
import com.brireria.commons.communication.mail.service.MailCommunicationService;
import com.brireria.eadministratorconsole.core.communication.AbstractCommunicationProvider;
import com.brireria.eadministratorconsole.core.communication.CommunicationProviderTestResult;
import com.brireria.eadministratorconsole.core.communication.OldCommunicatinoProvider;
import com.brireria.eadministratorconsole.core.notifications.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * The provider, which is also the service it offers (MailCommunicationService). Profile parameters:
 * smtp.host, smtp.port and mail.from; its labels are the bundle locale/<language>/FenberenMail.swf.
 */
public class FenberenMailProvider extends AbstractCommunicationProvider<MailCommunicationService>
		implements OldCommunicatinoProvider<MailCommunicationService>, MailCommunicationService {

	public static final String KEY = "FenberenMail";
	public static final String HOST = "smtp.host";
	public static final String PORT = "smtp.port";
	public static final String FROM = "mail.from";

	public FenberenMailProvider() {
		super("FenberenMailView.swf", "FenberenMail.swf");
	}

	public CommunicationModuleDTO getDefinition() {
		CommunicationModuleDTO definition = new CommunicationModuleDTO();
		definition.setKey(KEY);
		definition.setName("Mail");
		definition.setSpecificViewClass("FenberenMailView");
		return definition;
	}

	public MailCommunicationService getService() {
		return this;
	}

	public Class<MailCommunicationService> getServiceInterface() {
		return MailCommunicationService.class;
	}

	@Override
	public Map<String, String> getDefaultProfileParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(HOST, "localhost");
		parameters.put(PORT, "25");
		parameters.put(FROM, "console@localhost");
		return parameters;
	}

	/**
	 * Connects to the profile's SMTP server: code 0 when it answers, 1 when it cannot be reached.
	 */
	public CommunicationProviderTestResult test(CommunicationModuleProfileDTO profile) {
		try {
			Transport transport = session(profile).getTransport("smtp");
			transport.connect();
			transport.close();
			return new CommunicationProviderTestResult(0, "test.ok");
		} catch (MessagingException e) {
			return new CommunicationProviderTestResult(1, "test.failed");
		}
	}

	public void send(Message message, CommunicationModuleProfileDTO profile) throws CommunicationServiceException {
		try {
			MimeMessage mail = newMail(profile, message.getSubject());
			addRecipients(mail, javax.mail.Message.RecipientType.TO, message.getRecipients());
			addRecipients(mail, javax.mail.Message.RecipientType.CC, message.getCcRecipients());
			addRecipients(mail, javax.mail.Message.RecipientType.BCC, message.getBccRecipients());
			String text = message.getContent() == null ? null : message.getContent().getPlainText();
			String html = message.getContent() == null ? null : message.getContent().getHtml();
			if (html == null && message.getAttachments().isEmpty()) {
				mail.setText(text == null ? "" : text, "UTF-8");
			} else {
				// Text and HTML as alternatives, then the attachments.
				MimeMultipart alternatives = new MimeMultipart("alternative");
				if (text != null) {
					alternatives.addBodyPart(textPart(text, "plain"));
				}
				if (html != null) {
					alternatives.addBodyPart(textPart(html, "html"));
				}
				MimeBodyPart body = new MimeBodyPart();
				body.setContent(alternatives);
				MimeMultipart mixed = new MimeMultipart();
				mixed.addBodyPart(body);
				for (Message.Attachement attachment : message.getAttachments()) {
					MimeBodyPart part = new MimeBodyPart();
					part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment.getFileBytes(), attachment.getMIMEType())));
					part.setFileName(attachment.getFileExtension() == null ? attachment.getFileName()
							: attachment.getFileName() + "." + attachment.getFileExtension());
					mixed.addBodyPart(part);
				}
				mail.setContent(mixed);
			}
			Transport.send(mail);
		} catch (MessagingException e) {
			throw new CommunicationServiceException("send.failed", e.getMessage(), e);
		}
	}

	public void sendMail(CommunicationModuleProfileDTO cmProfile, List<String> recipients, String subject, String text)
			throws CommunicationServiceException {
		try {
			MimeMessage mail = newMail(cmProfile, subject);
			for (String recipient : recipients) {
				mail.addRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(recipient));
			}
			mail.setText(text, "UTF-8");
			Transport.send(mail);
		} catch (MessagingException e) {
			throw new CommunicationServiceException("send.failed", e.getMessage(), e);
		}
	}

	private MimeMessage newMail(CommunicationModuleProfileDTO profile, String subject) throws MessagingException {
		MimeMessage mail = new MimeMessage(session(profile));
		mail.setFrom(new InternetAddress(getParameterValue(profile, FROM)));
		mail.setSubject(subject, "UTF-8");
		return mail;
	}

	private Session session(CommunicationModuleProfileDTO profile) {
		Properties properties = new Properties();
		// A missing host makes the connection fail (host "null"), not the call; no port: 25.
		properties.put("mail.smtp.host", String.valueOf(getParameterValue(profile, HOST)));
		if (getParameterValue(profile, PORT) != null) {
			properties.put("mail.smtp.port", getParameterValue(profile, PORT));
		}
		properties.put("mail.smtp.connectiontimeout", "10000");
		properties.put("mail.smtp.timeout", "10000");
		return Session.getInstance(properties);
	}

	/**
	 * Users without an e-mail address are left out.
	 */
	private static void addRecipients(MimeMessage mail, javax.mail.Message.RecipientType type, Message.Recipients recipients)
			throws MessagingException {
		if (recipients != null) {
			for (UserDTO user : recipients.getRecipients()) {
				if (user.getUser_email() != null) {
					mail.addRecipient(type, new InternetAddress(user.getUser_email()));
				}
			}
		}
	}

	private static MimeBodyPart textPart(String text, String subtype) throws MessagingException {
		MimeBodyPart part = new MimeBodyPart();
		part.setText(text, "UTF-8", subtype);
		return part;
	}
}
