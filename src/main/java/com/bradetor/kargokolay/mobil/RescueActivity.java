package com.bradetor.kargokolay.mobil;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.report.BuildConfig;
import app.report.LocaleText;
import app.ui.TaskRunnable;
import app.ui.UiFactory;
import app.ui.UpdateChecker;
import app.ui.UpdateInfo;

import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Opened by CrashHandler in the ":rescue" process after a crash. App.onCreate skips its set-up in
 * this process, so the language is read here. It looks for a newer version on the update server and
 * offers it (TaskRunnable 6); with none it closes.
 */
public final class RescueActivity extends AppCompatActivity {

    public static String localize(String tr, String en) {
        return LocaleText.pick(tr, en);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same rule as App: 1 Turkish, 2 English, anything else the system language.
        int language = getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("dil", 0);
        BuildConfig.english = language == 2 || (language != 1 && !"tr".equals(Locale.getDefault().getLanguage()));
        LinearLayout root = UiFactory.createColumn(this);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(UiFactory.colorSurface);
        root.addView(UiFactory.createLabel(this, localize("Uygulama beklenmedik şekilde kapandı", "The app closed unexpectedly"), 18f, UiFactory.colorText, true));
        TextView info = UiFactory.createLabel(this, localize("Güncelleme aranıyor…", "Looking for an update…"), 14f, UiFactory.colorMuted, false);
        info.setPadding(0, UiFactory.dp(this, 8), 0, 0);
        root.addView(info);
        setContentView(root);
        new Thread(() -> {
            UpdateInfo found = fetchUpdate();
            runOnUiThread(new TaskRunnable(this, 6, found));
        }).start();
    }

    /** The published version.json as an UpdateInfo; null when it can't be read. */
    static UpdateInfo fetchUpdate() {
        Request request = new Request.Builder()
                .url(System.getProperty("kargokolay.update.url", "https://updates.example/software/mobil/guncelleme/version.json") + "?t=" + System.currentTimeMillis())
                .build();
        try (Response response = UpdateChecker.client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            JSONObject json = new JSONObject(response.body().string());
            return new UpdateInfo(json.getLong("latest_version_code"), json.optString("latest_version"),
                    json.getString("download_url"), json.optString("sha256").toLowerCase(Locale.ROOT), json.optString("changelog"));
        } catch (Exception e) {
            return null;
        }
    }
}
