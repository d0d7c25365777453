package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.report.BuildConfig;

/** About screen: version, links, and the idea / bug form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {
    @Before public void turkish() { BuildConfig.english = false; }

    @Test public void aboutShowsVersionAndOpensItsLinks() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(LicKit.has(root, "Sürüm 1.0"));
        LicKit.shot(a, "about");
        LicKit.find(root, "Lisans").performClick();
        assertEquals(LicenseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        LicKit.find(root, "KVKK ve Gizlilik").performClick();
        assertEquals(KvkkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        LicKit.find(root, "WhatsApp: +90 555 000 00 00").performClick();
        assertEquals("https://wa.me/905550000000", shadowOf(a).getNextStartedActivity().getDataString());
        LicKit.find(root, "Web: packshop.example").performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://packshop.example", web.getDataString());
    }

    @Test public void ideaFormNeedsItsTextThenOpensTheMessage() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LicKit.click(LicKit.find(a.getWindow().getDecorView(), "💡 Fikir / hata bildir"));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = d.getWindow().getDecorView();
        List<EditText> fields = MainViews.all(form, EditText.class);
        EditText name = fields.get(0), text = fields.get(1);

        LicKit.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(d.isShowing());
        assertEquals("Lütfen açıklama yazın", text.getError().toString());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        ((RadioButton) LicKit.find(form, "Hata bildirimi")).setChecked(true);
        name.setText("Depo 3");
        LicKit.shot(form, "about-idea-form");
        text.setText("Barkod okununca kayıt başlamıyor");
        LicKit.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent wa = shadowOf(a).getNextStartedActivity();
        String msg = Uri.parse(wa.getDataString()).getQueryParameter("text");
        assertTrue(wa.getDataString().startsWith("https://wa.me/905550000000"));
        assertTrue(msg, msg.startsWith("Hata bildirimi\n\nBarkod okununca kayıt başlamıyor\n\n— Depo 3\n\nKargo Kolay Mobil 1.0"));
        assertFalse(d.isShowing());
    }
}
