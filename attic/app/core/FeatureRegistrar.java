/*
 * Mixes unrelated helpers. r() builds a component chosen by variant. filterProtocols and
 * encodeProtocols prepare protocol-name lists, deleteSpansAtSelection removes whole z_2 spans
 * around a collapsed text cursor, and isDalvik checks the VM name. encodeProtocols relies on
 * filterProtocols. The camera constructor registers a torch quirk through CommonComponents and a
 * dispatcher through bf.
 */
package app.core;

import a2.z_2;

import android.hardware.camera2.CameraCharacteristics;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import d7.p_2;

import f9.s_2;

import java.io.EOFException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.common.CommonComponents;
import app.ui.CallbackDispatcher;

import app.report.bf;

public final class FeatureRegistrar implements a3.f_2, i4.e_2, f7.c_2, w6.c_2, t5.a_2 {
	// Selects which component r() creates.
	public final int variant;

	public FeatureRegistrar(int i) {
		variant = i;
	}

	public FeatureRegistrar(q.j_2 cameraConfigProvider, r.c_2 characteristics, w7.h configBuilder, c0.l_2 executor, c0.f_2 scheduler) {
		variant = 12;
		Integer level = (Integer)characteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
		if(level != null) {
			level.intValue();
		}

		new CommonComponents(configBuilder);
		bf.a(new CallbackDispatcher(14, characteristics));
	}

	/**
	 * Drops every HTTP_1_0 entry, then maps the rest to their O values in order. For [HTTP_1_0,
	 * HTTP_2] the result holds one value.
	 */
	public static ArrayList filterProtocols(List protocols) {
		q8.g_2.e(protocols, "protocols");
		ArrayList list = new ArrayList();
		for(Object protocol : protocols) {
			if(((s_2)protocol) != s_2.HTTP_1_0) {
				list.add(protocol);
			}
		}
		ArrayList list2 = new ArrayList(d8.l_2.f(list));
		int i = 0;
		int size = list.size();
		while(i < size) {
			list2.add(((s_2)list.get(i)).O);
			++i;
		}
		return list2;
	}

	@Override
	public final void I(Exception exception) {
		Log.e("OptionalModuleUtils", "Failed to check feature availability", exception);
	}

	@Override
	public final long e() {
		// Wall-clock time, which can jump when the system clock changes.
		return System.currentTimeMillis();
	}

	@Override
	public final long g(long offset) {
		return offset;
	}

	@Override
	public final void n(int code, Object message) {

	}

	@Override
	public final void m() {

	}

	@Override
	public final Object r(f7.s_2 container) {
		switch(variant) {
			case 9: {
				Object model = r7.a_2.P;
				MlKitContext context = (MlKitContext)container.a(MlKitContext.class);
				return new r7.a_2(0);
			}

			// Any variant other than 9 starts a daemon MlKitCleaner thread over the cleaner's
			// queue and set, so that thread never keeps the process alive. The cleaner's own
			// reference is added to the set before the thread starts.
			default: {
				q7.a_2 cleaner = new q7.a_2();
				a2.o_2 cleaningTask = new a2.o_2(2);
				ReferenceQueue cleanerQueue = cleaner.a;
				Set set = cleaner.b;
				q7.j_2 cleanerReference = new q7.j_2(cleaner, cleanerQueue, set, cleaningTask);
				set.add(cleanerReference);
				p_2 runnable = new p_2(cleanerQueue, 8, set);
				Thread thread = new Thread(runnable, "MlKitCleaner");
				thread.setDaemon(true);
				thread.start();
				return cleaner;
			}
		}
	}

	/**
	 * Passes each filtered name's length to the buffer, then the name itself, and returns all
	 * buffered bytes. An empty or all-HTTP_1_0 list gives an empty array.
	 */
	public static byte[] encodeProtocols(List list) throws EOFException {
		q8.g_2.e(list, "protocols");
		s9.f_2 buffer = new s9.f_2();
		ArrayList list2 = FeatureRegistrar.filterProtocols(list);
		int i = 0;
		int size = list2.size();
		while(i < size) {
			String s = (String)list2.get(i);
			++i;
			int length = s.length();
			buffer.O(length);
			buffer.T(s);
		}
		return buffer.A(buffer.P);
	}

