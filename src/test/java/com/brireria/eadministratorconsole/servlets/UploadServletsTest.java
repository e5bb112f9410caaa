/*
 * Posts multipart forms through ConsoleHttp to the console's upload servlets and checks each
 * effect directly. Blobs in BSS_USERS, BSS_GLOBAL_SETTINGS and BSS_RIBBONS are read back through
 * ConsoleDatabase, and files under the web root through java.io.File. Each upload carries the file
 * part plus an id or name field and, for most, a size field. Tests that can create files remove
 * them in a finally block.
 */
package com.brireria.eadministratorconsole.servlets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleHttp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Uploads into the database, the text echo, the upload into the web root and the client's address,
 * through the running console's servlets.
 */
public class UploadServletsTest
{
	/**
	 * The path is relative, so it resolves against the working directory of the test run; stored
	 * files are looked for here.
	 */
	private static final String WEB_ROOT = "src/main/webapp";

	private static long adminId() throws Exception
	{
		// The value is cast through Number because the driver's type for the id column is not
		// fixed here.
		return ((Number) ConsoleDatabase.scalar("select USER_ID from BSS_USERS where USER_LOGIN = 'admin'")).longValue();
	}

	private static byte[] bytes(String text)
	{
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static void upload(String servlet, String idParam, Object id, byte[] image) throws Exception
	{
		// The size field is the byte count of the image sent.
		assertEquals(200, ConsoleHttp.postMultipart("/" + servlet, "image.png", image, idParam, String.valueOf(id), "imageSize", String.valueOf(image.length)).status);
	}

	@Test
	public void photoAvatarApplicationLogoAndRibbonLogoLandInTheirRowsAndAnUnknownIdSavesNothing() throws Exception
	{
		long admin = adminId();
		// An empty settings table gets one row, so min(GLOBAL_SETTINGS_ID) below is not null.
		if (ConsoleDatabase.scalar("select count(*) from BSS_GLOBAL_SETTINGS").toString().equals("0"))
			ConsoleDatabase.update("insert into BSS_GLOBAL_SETTINGS (GLOBAL_SETTINGS_COLOR) values ('0xFFFFFF')");
		Object settings = ConsoleDatabase.scalar("select min(GLOBAL_SETTINGS_ID) from BSS_GLOBAL_SETTINGS");
		Object ribbon = ConsoleDatabase.scalar("select RIBBON_ID from BSS_RIBBONS where RIBBON_NAME = 'Default'");
		// This makes each run's bytes unique, so content left by an earlier run cannot pass the
		// comparisons.
		String stamp = Long.toString(System.nanoTime());

		upload("UploadServlet", "user_id", admin, bytes("photo " + stamp));
		upload("UploadServletAvatar", "user_id", admin, bytes("avatar " + stamp));
		upload("SaveLogoServlet", "settings_id", settings, bytes("logo " + stamp));
		upload("SaveRibbonWithLogoServlet", "ribbon_id", ribbon, bytes("ribbon " + stamp));
		assertArrayEquals(bytes("photo " + stamp), (byte[]) ConsoleDatabase.scalar("select USER_PHOTO from BSS_USERS where USER_ID = ?", admin));
		assertArrayEquals(bytes("avatar " + stamp), (byte[]) ConsoleDatabase.scalar("select USER_AVATAR from BSS_USERS where USER_ID = ?", admin));
		assertArrayEquals(bytes("logo " + stamp), (byte[]) ConsoleDatabase.scalar("select GLOBAL_SETTINGS_LOGO from BSS_GLOBAL_SETTINGS where GLOBAL_SETTINGS_ID = ?", settings));
		// Ribbon logos are read from a column named GLOBAL_SETTINGS_LOGO in BSS_RIBBONS.
		assertArrayEquals(bytes("ribbon " + stamp), (byte[]) ConsoleDatabase.scalar("select GLOBAL_SETTINGS_LOGO from BSS_RIBBONS where RIBBON_ID = ?", ribbon));

		// This id is one no user row is expected to have. The servlet still answers 200, and the
		// count below shows the bytes were stored in no user row.
		upload("UploadServlet", "user_id", 987654321L, bytes("unknown " + stamp));
		assertEquals(0, ((Number) ConsoleDatabase.scalar("select count(*) from BSS_USERS where USER_PHOTO = ?", bytes("unknown " + stamp))).intValue());
	}

	@Test
	public void uploadForStringEchoesTheFileAndUploadToFileStoresAnImageUnderAnAllowedNameOnly() throws Exception
	{
		// fileSize 12 is the length of hello upload: 5 + 1 + 6 characters.
		assertEquals("hello upload", ConsoleHttp.postMultipart("/UploadForStringServlet", "notes.txt", bytes("hello upload"), "fileId", "1", "fileSize", "12").text());

		File stored = new File(WEB_ROOT, "uploadtest.png");
		File refused = new File(WEB_ROOT, "uploadtest.exe");
		try
		{
			assertEquals(200, ConsoleHttp.postMultipart("/UploadToFileServlet", "a.png", bytes("png bytes"), "fileName", "uploadtest.png").status);
			assertArrayEquals(bytes("png bytes"), Files.readAllBytes(stored.toPath()));
			// The .exe upload also answers 200, so only the missing file shows it was refused.
			assertEquals(200, ConsoleHttp.postMultipart("/UploadToFileServlet", "a.exe", bytes("exe bytes"), "fileName", "uploadtest.exe").status);
			assertFalse(refused.exists());
		}
		finally
		{
			stored.delete();
			refused.delete();
		}
	}

	@Test
	public void clientIpServletAnswersTheCallersAddress() throws Exception
	{
		// The console sees the test client on the loopback address.
		assertEquals("127.0.0.1", ConsoleHttp.get("/GetClientIPAddressServlet").text());
	}

	@Test
	public void aRequestWithoutIdOrNameDoesNotReuseThePreviousOnesAndOneWithoutFileEchoesNothing() throws Exception
	{
		long admin = adminId();
		upload("UploadServlet", "user_id", admin, bytes("kept photo"));
		// This is the same servlet without user_id; the admin photo must still hold the first
		// upload's bytes.
		assertEquals(200, ConsoleHttp.postMultipart("/UploadServlet", "image.png", bytes("stray photo"), "imageSize", "11").status);
		assertArrayEquals(bytes("kept photo"), (byte[]) ConsoleDatabase.scalar("select USER_PHOTO from BSS_USERS where USER_ID = ?", admin));

		File file = new File(WEB_ROOT, "uploadnext.gif");
		try
		{
			ConsoleHttp.postMultipart("/UploadToFileServlet", "a.gif", bytes("gif"), "fileName", "uploadnext.gif");
			// delete succeeds only if the first upload wrote the file. Removing it lets the next
			// check see whether the nameless upload writes it again.
			assertTrue(file.delete());
			ConsoleHttp.postMultipart("/UploadToFileServlet", "b.gif", bytes("other gif"));
			assertFalse(file.exists());
		}
		finally
		{
			file.delete();
		}

		// A null name and content send no file part; the echo is then an empty 200 answer.
		ConsoleHttp.Answer echo = ConsoleHttp.postMultipart("/UploadForStringServlet", null, null, "fileId", "1");
		assertEquals(200, echo.status);
		assertEquals("", echo.text());
	}
}
