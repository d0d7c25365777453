/*
 * Implements ExecutorService by forwarding each call to the ExecutorService held in field O of
 * q7.g_2. Every method first casts this to q7.g_2, so any subclass of another type fails with
 * ClassCastException on first use. close() adds the AutoCloseable shutdown-and-wait sequence on
 * top of those forwarded calls.
 */
package app.common;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ExecutorServiceWrapper implements ExecutorService, AutoCloseable {
	@Override
	public final List invokeAll(Collection X) throws InterruptedException {
		return ((q7.g_2) this).O.invokeAll(X);
	}

	@Override
	public final Object invokeAny(Collection X) throws InterruptedException, ExecutionException {
		return ((q7.g_2) this).O.invokeAny(X);
	}

	@Override
	public final Future submit(Runnable R) {
		return ((q7.g_2) this).O.submit(R);
	}

	@Override
	public final List invokeAll(Collection X, long time, TimeUnit unit) throws InterruptedException {
		return ((q7.g_2) this).O.invokeAll(X, time, unit);
	}

	@Override
	public final Object invokeAny(Collection X, long time, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return ((q7.g_2) this).O.invokeAny(X, time, unit);
	}

	@Override
	public final Future submit(Runnable R, Object O) {
		return ((q7.g_2) this).O.submit(R, O);
	}

	@Override
	public final Future submit(Callable C) {
		return ((q7.g_2) this).O.submit(C);
	}

	@Override
	public final boolean awaitTermination(long time, TimeUnit unit) throws InterruptedException {
		return ((q7.g_2) this).O.awaitTermination(time, unit);
	}

	/**
	 * Shuts down, then waits in one-day slices until the delegate terminates. The first interrupt
	 * triggers shutdownNow, and later ones only repeat the wait. The thread's interrupt flag is
	 * set again before returning, so callers still see it.
	 */
	@Override
	public final void close() {
		if((ExecutorService) this != ForkJoinPool.commonPool()) {
			boolean finished = isTerminated();
			boolean interrupted = false;
			if(!finished) {
				shutdown();
				do {
					try {
						finished = awaitTermination(1, TimeUnit.DAYS);
					} catch(InterruptedException interrupt) {
						if(!interrupted) {
							interrupted = true;
							shutdownNow();
						}
					}
				} while(!finished);

				if(interrupted) Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public final boolean isShutdown() {
		return ((q7.g_2) this).O.isShutdown();
	}

	@Override
	public final boolean isTerminated() {
		return ((q7.g_2) this).O.isTerminated();
	}

	@Override
	public final void shutdown() {
		((q7.g_2) this).O.shutdown();
	}

	@Override
	public final List shutdownNow() {
		return ((q7.g_2) this).O.shutdownNow();
	}

	/**
	 * Reports the delegate's description, not this wrapper's.
	 */
	@Override
	public final String toString() {
		return ((q7.g_2) this).O.toString();
	}
}
