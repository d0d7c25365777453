/*
 * Holds saved state for l_2.a; j stores the resume result in V, sets the sign bit of W and
 * re-enters l_2.a, passing itself.
 */
package a9;

import z8.s_2;

/** Continuation state for {@link l_2#a}. */
public final class h extends j8.b_2 {
    public g_2 R;
    public s_2 S;
    public z8.a_2 T;
    public boolean U;
    public Object V;
    public int W;

    @Override
    public final Object j(Object result) {
        V = result;
        W |= Integer.MIN_VALUE;
        return l_2.a(null, null, false, this);
    }

    public h(h8.d_2 completion) {
        super(completion);
    }
}
