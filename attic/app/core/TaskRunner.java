/*
 * Keeps one lazily created TaskRunner whose handler runs on a dedicated MLHandler thread. The
 * static submit does not use that thread. It runs the callable through q7.k_2.INSTANCE and returns
 * a task from w6.f_2 for its result.
 */
package app.core;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class TaskRunner {
	public static TaskRunner instance = null;
	public static final Object lock = new Object();
	public final o6.d_2 handler;

	public TaskRunner(Looper looper) {
		o6.d_2 threadHandler = new o6.d_2(looper);
		Looper.getMainLooper();
		this.handler = threadHandler;
	}

	public static TaskRunner getInstance() {
		Object monitor = lock;
		synchronized(monitor) {
			if(TaskRunner.instance == null) {
				// The thread is started only on the first getInstance call.
				HandlerThread thread = new HandlerThread("MLHandler", 9);
				thread.start();
				Looper looper = thread.getLooper();
				TaskRunner.instance = new TaskRunner(looper);
			}

			return TaskRunner.instance;
		}
	}

	public static w6.j_2 submit(Callable callable) {
		w6.f_2 source = new w6.f_2();
		d0.i_2 runnable = new d0.i_2(callable, 9, source);
		q7.k_2.INSTANCE.execute(runnable);
		return source.a;
	}
}
