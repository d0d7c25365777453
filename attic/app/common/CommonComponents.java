/*
 * Bundles small services behind many single-method interfaces. The kind field picks which
 * component r() builds. The other methods forward to Android clocks, CamcorderProfile lookups, a
 * new single-thread executor and a two-step module check. Static helpers wrap strings as s9.i_2
 * byte values. OptionalModuleInitializer lazily stores a kind-0 instance in the static field.
 */
package app.common;

import android.content.Context;
import android.media.CamcorderProfile;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;

import app.core.MlKitContext;

import h4.i1_2;
import h4.k1;
import h4.l1_2;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import s2.t0_2;

public final class CommonComponents implements b0.d_2, k1, n5.b_2, m6.c_2, f7.c_2, q.d_2, w6.c_2, t5.a_2 {
	/**
	 * Null until OptionalModuleInitializer creates it under the class lock.
	 */
	public static CommonComponents instance = null;
	// Selects which component r() creates.
	public final int kind;

	public CommonComponents(w7.h configBuilder) {
		kind = 16;
		// Constructing this kind registers UseTorchAsFlashQuirk on the caller's builder.
		configBuilder.a(UseTorchAsFlashQuirk.class);
	}

	public CommonComponents(g.m_2 activity, a3.k_2 listener) {
		kind = 4;
		int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		GestureDetector detector = new GestureDetector(activity, new c1.a_2(this));
	}

	public CommonComponents(int kind) {
		this.kind = kind;
	}

	@Override
	public final void a() {

	}

	@Override
	public final void I(Exception exception) {
		Log.e("OptionalModuleUtils", "Failed to request modules install request", exception);
	}

	@Override
	public final c3.b_2 b(Context context, String moduleId, m6.b_2 checker) {
		c3.b_2 result = new c3.b_2();
		// A nonzero first code sets c to -1 and skips the second check. A nonzero second code sets
		// c to 1.
		if((result.a = checker.k(context, moduleId)) != 0) {
			result.c = -1;
			return result;
		}

		if((result.b = checker.s(context, moduleId, true)) != 0) {
			result.c = 1;
		}

		return result;
	}

	@Override
	public final void c(String value) {

	}

	@Override
	public final void close(){

	}

	@Override
	public final CamcorderProfile d(int cameraId, int quality) {
		return CamcorderProfile.get(cameraId, quality);
	}

	@Override
	public final long e() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	public final l1_2 f(Context context, l2.h spec, l2.j_2 provider, d5.m_2 listener, t0_2 executor, List list, long time) {
		return new i1_2(context, spec, provider, listener, executor, list, time);
	}

	@Override
	public final boolean g(int cameraId, int quality) {
		return CamcorderProfile.hasProfile(cameraId, quality);
	}

	/**
	 * Odd lengths throw, and empty input gives an empty value. The even-index character's value
	 * fills the high four bits and the next character's value is added, so 10 and 15 give 175,
	 * stored as byte -81.
	 */
	public static s9.i_2 hexToBytes(String hex) {
		int index;
		if(hex.length() % 2 != 0) {
			throw new IllegalArgumentException("Unexpected hex string: " + hex);
		}

		int size = hex.length() / 2;
		byte[] bytes = new byte[size];
		for(index = 0; index < size; ++index) {
			bytes[index] = (byte)((t9.b_2.a(hex.charAt(index * 2)) << 4) + t9.b_2.a(hex.charAt(index * 2 + 1)));
		}

		return new s9.i_2(bytes);
	}

	@Override
	public final Object get() {
		// Each call builds a new executor with its own thread.
		return new c0.i_2(Executors.newSingleThreadExecutor());
	}

	public static s9.i_2 stringToBytes(String text) {
		q8.g_2.e(text, "<this>");
		byte[] bytes = text.getBytes(w8.a_2.a);
		q8.g_2.d(bytes, "this as java.lang.String).getBytes(charset)");
		s9.i_2 byteString = new s9.i_2(bytes);
		byteString.Q = text;
		return byteString;
	}

	@Override
	public final Object r(f7.s_2 container) {
		// Kinds other than 10 and 11, including 0, 4 and 16, build the three-dependency default.
		switch(kind) {
			case 10:
				return new q7.d_2(container.b(q7.g_2.class));

			case 11:
				return new p7.b_2(container.b(o7.a_2.class));

			default:
				return new w7.b_2((w7.d_2)container.a(w7.d_2.class), (q7.d_2)container.a(q7.d_2.class), (MlKitContext)container.a(MlKitContext.class));
		}
	}

	/**
	 * Truncates, so 1,999 ns becomes 1 µs.
	 */
	public static long microTime() {
		return TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
	}
}
