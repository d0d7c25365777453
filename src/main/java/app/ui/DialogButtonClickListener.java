package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.report.LocaleText;

/**
 * Send button of the idea / bug form. The text is required; the message (kind, text, optional
 * name, app and phone details) opens in WhatsApp addressed to us, and the user sends it there.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final EditText nameField;
    public final ArrayList items;
    public final Button button;
    public final Activity activity;
    public final EditText descriptionField;
    public final RadioGroup modeGroup;
    public final AlertDialog dialog;

    public DialogButtonClickListener(EditText nameField, ArrayList items, Button button, Activity activity, EditText descriptionField, RadioGroup modeGroup, AlertDialog dialog) {
        this.nameField = nameField;
        this.items = items;
        this.button = button;
        this.activity = activity;
        this.descriptionField = descriptionField;
        this.modeGroup = modeGroup;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String text = descriptionField.getText().toString().trim();
        // An empty text is refused on its field and the form stays open.
        if (text.length() == 0) {
            descriptionField.setError(LocaleText.pick("Lütfen açıklama yazın", "Please write a description"));
            descriptionField.requestFocus();
            return;
        }
        int index = modeGroup.indexOfChild(modeGroup.findViewById(modeGroup.getCheckedRadioButtonId()));
        String kind = (String) items.get(index < 0 ? 0 : index);
        String name = nameField.getText().toString().trim();
        StringBuilder msg = new StringBuilder(kind).append("\n\n").append(text);
        if (name.length() != 0) {
            msg.append("\n\n— ").append(name);
        }
        msg.append("\n\nKargo Kolay Mobil ").append(UpdateChecker.getVersionName(activity))
                .append(" · Android ").append(Build.VERSION.RELEASE)
                .append(" (").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(')');
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/905550000000?text=" + Uri.encode(msg.toString()))));
        } catch (Exception e) {
            // The form stays open so the text is not lost.
            Toast.makeText(activity, LocaleText.pick("WhatsApp açılamadı", "Couldn't open WhatsApp"), Toast.LENGTH_LONG).show();
            return;
        }
        // No second send while the dialog closes.
        button.setEnabled(false);
        dialog.dismiss();
    }
}
