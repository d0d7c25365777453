package b;

/** Named forms of d_2's string and hash helpers. */
public final class ObjectUtils {
    public static String concatIntString(int i, String prefix) { return d_2.h(i, prefix); }
    public static String concatStrings(String a, String b, String c) { return d_2.i(a, b, c); }
    public static String concat(String a, String b, String c) { return d_2.i(a, b, c); }
    public static String appendBoth(StringBuilder sb, String a, String b) { return d_2.j(sb, a, b); }
    public static String appendAndBuild(StringBuilder sb, String a, String b) { return d_2.j(sb, a, b); }
    public static int hashString(int h, int mul, String s) { return d_2.c(h, mul, s); }
    public static int hashLong(long v, int h, int mul) { return d_2.d(v, h, mul); }
}
