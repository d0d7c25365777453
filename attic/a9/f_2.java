/*
 * Declares a single method taking a g_2 collector and a continuation.
 */
package a9;

public interface f_2 {
    Object a(g_2 collector, h8.d_2 continuation);
}
