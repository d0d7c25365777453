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
        // Unlike the other state classes, this drops the result of X.a and always reports
        // suspension.
        X.a(null, this);
        return i8.a_2.COROUTINE_SUSPENDED;
    }
}
