/*
 * Stand-in for the outside SMTP server that the mail module (stubs/mail/module) sends to: launches
 * GreenMail's SMTP server on 127.0.0.1, which accepts every message and keeps it in memory. Test
 * code only (compiled as a test source); the console reaches it through the mail profile's
 * parameters smtp.host=127.0.0.1 and smtp.port=<its port>. By hand (prints each mail it receives):
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.brireria.stubs.mail.SmtpServerStub -Dexec.args=3025
 */
package com.brireria.stubs.mail;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

public final class SmtpServerStub
{
	/** Port when started by hand without an argument. */
	public static final int DEFAULT_PORT = 3025;

	private SmtpServerStub()
	{
	}

	/**
	 * Starts an SMTP server on 127.0.0.1 and the given port (0: a free one; getSmtp().getPort()
	 * tells which). getReceivedMessages() gives what it received; stop it with stop().
	 */
	public static GreenMail start(int port)
	{
		ServerSetup setup = new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP);
		GreenMail server = new GreenMail(port == 0 ? setup.dynamicPort() : setup);
		server.start();
		return server;
	}

	/**
	 * The mails delivered to an address (its mailbox, made at the first mail; To, Cc and Bcc alike).
	 */
	public static List<MimeMessage> inbox(GreenMail server, String address) throws Exception
	{
		List<MimeMessage> mails = new ArrayList<MimeMessage>();
		GreenMailUser user = server.getUserManager().getUserByEmail(address);
		if (user != null)
			for (StoredMessage mail : server.getManagers().getImapHostManager().getInbox(user).getMessages())
				mails.add(mail.getMimeMessage());
		return mails;
	}

	public static void main(String[] args) throws Exception
	{
		GreenMail server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("SMTP server on 127.0.0.1:" + server.getSmtp().getPort());
		for (int printed = 0;; Thread.sleep(1000))
		{
			MimeMessage[] mails = server.getReceivedMessages();
			for (; printed < mails.length; printed++)
				System.out.println("To " + Arrays.toString(mails[printed].getAllRecipients()) + ": " + mails[printed].getSubject() + "\n"
						+ GreenMailUtil.getBody(mails[printed]) + "\n");
		}
	}
}
