package com.brireria.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls to the running console's servlets (paths below ConsoleServer.baseUrl()), and
 * multipart/form-data bodies as the Flash client's upload sends them: parameters, then the file.
 */
public final class ConsoleHttp
{
	private static final String BOUNDARY = "----consoleTestBoundary7MA4YWxkTrZu0gW";

	private ConsoleHttp()
	{
	}

	/** An answer: status, content type, Content-Disposition and body. */
	public static final class Answer
	{
		public final int status;
		public final String contentType;
		public final String disposition;
		public final byte[] body;

		Answer(HttpURLConnection connection) throws IOException
		{
			status = connection.getResponseCode();
			contentType = connection.getContentType();
			disposition = connection.getHeaderField("Content-Disposition");
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null)
			{
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					bytes.write(buffer, 0, n);
				in.close();
			}
			body = bytes.toByteArray();
		}

		public String text()
		{
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	public static Answer get(String path) throws IOException
	{
		return new Answer((HttpURLConnection) new URL(ConsoleServer.baseUrl() + path).openConnection());
	}

	/**
	 * A multipart POST with the given text parameters (name, value, name, value, ...) and, when
	 * fileBytes is not null, a file part "Filedata" named fileName after them.
	 */
	public static Answer postMultipart(String path, String fileName, byte[] fileBytes, String... params) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < params.length; i += 2)
			write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"\r\n\r\n" + params[i + 1] + "\r\n");
		if (fileBytes != null)
		{
			write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			body.write(fileBytes);
			write(body, "\r\n");
		}
		write(body, "--" + BOUNDARY + "--\r\n");

		HttpURLConnection connection = (HttpURLConnection) new URL(ConsoleServer.baseUrl() + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try (OutputStream out = connection.getOutputStream())
		{
			body.writeTo(out);
		}
		return new Answer(connection);
	}

	private static void write(ByteArrayOutputStream out, String text)
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}
}
