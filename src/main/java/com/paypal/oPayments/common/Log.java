package com.paypal.oPayments.common;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class is used for logging messages.
 *
 */
public final class Log implements pfpConstants {

	private static String logfilename;
	private static boolean debug;
	private static final ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss"));
	

	
	/**
	 * Sets the debug mode, enabled if debug is not null and begins with
	 * "true".
	 * 
	 * @param debugStr
	 *            debug string to check
	 */
	public static void setDebug(String debugStr) {
		debug = ((debugStr != null) && debugStr.regionMatches(true, 0, "true",
				0, "true".length()));
		oracle.apps.iby.exception.Log.debug(
				"com.paypal.oPayments.common.Log.setDebug(): debugStr=" + debugStr, 1, "iby.exception.Log.debug.generic");
		oracle.apps.iby.exception.Log
				.debug(
						"com.paypal.oPayments.common.Log.setDebug(): debug=" + (debug ? "true" : "false") , 1, "iby.exception.Log.debug.generic");
	}

	/**
	 * Sets the log filename.
	 * 
	 * @param logfilename
	 *            new log filename
	 */
	public static void setFileName(String logfilename) {
		Log.logfilename = logfilename;
		debug("com.paypal.oPayments.common.Log.setFileName(): debug=" + (debug ? "true" : "false"));

		debug("com.paypal.oPayments.common.Log.setFileName(): logfilename set to " + Log.logfilename);
	}

	/**
	 * Writes the given message to the standard output and to the log file.
	 * 
	 * @param message
	 *            message string to log.
	 */
	public static void debug(String message) {
		if (debug)
			System.out.println(message);
		debugToFile(message);
		oracle.apps.iby.exception.Log.debug(message, 1, "iby.exception.Log.debug.generic");
	}

	/**
	 * Writes the given message and exception stack trace to the standard output
	 * and to the log file.
	 * 
	 * @param message
	 *            message string to log.
	 */
	public static void debug(String message, Exception e) {
		if ((message != null) && (e != null)) {
			debug(message + "\n" + formatStackTrace(e));
		} else {
			debug(message);
		}
	}

	/**
	 * Writes the given message to the log file.
	 * 
	 * @param message
	 *            message string to log.
	 */
	public static void debugToFile(String message) {
		if (!debug)
			return;
		if (logfilename == null) {
			return;
		}

		try {
			FileOutputStream fout = new FileOutputStream(logfilename, true);
			PrintStream out = new PrintStream(fout, true);
			Calendar cal = Calendar.getInstance(TimeZone.getDefault());
			out.println(sdf.get().format(cal.getTime()) + " - " + message);

			out.close();
			out = null;
			fout.close();
			fout = null;
			cal = null;
		} catch (Exception e) {
			System.out.println("com.paypal.oPayments.common.Log: error logging " + message);
			System.out.println("com.paypal.oPayments.common.Log: " + e.toString());
			oracle.apps.iby.exception.Log.debug("com.paypal.oPayments.common.Log: error logging " + message, 4, "iby.exception.Log.debug.generic");
			oracle.apps.iby.exception.Log.debug("com.paypal.oPayments.common.Log: " + e.toString(), 4, "iby.exception.Log.debug.generic");
		}
	}

	/**
	 * Formats the stack trace for the given exception into a string.
	 * 
	 * @param t
	 *            exception to format
	 * @return formatted string of the stack trace
	 */
	public static String formatStackTrace(Throwable t) {
		StringWriter sw;
		sw = new StringWriter();
		try {
			t.printStackTrace(new PrintWriter(sw));
		}
		catch (Exception ex) {
		}
		return sw.toString();
	}	

}
