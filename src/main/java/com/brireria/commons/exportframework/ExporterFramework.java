/*
 * Serves GET and POST the same way: it builds a whole response text in a shared buffer through
 * three overridable hooks (prolog, data, epilog), then encodes it as UTF-8 and copies it to the
 * response output stream. Subclasses fill the hooks and add rows with printRow, and buildCsvRow
 * joins cell values with the separator chosen for the current request. The request, response,
 * separator and buffer are instance fields set at the start of each doPost and read by the hooks
 * during that call.
 */
package com.brireria.commons.exportframework;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExporterFramework extends HttpServlet {
	protected static final long serialVersionUID = 1L;
	/**
	 * Used when the request has no "separator" parameter.
	 */
	protected String defaultSeparator = ";";
	protected String separator;
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * Holds the full response body; doPost resets it and the hooks and printRow append to it.
	 */
	protected String buildResponseString;

	protected void doGet(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		doPost(req, res);
	}

	/**
	 * Synchronized because the hooks share per-request state through instance fields, so a second
	 * request to the same servlet instance waits until this one ends.
	 */
	protected synchronized void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		request = req;
		response = res;
		buildResponseString = "";

		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		int data = 0;

		// For example, separator="," makes buildCsvRow produce "a,b" instead of "a;b".
		if (req.getParameter("separator") != null) {
			separator = req.getParameter("separator");
		} else {
			separator = defaultSeparator;
		}

		// Order matters: the prolog text must come before the data rows and the epilog after them.
		standardProlog(req, res);
		retrieveAndFormatData(req, res);
		standardEpilog(req, res);

		// UTF-8, the charset that the print page declares.
		byte[] buf = buildResponseString.getBytes("UTF-8");

		try {
			input = new BufferedInputStream(new ByteArrayInputStream(buf));
			output = new BufferedOutputStream(response.getOutputStream());

			while ((data = input.read()) != -1) {
				output.write(data);
			}

			output.flush();
			

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(output);
			close(input);
		}

	}

	protected void standardProlog(HttpServletRequest req, HttpServletResponse res) {

	}

	protected void retrieveAndFormatData(HttpServletRequest request,
			HttpServletResponse response) {

	}

	/**
	 * Joins values with no quoting, so {"a","b","c"} with ";" gives "a;b;c" and an empty array
	 * gives "". It relies on separator, which doPost sets.
	 */
	protected String buildCsvRow(String[] inputValues) {
		String result = "";

		if (inputValues.length > 0) {
			result = inputValues[0];
		}
		for (int i = 1; i < inputValues.length; i++) {
			result = result + separator.concat(inputValues[i]);
		}

		return result;
	}

	protected void printRow(HttpServletResponse response, String rowToPrint) {
		buildResponseString = buildResponseString.concat(rowToPrint + '\n');
	}

	protected void standardEpilog(HttpServletRequest req,
			HttpServletResponse res) {

	}
	
	/**
	 * Skips null and prints close errors, so a failure closing one stream does not stop the other
	 * from being closed.
	 */
	private static void close(Closeable resource) {
		if (resource != null) {
			try {
				resource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
