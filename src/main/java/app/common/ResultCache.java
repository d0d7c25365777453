/*
 * Holds one static map shared across the process. This class declares nothing else.
 */
package app.common;

import java.util.HashMap;

public abstract class ResultCache {
	public static final HashMap cache = new HashMap();
}
