/*
 * Static helpers with no shared state: they combine hash codes, build short strings from parts,
 * copy a map into a read-only view, close or release a resource, and turn small integer state
 * codes into upper-case state names. Each method works only from its arguments, so they can be
 * called in any order and from any thread, except that j writes into the builder it is given.
 */
package b;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;


import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;



public abstract class d_2 {


    public static int c(int i, int i2, String str) {
        // Hash-combining step. For example, c(0, 31, "a") = (97 + 0) * 31 = 3007.
        return (str.hashCode() + i) * i2;
    }

    /**
     * Works like c but takes a long, which Long.hashCode folds to an int by XOR-ing its high and
     * low halves; for example, d(5L, 1, 31) = (5 + 1) * 31 = 186.
     */
    public static int d(long j, int i, int i2) {
        return (Long.hashCode(j) + i) * i2;
    }


    /**
     * The exception is returned, not thrown, so the caller writes "throw f(x)" and picks where the
     * throw happens.
     */
    public static ClassCastException f(Object obj) {
        // A null obj throws NullPointerException here instead of yielding the ClassCastException.
        obj.getClass();
        return new ClassCastException();
    }

    /**
     * For example, g(3, 7, "a=", ", b=") gives "a=3, b=7".
     */
    public static String g(int i, int i2, String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        return sb.toString();
    }

    /**
     * For example, h(4, "n=") gives "n=4"; a null str makes the StringBuilder constructor throw
     * NullPointerException.
     */
    public static String h(int i, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        return sb.toString();
    }

    /**
     * Plain concatenation turns any null part into the text "null"; for example, i("a", null, "c")
     * gives "anullc".
     */
    public static String i(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * The text is appended to the caller's own builder, so sb keeps it after the call; for
     * example, a builder holding "x" with "y" and "z" returns "xyz" and is left holding "xyz".
     */
    public static String j(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }



    /**
     * The map is copied before it is wrapped, so later changes to hashMap do not show in the
     * result, and any attempt to change the result throws UnsupportedOperationException.
     */
    public static Map m(HashMap hashMap) {
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }







    public static void t(int i, HashMap hashMap, String str, int i2, String str2) {
        // If str and str2 are equal, the second value replaces the first.
        hashMap.put(str, Integer.valueOf(i));
        // Because this put runs second, str2 wins on equal keys; for example, t(1, m, "k", 2, "k")
        // leaves k mapped to 2.
        hashMap.put(str2, Integer.valueOf(i2));
    }

    public static void u(AutoCloseable closeable) throws Exception {
        // The parameter type makes this true for every non-null argument, so any non-null value is
        // closed here.
        if (closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        if (closeable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) closeable;
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean isTerminated = executorService.isTerminated();
            if (isTerminated) {
                return;
            }
            executorService.shutdown();
            boolean z = false;
            while (!isTerminated) {
                try {
                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException unused) {
                    if (!z) {
                        executorService.shutdownNow();
                        z = true;
                    }
                }
            }
            if (z) {
                Thread.currentThread().interrupt();
                return;
            }
            return;
        }
        if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else {
            if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
                return;
            }
            // Reached when closeable is null.
            throw new IllegalArgumentException();
        }
    }

    public static void v(HashMap hashMap) {
        Collections.unmodifiableMap(new HashMap(hashMap));
    }

    /**
     * Values outside 1..6 give the text "null", not a null reference.
     */
    public static String w(int i) {
        // The codes start at 1, so 0 falls through to the default like any other unknown value.
        switch (i) {
            case 1:
                return "INITIALIZING";
            case 2:
                return "IDLING";
            case 3:
                return "DISABLED";
            case 4:
                return "ENABLED";
            case 5:
                return "ERROR_ENCODER";
            case 6:
                return "ERROR_SOURCE";
            default:
                return "null";
        }
    }

    public static String x(int i) {
        // Values outside 1..5 give the text "null".
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? "null" : "RELEASED" : "READY" : "PENDING_RELEASE" : "INITIALIZING" : "NOT_INITIALIZED";
    }

    public static String y(int i) {
        // Values outside 1..3 give the text "null".
        return i != 1 ? i != 2 ? i != 3 ? "null" : "INACTIVE" : "ACTIVE_NON_STREAMING" : "ACTIVE_STREAMING";
    }

    public static String z(int i) {
        // Values outside 1..3 give the text "null".
        return i != 1 ? i != 2 ? i != 3 ? "null" : "RELEASED" : "STARTED" : "CONFIGURED";
    }
}
