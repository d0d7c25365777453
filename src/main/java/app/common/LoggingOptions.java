/*
 * Every instance equals every other and shares one constant hash, so all instances act as the same
 * map key.
 */
package app.common;

public final class LoggingOptions {
	@Override
	public final boolean equals(Object object) {
		if (object == this) return true;

		return object instanceof LoggingOptions;
	}

	@Override
	public final int hashCode() {
		return -228219804;
	}

	@Override
	public final String toString() {
		return "MLKitLoggingOptions{libraryName=common, enableFirelog=true, firelogEventType=1}";
	}
}
