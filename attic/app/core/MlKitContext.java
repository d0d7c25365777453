/*
 * Process-wide holder for ML Kit components. initialize must be called exactly once, and
 * getInstance fails its check until then. initialize builds a component registry from discovered
 * components, the application Context and the new MlKitContext itself. It then runs eager
 * component setup. get and getApplicationContext look values up through that registry.
 */
package app.core;

import android.content.Context;

import c6.t_2;

import f7.p_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class MlKitContext {
	public f7.g_2 componentRegistry;
	public static MlKitContext instance = null;
	public static final Object lock = new Object();

	public static MlKitContext getInstance() {
		Object monitor = lock;
		synchronized(monitor) {
			t_2.g("MlKitContext has not been initialized", MlKitContext.instance != null);
			MlKitContext context = MlKitContext.instance;
			t_2.e(context);
			return context;
		}
	}

	public static MlKitContext initialize(Context context) {
		MlKitContext result;
		Object monitor = MlKitContext.lock;
		synchronized(monitor) {
			t_2.g("MlKitContext is already initialized", MlKitContext.instance == null);
			MlKitContext created = new MlKitContext();
			MlKitContext.instance = created;
			Context applicationContext = context.getApplicationContext();
			// Falls back to the given context when it has no application context.
			if(applicationContext != null) {
				context = applicationContext;
			}

			ArrayList discovered = new a2.n_2(context, new p_2()).b();
			ArrayList components = new ArrayList();
			ArrayList instances = new ArrayList();
			components.addAll(discovered);
			instances.add(f7.b_2.b(context, Context.class));
			instances.add(f7.b_2.b(created, MlKitContext.class));
			f7.g_2 registry = new f7.g_2(components, instances);
			created.componentRegistry = registry;
			AtomicReference eagerState = registry.e;
			Boolean initialized = Boolean.TRUE;
			// Only the caller that wins the flag initializes the eager components.
			while(true) {
				// A failed swap with a non-null flag means another caller already started eager
				// setup, so this one just returns. A null flag after a failed swap retries.
				if(!eagerState.compareAndSet(null, initialized)) {
					if(eagerState.get() == null) {
						continue;
					}
				}
				else {
					HashMap map;
					synchronized(registry) {
						// The registry map is copied under its lock, so eager setup runs on a
						// snapshot.
						map = new HashMap(registry.a);
					}
					registry.e(map, true);
				}

				result = MlKitContext.instance;
				break;
			}
		}

		return result;
	}

	public final Object get(Class type) {
		// Calls on a context that is no longer the singleton fail this check.
		t_2.g("MlKitContext has been deleted", MlKitContext.instance == this);
		t_2.e(componentRegistry);
		return this.componentRegistry.a(type);
	}

	public final Context getApplicationContext() {
		return (Context)this.get(Context.class);
	}
}
