/*
 * Declares a single method taking a value and a continuation.
 */
package a9;

public interface g_2 {
    Object b(Object value, j8.b_2 continuation);
}
