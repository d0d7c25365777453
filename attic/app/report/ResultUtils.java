/*
 * Carries a throwable inside a FailureWrapper so it can be passed around as a plain value.
 * throwIfFailure rethrows the wrapped exception, even a checked one, and ignores any other object,
 * including null.
 */
package app.report;

import app.result.FailureWrapper;

public abstract class ResultUtils {
    public static final FailureWrapper failure(Throwable exception) {
        return new FailureWrapper(exception);
    }

    public static final void throwIfFailure(Object obj) {
        if (obj instanceof FailureWrapper) {
            throw sneakyThrow(((FailureWrapper) obj).exception);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
