/*
 * Holds one static map shared across the process. Nothing in this class uses it.
 */
package app.common;

import java.io.Closeable;
import java.util.HashMap;

public abstract class ObjectRegistry implements Closeable {
	public static final HashMap entries = new HashMap();
}
