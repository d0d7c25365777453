package a9;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class m_2 extends b9.b_2 {
    // Updates _state atomically; the field is looked up by its name.
    public static final AtomicReferenceFieldUpdater a = AtomicReferenceFieldUpdater.newUpdater(m_2.class, Object.class,
            "_state");
    /**
     * Must keep this name and stay volatile, or building the updater above fails when the class
     * loads.
     */
    private volatile Object _state;
}
