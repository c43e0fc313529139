/*
 * Stand-in for the gateway SDK's connection settings (the SDK cannot be had). PayflowAPI answers
 * in-process, so nothing is contacted at these settings.
 */
package paypal.payflow;

public class SDKProperties {

	static String hostAddress;
	static int hostPort;
	static int timeOut;
	static String logFileName;
	static int loggingLevel;
	static int maxLogFileSize;
	static boolean stackTraceOn;
	static String proxyAddress;
	static int proxyPort;
	static String proxyLogin;
	static String proxyPassword;

	public static void setHostAddress(String value) {
		hostAddress = value;
	}

	public static void setHostPort(int value) {
		hostPort = value;
	}

	public static void setTimeOut(int value) {
		timeOut = value;
	}

	/**
	 * This stub writes no log; the real SDK writes its log to this file.
	 */
	public static void setLogFileName(String value) {
		logFileName = value;
	}

	public static void setLoggingLevel(int value) {
		loggingLevel = value;
	}

	public static void setMaxLogFileSize(int value) {
		maxLogFileSize = value;
	}

	public static void setStackTraceOn(boolean value) {
		stackTraceOn = value;
	}

	public static void setProxyAddress(String value) {
		proxyAddress = value;
	}

	public static void setProxyPort(int value) {
		proxyPort = value;
	}

	public static void setProxyLogin(String value) {
		proxyLogin = value;
	}

	public static void setProxyPassword(String value) {
		proxyPassword = value;
	}
}
