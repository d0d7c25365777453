/*
 * Wraps a q7.i_2 as a Callable. Every mode value returns source.a(), so mode does not change the
 * result.
 */
package app.common;

import java.util.concurrent.Callable;

public final class SwitchCallable implements Callable {
	public final int mode;
	public final q7.i_2 source;

	public SwitchCallable(q7.i_2 source, int mode) {
		this.mode = mode;
		this.source = source;
	}

	@Override
	public final Object call() {
		switch(mode) {
			case 0:
				return source.a();

			case 1:
				return source.a();

			default:
				return source.a();
		}
	}
}
