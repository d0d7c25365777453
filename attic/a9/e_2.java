/*
 * Implements f_2 by collecting the upstream b_2 into a d_2 that is built around the collector and
 * a fresh n_2 holder passed to it.
 */
package a9;

import q8.n_2;

public final class e_2 implements f_2 {
    public final b_2 a;

    public e_2(b_2 upstream) {
        a = upstream;
    }

    @Override
    public final Object a(g_2 collector, h8.d_2 continuation) {
        // Holds the previously seen value, starting from the empty marker.
        n_2 previous = new n_2();
        previous.P = b9.i_2.a;
        d_2 downstream = new d_2(this, previous, collector);
        Object result = a.a(downstream, continuation);
        // The suspension marker goes straight back to the caller; any other result is replaced by
        // c8.i_2.a.
        if (result == i8.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return c8.i_2.a;
    }
}
