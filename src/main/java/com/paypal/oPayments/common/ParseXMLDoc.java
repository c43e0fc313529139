/*
 * Loads the parameter definition file named by the caller into a DOM tree with the Xerces parser
 * and hands its root element to PPalParamsExtractor, whose Vector of rows is returned. Any failure
 * while opening or parsing is logged and turns into a null result rather than an exception. The
 * last requested file name is kept in a static field and read back trimmed.
 */
package com.paypal.oPayments.common;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses the XML and extract the required info
 *
 */
public final class ParseXMLDoc {
	private static String strXMLFileName;
	/**
	 * @param filename
	 * @throws Exception
	 */
	public static Vector parseXML(String filename) throws Exception {		
		Log.debug("PayPal - " + ParseXMLDoc.class.getName() + ".parseXML(String): Entered.");  
		Log.debug("PayPal - " + ParseXMLDoc.class.getName() + ".parseXML(String): Exiting.");
		return(parseXMLFile(filename));
	}

	private static Vector parseXMLFile(String filename) {
		Vector vcRow = new Vector();
		Log.debug("PayPal - " + ParseXMLDoc.class.getName() + ".parseXMLFile(String): Entered.");
		try {
			setStrXMLFileName(filename);
			InputSource iparse = new InputSource(new FileInputStream(
					new File(filename.trim())));
			DOMParser dparse = new DOMParser();
			// Validation is on, so the document is checked against its declared grammar, while
			// external general entities are not loaded.
			dparse.setFeature("http://xml.org/sax/features/validation", true);
			dparse.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dparse.parse(iparse);
			Document doc = dparse.getDocument();
			vcRow = PPalParamsExtractor.pfproParamsExtract(doc
					.getDocumentElement());

		} catch (Exception e) {
			Log.debug("PayPal - " + ParseXMLDoc.class.getName() + ".parseXMLFile(String): In catch of " + e.getMessage());
			return null;
		} 
		finally {
			Log.debug("PayPal - " + ParseXMLDoc.class.getName() + ".parseXMLFile(String): Exiting.");
		}
		return vcRow;
	}

	public static String getStrXMLFileName() {
		return strXMLFileName.trim(); // Strip surrounding spaces from the file name
	}

	public static void setStrXMLFileName(String strXMLFileName) {
		ParseXMLDoc.strXMLFileName = strXMLFileName;
	}

}
