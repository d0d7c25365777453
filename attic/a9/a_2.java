package a9;

import z8.q_2;

/** Continuation state for the suspending call of {@link b_2}. */
public final class a_2 extends j8.b_2 {
    public q_2 R;
    public Object S;
    public int U;
    public final b_2 T;

    public a_2(b_2 owner, j8.b_2 completion) {
        super(completion);
        T = owner;
    }

    @Override
    public final Object j(Object result) {
        S = result;
        // Sets the sign bit of U before re-entering b with this state object, which carries the
        // saved fields.
        U |= Integer.MIN_VALUE;
        return T.b(null, this);
    }
}
