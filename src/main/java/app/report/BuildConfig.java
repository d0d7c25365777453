package app.report;

/** The app's language flag: true shows English, false Turkish. App.onCreate sets it from "dil". */
public final class BuildConfig {
    public static volatile boolean english;
}
