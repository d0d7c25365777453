package a9;

/** Continuation state for the suspending call of {@link d_2}. */
public final class c_2 extends j8.b_2 {
    public Object R;
    public int T;
    public final d_2 S;

    public c_2(d_2 owner, j8.b_2 completion) {
        super(completion);
        S = owner;
    }

    @Override
    public final Object j(Object result) {
        R = result;
        // Sets the sign bit of T before re-entering b with only this state object.
        T |= Integer.MIN_VALUE;
        return S.b(null, this);
    }
}
