/*
 * Produces a printable HTML page instead of plain rows. The prolog writes the head, styles, a body
 * that opens the browser print dialog on load, and the opening table tag. Subclass data code
 * builds escaped table rows with buildHtmlRow and appends them with printRow. The epilog then
 * closes the table and document before the parent servlet sends the text as UTF-8.
 */
package com.brireria.commons.exportframework;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PrinterFramework extends ExporterFramework {

	protected static final long serialVersionUID = 1L;

	@Override
	protected void standardProlog(HttpServletRequest req,
			HttpServletResponse res) {

		// Clears the buffer, so this prolog always starts the page.
		buildResponseString = "";

		buildResponseString = buildResponseString + "<html><head>";

		// "pl" declares utf-8 and "eng" declares text/html with no charset; any other or missing
		// lang writes no meta tag at all.
		if ("pl".equals(req.getParameter("lang"))) {
			buildResponseString = buildResponseString
					+ "<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\" />";
		} else if ("eng".equals(req.getParameter("lang"))) {
			buildResponseString = buildResponseString
					+ "<meta http-equiv=\"content-type\" content=\"text/html\" />\n";
		}

		buildResponseString = buildResponseString
				+ "<link rel=\"icon\" href=\"./pc.ico\" type=\"image/x-icon\"><link rel=\"shortcut icon\" href=\"./pc.ico\" type=\"image/x-icon\">";
		// The greyRow rule styles the rows that buildHtmlRow marks with parityRow true.
		buildResponseString = buildResponseString
				+ " <style type=\"text/css\"> tr.greyRow td {background-color: #EFF1F2;}"
				+ ".tab, .tab TD" + "{font-size: 13; font-family: verdana}"
				+ "</style>";
		buildResponseString = buildResponseString + "\n</head>";
		buildResponseString = buildResponseString
				+ "<body onload=\"window.print();\">\n";
		buildResponseString = buildResponseString
				+ "<center><table width=\"95%\" border=\"1\" cellspacing =\"0\" bordercolor=\"#CCCCCC\" rules=\"cols\" class=\"tab\">\n";
	}

	@Override
	protected void retrieveAndFormatData(HttpServletRequest request,
			HttpServletResponse response) {

	}

	/**
	 * An empty array gives "" rather than an empty row. parityRow is unboxed, so it must not be
	 * null. For example, {"a<b"} with true gives <tr class="greyRow"><td>a&lt;b</td></tr>.
	 */
	protected String buildHtmlRow(String[] inputValues, Boolean parityRow) {
		String result = "";

		if (inputValues.length > 0) {
			if (parityRow) {
				result = result + "<tr class=\"greyRow\">";
			} else {
				result = result + "<tr>";
			}

			for (int i = 0; i < inputValues.length; i++) {
				// A null value comes back from escapeHtml as null, so the cell shows the text
				// "null".
				result = result + "<td>" + escapeHtml(inputValues[i]) + "</td>";
			}

			result = result + "</tr>";
		}

		return result;
	}

	@Override
	protected void printRow(HttpServletResponse response, String rowToPrint) {
		buildResponseString = buildResponseString.concat(rowToPrint + '\n');
	}

	@Override
	protected void standardEpilog(HttpServletRequest req,
			HttpServletResponse res) {
		buildResponseString = buildResponseString + "</table></center>\n";
		buildResponseString = buildResponseString + "</body></html>";
	}

	protected String getFileName() {
		return "export.html";
	}

	/**
	 * Replaces the five characters that could open tags or end attribute values with entities; for
	 * example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
