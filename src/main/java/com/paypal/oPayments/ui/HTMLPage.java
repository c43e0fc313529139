package com.paypal.oPayments.ui;

import java.io.PrintWriter;

/**
 * Writes the plain HTML of a result page; callers escape the text they hand to tableData.
 */
public class HTMLPage {

	private final PrintWriter out;

	public HTMLPage(PrintWriter out) {
		this.out = out;
	}

	public void startPage() {
		out.println("<html>");
	}

	public void startBody() {
		out.println("<body>");
	}

	public void startTable(int border) {
		out.println("<table border=\"" + border + "\">");
	}

	public void startTableRow() {
		out.println("<tr>");
	}

	public void tableData(String data) {
		out.println("<td>" + data + "</td>");
	}

	public void endTableRow() {
		out.println("</tr>");
	}

	public void endBody() {
		out.println("</body>");
	}

	public void endPage() {
		out.println("</html>");
		out.flush();
	}
}
