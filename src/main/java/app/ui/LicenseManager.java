package app.ui;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.report.LocaleText;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lisans durumu, cihaz kimliği ve Drive yetkisi yardımcıları.
 */
public final class LicenseManager {

    /**
     * Two separate instances. appendLog and recordTrialTime lock per instance, so calls made
     * through instance and through secondary do not exclude each other.
     */
    public static final LicenseManager instance = new LicenseManager();
    public static final LicenseManager secondary = new LicenseManager();

    /**
     * Android ID'nin SHA-256 özetinin ilk 12 onaltılık hanesi, 4'lü gruplar halinde tireyle
     * ayrılmış. Android ID okunamazsa "unknown" özetlenir.
     */
    public static String hashedDeviceId(Context ctx) {
        // Checked exceptions from the digest lookup are rethrown unchanged through sneakyThrow, so
        // this method needs no throws clause.
        try {
            String id = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
            // A null Android ID falls back to one fixed string, so every such device gets the same
            // hashed ID.
            String s = id == null ? "unknown" : id;
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(s.getBytes(Charsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Two uppercase hex digits per byte, so the 32-byte SHA-256 digest gives 64
                // characters before shortening.
                builder.append(String.format("%02X", b));
            }
            return String.join("-", StringsKt.chunked(StringsKt.take(builder.toString(), 12), 4));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Drive yetkisini geri alır: belirteci OAuth uç noktasında iptal eder, ardından Play
     * hizmetleri üzerinden erişimi kaldırır. Sonuç metni oluşturulur ama kullanılmaz.
     */
    public static void revokeDriveAccess(Context context, String accountName) {
        // When silent authorization fails, nothing is revoked, either at the endpoint or through
        // Play services.
        AuthorizationResult auth = authorizeSilently(context, accountName);
        if (auth == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        String token = auth.getAccessToken();
        // Without a token the endpoint call is skipped, but the Play services revoke below still
        // runs.
        if (token != null && token.length() != 0) {
            try {
                FormBody body = new FormBody.Builder().add("token", token).build();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // zaman aşımları (saniye)
                clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
                clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
                OkHttpClient client = clientBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                // A setting points the OAuth endpoint elsewhere (runs and tests: the stand-in on
                // this machine).
                requestBuilder.url(System.getProperty("kargokolay.oauth.url", "https://oauth2.googleapis.com").concat("/revoke"));
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                // A failure while reading the status goes to the outer catch, which records only
                // its class name.
                try (Response response = client.newCall(request).execute()) {
                    int code = response.code();
                    builder.append("revoke:");
                    builder.append(code);
                    response.isSuccessful();
                }
            } catch (Exception e) {
                builder.append("revoke:");
                builder.append(e.getClass().getSimpleName());
            }
        }
        GoogleSignInAccount signInAccount = auth.toGoogleSignInAccount();
        Account account = null;
        // The account name from the authorization result takes priority. The passed accountName is
        // used only when that name is missing.
        if (signInAccount != null) {
            String name = signInAccount.getEmail();
            if (name != null) {
                account = new Account(name, "com.google");
            }
        }
        // accountName must not be null. When it is empty and the result has no account, the Play
        // services revoke is skipped.
        if (account == null && accountName.length() > 0) {
            account = new Account(accountName, "com.google");
        }
        if (account != null) {
            try {
                List<Scope> scopes = CollectionsKt.listOf(new Scope("https://www.googleapis.com/auth/drive.file"));
                RevokeAccessRequest request = RevokeAccessRequest.builder().setScopes(scopes).setAccount(account).build();
                Task<Void> task = Identity.getAuthorizationClient(context).revokeAccess(request);
                // Waits with a limit of 20, shorter than the 30 used for authorization. A failure
                // or timeout shows only as an exception class name.
                Tasks.await(task, 20L, TimeUnit.SECONDS);
                builder.append(" play:ok");
            } catch (Exception e) {
                builder.append(" play:");
                builder.append(e.getClass().getSimpleName());
            }
        } else {
            builder.append(" hesap:yok");
        }
    }

    /**
     * Drive dosya yetkisini ister ve sonucu 30 saniye bekler. Sonuç ek adım gerektiriyorsa
     * ya da hata olursa null döner.
     */
    public static AuthorizationResult authorizeSilently(Context context, String accountName) {
        try {
            AuthorizationClient client = Identity.getAuthorizationClient(context);
            List<Scope> scopes = CollectionsKt.listOf(new Scope("https://www.googleapis.com/auth/drive.file"));
            // The list built above always holds one scope, so this check cannot fail here.
            Preconditions.checkArgument(!scopes.isEmpty(), "requestedScopes cannot be null or empty");
            // An empty name sends no account. A null name throws, and the catch below turns that
            // into null.
            Account account = accountName.length() > 0 ? new Account(accountName, "com.google") : null;
            AuthorizationRequest.Builder request = AuthorizationRequest.builder().setRequestedScopes(scopes);
            if (account != null) request.setAccount(account);
            Task<AuthorizationResult> task = client.authorize(request.build());
            AuthorizationResult result = Tasks.await(task, 30L, TimeUnit.SECONDS);
            // A result that needs a consent screen (a pending intent) falls through to null, so
            // callers cannot tell it apart from an error.
            if (result.getPendingIntent() == null) {
                return result;
            }
        } catch (Exception e) {
        }
        // Every exception, including a timed-out wait, ends here as null.
        return null;
    }

    /**
     * Dosyaya bir satır ekler; 2 MB'ı aşınca ".1" yedeğine döndürür. Dosya yoksa ve başlık
     * verilmişse önce başlık yazılır. Hatalar sessizce yutulur.
     */
    public synchronized void appendLog(Context ctx, String fileName, String line, String header) {
        try {
            File dir = ctx.getExternalFilesDir(null);
            if (dir == null) return;
            File f = new File(dir, fileName);
            // Rotates once the file is over 2 × 1024 × 1024 = 2,097,152 bytes. The old backup is
            // deleted first, so only one generation is kept.
            if (f.exists() && f.length() > 2 * 1024 * 1024) {
                File old = new File(dir, fileName + ".1");
                old.delete();
                f.renameTo(old);
            }
            // A file that is new or was just rotated starts with the header. An existing file
            // never gets one.
            if (!f.exists() && header != null) {
                FilesKt.writeText(f, header, Charsets.UTF_8);
            }
            FilesKt.appendText(f, line, Charsets.UTF_8);
        } catch (Exception e) {
        }
    }

    /**
     * Şimdiye kadar görülen en büyük zamanı kalıcı olarak saklar ve döndürür; telefon saatini
     * geri almak denemeyi uzatmaz.
     */
    public synchronized long recordTrialTime(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("trial", 0);
        long now = System.currentTimeMillis();
        // Never goes backward. With a stored 1,000,000 and a clock reading of 900,000, the result
        // is 1,000,000. A forward clock jump stays stored for good.
        long last = Math.max(now, sp.getLong("last", 0L));
        // apply writes asynchronously. The value is returned before it is known to be on disk.
        sp.edit().putLong("last", last).apply();
        return last;
    }

    /**
     * true ise kayıt kapalı: durum LICENSED ya da TRIAL değil (OFFLINE da kapalı sayılır).
     */
    public boolean needsLicense(Context ctx) {
        LicenseState2 s = getLicenseStatus(ctx);
        // Blocks on every other state, EXPIRED and OFFLINE included.
        return s != LicenseState2.LICENSED && s != LicenseState2.TRIAL;
    }

    /** Deneme bitişine kalan gün sayısı (yukarı yuvarlanır); bilgi yoksa ya da süre geçtiyse 0. */
    public int remainingTrialDays(Context activity) {
        LicenseState st = LicenseApi.readLicense(activity);
        if (st == null) return 0;
        // Also advances the stored trial time as a side effect.
        long left = st.trialEnd - recordTrialTime(activity);
        if (left <= 0) return 0;
        // Ceiling division by 86,400,000 ms per day. 1 ms left gives 1, 86,400,000 gives 1, and
        // 86,400,001 gives 2.
        return (int) ((left + 86_399_999L) / 86_400_000L);
    }

    /**
     * Kayıt kapalıyken gösterilecek neden; diğer durumlarda boş metin.
     */
    public String blockMessage(Context ctx) {
        // Goes through getLicenseStatus, so this also writes the trial time.
        switch (getLicenseStatus(ctx)) {
            case OFFLINE:
                return LocaleText.pick("Lisans durumu doğrulanamadı. İnternete bağlanıp tekrar deneyin.",
                        "License status could not be verified. Connect to the internet and try again.");
            case EXPIRED:
                return LocaleText.pick("Deneme süresi doldu. Kayıt yapmaya devam etmek için lisans alın.",
                        "The trial has ended. Get a license to keep recording.");
            default:
                return "";
        }
    }

    /**
     * Order matters. Missing data or a record past exp yields OFFLINE before status is checked,
     * even for "licensed".
     */
    public LicenseState2 getLicenseStatus(Context ctx) {
        LicenseState st = LicenseApi.readLicense(ctx);
        if (st == null) return LicenseState2.OFFLINE;
        long now = recordTrialTime(ctx); // geri sarmaya karşı azaltılamaz zaman
        if (now > st.exp) return LicenseState2.OFFLINE;
        if ("licensed".equals(st.status)) return LicenseState2.LICENSED;
        // The trial ends exactly at trialEnd because the comparison is strict.
        if ("trial".equals(st.status) && now < st.trialEnd) return LicenseState2.TRIAL;
        return LicenseState2.EXPIRED;
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked throwable leaves unchecked.
     * The return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