	/**
	 * Acts only when the editable exists, both lengths are non-negative and the selection is a
	 * collapsed cursor. The range around the cursor is measured in code points or chars, widened
	 * to cover every z_2 span it touches, and deleted in one batch edit. With no such span nothing
	 * is deleted and the method returns false.
	 */
	public static boolean deleteSpansAtSelection(c2.b_2 ic, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
		if(editable != null && beforeLength >= 0 && afterLength >= 0) {
			int start = Selection.getSelectionStart(editable);
			int end = Selection.getSelectionEnd(editable);
			if(start != -1 && end != -1 && start == end) {
				int rangeEnd;
				if(inCodePoints) {
					// Step back by whole code points; -1 marks a broken surrogate pair.
					int remaining = Math.max(beforeLength, 0);
					int textLength = editable.length();
					backward: {
						if(start >= 0 && textLength >= start && remaining >= 0) {
							invalidBackward: while(true) {
								boolean pendingLow = false;
								while(true) {
									if(remaining == 0) {
										break backward;
									}
									// Running past the text start clamps start to 0 unless a low
									// surrogate still waits for its high half. Example: in "a"
									// plus one emoji with the cursor at 3 and beforeLength 1,
									// index 2 is the low half and index 1 the high half, so start
									// ends at 1.
									if(--start < 0) {
										if(pendingLow) {
											break invalidBackward;
										}
										start = 0;
										break backward;
									}
									char c = editable.charAt(start);
									if(pendingLow) {
										if(!Character.isHighSurrogate(c)) {
											break invalidBackward;
										}
										--remaining;
										break;
									}
									if(!Character.isSurrogate(c)) {
										--remaining;
										continue;
									}
									if(Character.isHighSurrogate(c)) {
										break invalidBackward;
									}
									pendingLow = true;
								}
							}
						}
						start = -1;
					}
					// Step forward by whole code points; -1 marks a broken surrogate pair.
					int remainingAfter = Math.max(afterLength, 0);
					// rangeEnd starts as the text length, so running off the end leaves it there.
					// Reaching the count sets it to end instead.
					rangeEnd = editable.length();
					forward: {
						if(end >= 0 && rangeEnd >= end && remainingAfter >= 0) {
							invalidForward: while(true) {
								boolean pendingHigh = false;
								while(true) {
									if(remainingAfter == 0) {
										rangeEnd = end;
										break forward;
									}
									if(end >= rangeEnd) {
										if(pendingHigh) {
											break invalidForward;
										}
										break forward;
									}
									char c = editable.charAt(end);
									if(pendingHigh) {
										if(!Character.isLowSurrogate(c)) {
											break invalidForward;
										}
										--remainingAfter;
										++end;
										break;
									}
									if(!Character.isSurrogate(c)) {
										--remainingAfter;
										++end;
										continue;
									}
									if(Character.isLowSurrogate(c)) {
										break invalidForward;
									}
									++end;
									pendingHigh = true;
								}
							}
						}
						rangeEnd = -1;
					}
					if(start == -1 || rangeEnd == -1) {
						return false;
					}
				}
				else {
					// Char mode clamps to the text bounds and ignores surrogates.
					start = Math.max(start - beforeLength, 0);
					rangeEnd = Math.min(end + afterLength, editable.length());
				}
				z_2[] spans = editable.getSpans(start, rangeEnd, z_2.class);
				if(spans != null && spans.length > 0) {
					for(z_2 span : spans) {
						int spanStart = editable.getSpanStart(span);
						int spanEnd = editable.getSpanEnd(span);
						start = Math.min(spanStart, start);
						rangeEnd = Math.max(spanEnd, rangeEnd);
					}
					int from = Math.max(start, 0);
					int to = Math.min(rangeEnd, editable.length());
					ic.beginBatchEdit();
					editable.delete(from, to);
					ic.endBatchEdit();
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * True only when the java.vm.name property is exactly Dalvik. A missing property gives false.
	 */
	public static boolean isDalvik() {
		return "Dalvik".equals(System.getProperty("java.vm.name"));
	}
}
