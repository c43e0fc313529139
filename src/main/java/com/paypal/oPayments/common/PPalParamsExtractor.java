package com.paypal.oPayments.common;

import com.paypal.oPayments.dataobjects.DOXmlParams;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the Param rows of param.xml.
 */
public final class PPalParamsExtractor {

	/**
	 * One DOXmlParams per Param element below the root, in document order.
	 */
	public static Vector pfproParamsExtract(Element root) {
		Log.debug("PayPal - PPalParamsExtractor.pfproParamsExtract(Element): Entered.");
		Vector params = new Vector();
		NodeList rows = root.getElementsByTagName("Param");
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			params.addElement(new DOXmlParams(getText(row, "PFProParam"), getText(row, "IOType"),
					getText(row, "DBName"), getText(row, "DBType"), getText(row, "BEPValue")));
		}
		Log.debug("PayPal - PPalParamsExtractor.pfproParamsExtract(Element): Exiting.");
		return params;
	}

	/**
	 * The trimmed text of the row's first child element of that name, "" where there is none.
	 */
	private static String getText(Element row, String name) {
		NodeList nodes = row.getElementsByTagName(name);
		if (nodes.getLength() == 0)
			return "";
		return nodes.item(0).getTextContent().trim();
	}
}
