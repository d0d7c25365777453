package app.ui;

import kotlin.Unit;

import java.io.Serializable;

/**
 * Always returns Unit.INSTANCE. A non-null argument that is not an Integer throws
 * ClassCastException.
 */
public final class ConstantResultFunction implements p8.q_2 {
    @Override // p8.q_2
    public final Object i(Object obj, Serializable serializable, Serializable serializable2) {
        Integer first = (Integer) obj;
        Integer second = (Integer) serializable;
        Integer third = (Integer) serializable2;
        return Unit.INSTANCE;
    }
}
