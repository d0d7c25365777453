/*
 * Holds the collaborators that a dispatcher needs: an executor, a store, settings, an uploader and
 * a sink. The constructor only assigns them, and the shown code defines no behaviour of its own.
 */
package app.transport;

import d5.m_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import l5.h;

import m5.d_2;

import app.transport.b_2;

import r5.c_2;

public final class EventDispatcher implements b_2 {
    /**
     * The logger is named after class h rather than after this class, so its records appear under
     * that name.
     */
    public static final Logger LOG = Logger.getLogger(h.class.getName());
    public final Executor executor;
    public final d_2 store;
    public final m_2 settings;
    public final c_2 uploader;
    public final s5.c_2 sink;

    public EventDispatcher(Executor executor, d_2 store, m_2 settings, c_2 uploader, s5.c_2 guard) {
        this.executor = executor;
        this.store = store;
        this.settings = settings;
        this.uploader = uploader;
        this.sink = guard;
    }
}
