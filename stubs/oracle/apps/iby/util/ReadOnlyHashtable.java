/*
 * Stand-in for the payments host's response context (the host cannot be had): a Hashtable that
 * refuses changes once built.
 */
package oracle.apps.iby.util;

import java.util.Hashtable;
import java.util.Map;

public class ReadOnlyHashtable extends Hashtable {

	private static final long serialVersionUID = 1L;
	private final boolean built;

	public ReadOnlyHashtable(Map contents) {
		super(contents);
		built = true;
	}

	public synchronized Object put(Object key, Object value) {
		if (built)
			throw new UnsupportedOperationException("read-only");
		return super.put(key, value);
	}
}
