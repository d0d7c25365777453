package a9;

import x8.l0_2;

/** Continuation state for the suspending call of {@link k_2}. */
public final class j_2 extends j8.b_2 {
    public k_2 R;
    public g_2 S;
    public m_2 T;
    public l0_2 U;
    public Object V;
    public Object W;
    public int Y;
    public final k_2 X;

    public j_2(k_2 owner, j8.b_2 completion) {
        super(completion);
        X = owner;
    }

    @Override
    public final Object j(Object result) {
        W = result;
        Y |= Integer.MIN_VALUE;
        // Re-enters X.a with this state object and hands on its result, suspended or not, like
        // the other state classes.
        return X.a(null, this);
    }
}
