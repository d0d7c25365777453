/*
 * Writes one settings value, chosen by kind, into the "ayarlar" preferences of the settings screen
 * and returns Unit, except kind 4, which converts dp to pixels. Kind 0 also calls
 * Compressor.schedule and, when switched on, shows a caution dialog. Kind 6 asks for the
 * RECORD_AUDIO permission when it is not yet granted. Values are cast and unboxed, so a null or
 * wrongly typed value throws.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.Compressor;
import com.bradetor.kargokolay.mobil.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Stores a changed settings value; kind selects which setting is handled.
public final class SettingsChangeHandler implements Function1 {
    /**
     * Each kind maps to one preference key: 0 "oto_sikistir", 1 "sadece_yuklenen", 2 "ses", 3
     * "titresim", 5 "damga", 6 "ses_kaydi", 7 "azami_dk" as an int, and every other kind except 4
     * "zincir_okutma".
     */
    public final int kind;
    public final SettingsActivity activity;

    /**
     * The activity supplies the preferences for every kind, and for kinds 0 and 6 it is also the
     * dialog and permission context.
     */
    public SettingsChangeHandler(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                boolean enabled = ((Boolean) value).booleanValue();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so any read of these preferences made by the schedule call after it
                // already sees the new value.
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putBoolean("oto_sikistir", enabled).apply();
                // schedule runs on every change, whether the setting was turned on or off, and
                // only after the new value is stored.
                Compressor.INSTANCE.schedule(activity);
                // The caution dialog appears only when the setting is switched on; turning it off
                // stores the value and reschedules silently.
                if (enabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(LocaleText.pick("Dikkat", "Caution"));
                    builder.setMessage(LocaleText.pick("Otomatik s\u0131k\u0131\u015ft\u0131rmada orijinal y\u00fcksek kaliteli video silinir, yerine k\u00fc\u00e7\u00fclt\u00fclm\u00fc\u015f s\u00fcr\u00fcm kal\u0131r. Delil kalitesi \u00f6nemliyse kapal\u0131 tutun ya da yaln\u0131zca payla\u015f\u0131rken k\u00fc\u00e7\u00fclt\u00fcn (Kay\u0131tlar \u2192 Payla\u015f).",
                            "With automatic compression the original high-quality video is deleted and the compressed version is kept. If evidence quality matters, keep this off or compress only when sharing (Recordings \u2192 Share)."));
                    // A null listener on the positive button means the button only closes the
                    // dialog.
                    builder.setPositiveButton(LocaleText.pick("Anlad\u0131m", "Got it"), null);
                    builder.show();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean enabled = ((Boolean) value).booleanValue();
                Intrinsics.checkNotNullParameter(activity, "ctx");
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putBoolean("sadece_yuklenen", enabled).apply();
                return Unit.INSTANCE;
            }
            case 2: {
                boolean enabled = ((Boolean) value).booleanValue();
                Intrinsics.checkNotNullParameter(activity, "ctx");
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putBoolean("ses", enabled).apply();
                return Unit.INSTANCE;
            }
            case 3: {
                boolean enabled = ((Boolean) value).booleanValue();
                Intrinsics.checkNotNullParameter(activity, "ctx");
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putBoolean("titresim", enabled).apply();
                return Unit.INSTANCE;
            }
            case 4: {
                int dp = (Integer) value;
                // This case returns the dp amount in pixels, not Unit.
                return UiFactory.dp(activity, dp);
            }
            case 5: {
                boolean enabled = ((Boolean) value).booleanValue();
                Intrinsics.checkNotNullParameter(activity, "ctx");
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putBoolean("damga", enabled).apply();
                return Unit.INSTANCE;
            }
            case 6: {
                boolean enabled = ((Boolean) value).booleanValue();
                // Turning the setting off always stores false. Turning it on stores true only if
                // RECORD_AUDIO is already granted. Otherwise only request code 72 is sent and nothing
                // is stored here. Unlike the other cases, these writes use commit, which is
                // synchronous.
                if (!enabled) {
                    Intrinsics.checkNotNullParameter(activity, "ctx");
                    activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putBoolean("ses_kaydi", false).commit();
                } else if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putBoolean("ses_kaydi", true).commit();
                } else {
                    // The permission request is asynchronous, and request code 72 identifies this
                    // request in the activity's permission result callback.
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 72);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                // The minutes value is stored as an int, unlike the boolean keys of the other
                // cases.
                int minutes = (Integer) value;
                Intrinsics.checkNotNullParameter(activity, "ctx");
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("azami_dk", minutes).apply();
                return Unit.INSTANCE;
            }
            // The default branch covers every kind above 7 and any negative kind.
            default: {
                boolean enabled = ((Boolean) value).booleanValue();
                Intrinsics.checkNotNullParameter(activity, "ctx");
                activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putBoolean("zincir_okutma", enabled).apply();
                return Unit.INSTANCE;
            }
        }
    }
}
