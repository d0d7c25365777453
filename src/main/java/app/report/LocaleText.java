package app.report;

/** Picks the Turkish or the English text, by the one language flag that App sets. */
public final class LocaleText {
    public static String pick(String tr, String en) {
        return BuildConfig.english ? en : tr;
    }
}
