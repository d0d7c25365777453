/*
 * Builds the KVKK notice screen twice and checks its texts. The first build is in Turkish with no
 * acceptance stored, so no acceptance line appears. The second is in English, after an acceptance
 * time is written to the "ayarlar" preferences: the English headings replace the Turkish ones, and
 * the stored time appears as a formatted date.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.report.BuildConfig;

/** KVKK notice: intro and sections in the chosen language, the acceptance date once accepted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KvkkTest {
    @Test public void noticeFollowsTheLanguageAndShowsTheAcceptance() throws Exception {
        // BuildConfig.english is a static flag shared by every test, so it is set before each
        // build to choose the language that build shows.
        BuildConfig.english = false;
        View tr = Robolectric.buildActivity(KvkkActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(LicKit.has(tr, "Aydınlatma metni"));
        assertTrue(LicKit.has(tr, "Kimler sorumlu?"));
        assertTrue(LicKit.has(tr, "Kullanıcıya (işletmeye) notlar"));
        assertFalse(LicKit.has(tr, "kabul edildi"));

        long at = 1_760_000_000_000L;
        RuntimeEnvironment.getApplication().getSharedPreferences("ayarlar", 0).edit().putLong("kvkk_onay", at).commit();
        BuildConfig.english = true;
        KvkkActivity en = Robolectric.buildActivity(KvkkActivity.class).setup().get();
        View root = en.getWindow().getDecorView();
        assertTrue(LicKit.has(root, "Privacy notice"));
        assertTrue(LicKit.has(root, "Who is responsible?"));
        assertFalse(LicKit.has(root, "Kimler sorumlu?"));
        // The expected date uses the same pattern and the JVM's default time zone, so it matches
        // in whatever zone the test runs.
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH).format(new Date(at));
        assertTrue(LicKit.has(root, "Read and accepted on this device on " + date + "."));
        LicKit.shot(en, "kvkk");
    }
}
