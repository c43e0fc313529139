/*
 * Stand-in for the payments host's log (the host cannot be had): writes to standard error when
 * the host's log switch, the system property AFLOG_ENABLED, is true.
 */
package oracle.apps.iby.exception;

public class Log {

	public static void debug(String message, int level, String module) {
		if ("true".equalsIgnoreCase(System.getProperty("AFLOG_ENABLED"))) {
			System.err.println(module + " [" + level + "] " + message);
		}
	}
}
