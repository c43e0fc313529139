/*
 * Stand-in for the payments host's request context (the host cannot be had): a Hashtable that
 * keeps an existing key's value.
 */
package oracle.apps.iby.util;

import java.util.Hashtable;

public class AddOnlyHashtable extends Hashtable {

	private static final long serialVersionUID = 1L;

	public synchronized Object put(Object key, Object value) {
		if (containsKey(key))
			return get(key);
		return super.put(key, value);
	}
}
