/*
 * Each step can fail (package lookup, missing SHA-256 provider, empty signer list) and every
 * failure ends in the same null result, so callers need only one null check. The package query
 * differs by SDK level, but both branches end in one Signature array.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * The app's signing certificate as a SHA-256 digest (lowercase hex), the form the licence check
 * reports. Null when the package or its certificate cannot be read.
 */
public final class SignatureChecker {
    /**
     * Not instantiated; signature is the only entry point.
     */
    private SignatureChecker() {
    }

    public static String signature(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            Signature[] sigs;
            // From API 28 the signer list comes from signingInfo. Older releases read the
            // signatures field via GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // signingInfo may be null, which leads to the null return below.
                sigs = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                sigs = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (sigs == null || sigs.length == 0) return null;
            // Only the first signer is hashed.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sigs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, and a negative byte prints unsigned (-1 gives
                // "ff"), so 32 digest bytes always give 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
