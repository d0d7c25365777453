/*
 * Talks to a license server over HTTP and keeps its signed answer in the lisans_sunucu
 * preferences. activate and checkTrial build JSON bodies keyed by a hashed device id and send them
 * through postRequest. postRequest stores the payload and signature only when verifySignature
 * accepts them. readLicense later reloads that payload, verifies it again, checks that it belongs
 * to this device, and turns it into a LicenseState. After a successful check, checkTrial also
 * tries to activate any key left under license_key.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.report.SignatureChecker;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sunucu lisans doğrulayıcı.
 */
public abstract class LicenseApi {
    /**
     * One client is shared by every request. It waits 15 s to connect and 20 s per read; a timeout
     * surfaces in postRequest as "network".
     */
    public static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, unit);
        builder.readTimeout(20L, unit);
        httpClient = builder.build();
    }

    /**
     * Returns postRequest's result: null when the key was accepted with a verified payload,
     * otherwise an error code. The key is trimmed, upper-cased with the root locale and stripped
     * of all inner whitespace, so " ab12 cd34 " is sent as "AB12CD34".
     */
    public static String activate(Context ctx, String key) {
        try {
            JSONObject jo = new JSONObject();
            JSONObject body = jo.put("d", LicenseManager.hashedDeviceId(ctx));
            String cleanKey = StringsKt.trim((CharSequence) key).toString().toUpperCase(Locale.ROOT);
            Pattern compile = Pattern.compile("\\s+");
            Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
            Matcher matcher = compile.matcher(cleanKey);
            return postRequest(ctx, "/activate", body.put("key", matcher.replaceAll("")));
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any checked exception, such as a JSONException from put,
            // without wrapping it or declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the device id, app version, first-use time and at most the first 16 characters of the
     * app signature to /check. It returns that request's error code, or null on success.
     */
    public static String checkTrial(Context ctx) {
        try {
            JSONObject body = new JSONObject()
                    .put("d", LicenseManager.hashedDeviceId(ctx))
                    .put("v", UpdateChecker.getVersionName(ctx));
            SharedPreferences trialPrefs = ctx.getSharedPreferences("trial", 0);
            long firstSeen = trialPrefs.getLong("first", 0);
            // A missing or non-positive first-use time is replaced by the current time and saved,
            // so later checks keep sending that same value.
            if (firstSeen <= 0) {
                firstSeen = System.currentTimeMillis();
                trialPrefs.edit().putLong("first", firstSeen).apply();
            }
            String sig = SignatureChecker.signature(ctx);
            if (sig != null) {
                sig = StringsKt.take(sig, 16);
            } else {
                // A null signature is sent as an empty string.
                sig = "";
            }
            body.put("f", firstSeen).put("sg", sig);
            String trialErr = postRequest(ctx, "/check", body);
            if (trialErr == null) {
                SharedPreferences trialPrefs2 = ctx.getSharedPreferences("trial", 0);
                String pendingKey = trialPrefs2.getString("license_key", null);
                // A pending key is dropped if the freshly stored license already has status
                // licensed. Otherwise the key is activated and removed only when activation
                // succeeds, so a failed activation is tried again after the next successful check.
                if (pendingKey != null) {
                    LicenseState st = readLicense(ctx);
                    if (Intrinsics.areEqual(st != null ? st.status : null, "licensed")) {
                        ctx.getSharedPreferences("trial", 0).edit().remove("license_key").apply();
                    } else {
                        String actErr = activate(ctx, pendingKey);
                        if (actErr == null) {
                            ctx.getSharedPreferences("trial", 0).edit().remove("license_key").apply();
                        }
                    }
                }
            }
            return trialErr;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when nothing is stored, when the signature does not verify, when the payload's
     * d differs from this device's hashed id, or when any of s, fs, te, now or exp is missing or
     * malformed. An empty k becomes a null key.
     */
    public static LicenseState readLicense(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("lisans_sunucu", 0);
        String p = prefs.getString("p", null);
        if (p == null) return null;
        String sig = ctx.getSharedPreferences("lisans_sunucu", 0).getString("sig", null);
        if (sig == null || !verifySignature(p, sig)) return null;
        try {
            JSONObject js = new JSONObject(p);
            // Cihaz kimliği kontrolü
            if (!Intrinsics.areEqual(js.optString("d"), LicenseManager.hashedDeviceId(ctx))) return null;
            String status = js.getString("s");
            Intrinsics.checkNotNullExpressionValue(status, "getString(...)");
            long fs = js.getLong("fs");
            long te = js.getLong("te");
            long now = js.getLong("now");
            long exp = js.getLong("exp");
            String k = js.optString("k");
            return new LicenseState(status, fs, te, now, exp, k.length() == 0 ? null : k);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null after a verified payload is stored. Otherwise it returns "network",
     * "bad_signature", the server's "error" text, or "http_" followed by the status code. The
     * server's address is the setting kargokolay.license.url when it is set.
     */
    public static String postRequest(Context ctx, String path, JSONObject body) {
        Response response;
        try {
            Request.Builder rb = new Request.Builder();
            rb.url(System.getProperty("kargokolay.license.url", "https://license.example/api/mobil").concat(path));
            String raw = body.toString();
            Intrinsics.checkNotNullExpressionValue(raw, "toString(...)");
            rb.post(RequestBody.create(raw, MediaType.get("application/json; charset=utf-8")));
            response = httpClient.newCall(rb.build()).execute();
        } catch (Exception e) {
            // Any failure before a response arrives, including a timeout or an invalid address, is
            // reported as "network".
            return "network";
        }
        // Yanıt her durumda kapatılır; kapatma hatası da "network" sayılır.
        try (Response closing = response) {
            ResponseBody responseBody = response.body();
            String rawJson = responseBody != null ? responseBody.string() : "";
            JSONObject json = null;
            // A body that is not a JSON object leaves json null, which skips both storing the
            // payload and reading an error.
            try { json = new JSONObject(rawJson); } catch (Exception e) { }
            if (response.isSuccessful()) {
                if (json != null) {
                    // optString gives an empty string for a missing field. An absent p or sig
                    // therefore reaches verifySignature as empty text and ends as "bad_signature"
                    // instead of an exception.
                    String p = json.optString("p");
                    String sig = json.optString("sig");
                    Intrinsics.checkNotNull(p); Intrinsics.checkNotNull(sig);
                    if (verifySignature(p, sig)) {
                        // Only a verified pair is stored, together with the time of this check,
                        // which lastCheckTime reads back.
                        ctx.getSharedPreferences("lisans_sunucu", 0).edit()
                                .putString("p", p).putString("sig", sig)
                                .putLong("son_kontrol", System.currentTimeMillis()).apply();
                        return null;
                    }
                    return "bad_signature";
                }
            }
            // A failed status, or a success whose body is not JSON, ends up here. A non-empty
            // error field wins; otherwise the status code is used. For example, a 503 with no
            // error field gives "http_503", and a 200 with a non-JSON body gives "http_200".
            String err = null;
            if (json != null) {
                String error = json.optString("error");
                if (error != null && error.length() != 0) err = error;
            }
            return err != null ? err : "http_" + response.code();
        } catch (Exception e) {
            return "network";
        }
    }

    // 64 baytlık r||s imzasını DER biçimine çevirip doğrular.
    public static boolean verifySignature(String payloadJson, String sigB64) {
        try {
            // Base64 text that cannot be decoded throws and is caught below, so it returns false
            // just like a wrong length.
            byte[] sig = Base64.decode(sigB64, 0);
            if (sig.length != 64) return false;
            KeyFactory kf = KeyFactory.getInstance("EC");
            // The embedded key is an X.509 SubjectPublicKeyInfo for an EC key. The payload is
            // checked with SHA-256 over its UTF-8 bytes against that key.
            byte[] spki = Base64.decode("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEqpL56KlYY1laN694fFdS8avaMQkjTW1BUNJl4bRYQ+PTNZY+dK0ryazLWWpQa28ZiC7Pyyu9qvMbBySEkws99g==", 0);
            PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(spki));
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initVerify(pub);
            byte[] payloadBytes = payloadJson.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(payloadBytes, "getBytes(...)");
            s.update(payloadBytes);
            byte[] r = toDerInteger(ArraysKt.copyOfRange(sig, 0, 32));
            byte[] ss = toDerInteger(ArraysKt.copyOfRange(sig, 32, 64));
            // Each INTEGER is tag 2 followed by a one-byte length. Each value is at most 33 bytes,
            // so the SEQUENCE content is at most 70 bytes and short-form lengths are always
            // enough.
            byte[] content = ArraysKt.plus(ArraysKt.plus(
                    ArraysKt.plus(new byte[]{2, (byte)r.length}, r),
                    new byte[]{2, (byte)ss.length}), ss);
            byte[] der = ArraysKt.plus(new byte[]{0x30, (byte)content.length}, content);
            return s.verify(der);
        } catch (Exception e) {
            return false;
        }
    }

    // Baştaki sıfırları atar; işaret biti doluysa başa 0 ekler (DER INTEGER).
    public static byte[] toDerInteger(byte[] in) {
        // At least one byte is always kept. Example: 00 00 9F … loses both leading zeros, then
        // gains a single 0 because 0x9F has its top bit set, so a DER reader still reads a
        // positive number.
        int start = 0;
        while (start < in.length - 1 && in[start] == 0) start++;
        byte[] res = ArraysKt.copyOfRange(in, start, in.length);
        if ((res[0] & 0x80) != 0) res = ArraysKt.plus(new byte[]{0}, res);
        return res;
    }

    public static long lastCheckTime(Context ctx) {
        // Returns the time in milliseconds of the last verified response, or 0 if none was stored.
        return ctx.getSharedPreferences("lisans_sunucu", 0).getLong("son_kontrol", 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave a method that does not declare it. The
        // RuntimeException return type is never produced; it only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
