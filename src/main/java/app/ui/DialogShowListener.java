/*
 * Wires the positive button of an AlertDialog once the dialog is on screen. It gathers the name
 * and description fields, the item list, the mode group and the dialog into one
 * DialogButtonClickListener.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

// Diyalog gösterildiğinde butonuna tıklama dinleyicisini bağlar.

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText nameField;
    public final ArrayList items;
    public final Activity activity;
    public final EditText descriptionField;
    public final RadioGroup modeGroup;

    public DialogShowListener(AlertDialog dialog, EditText nameField, ArrayList items, Activity activity, EditText descriptionField, RadioGroup modeGroup) {
        this.dialog = dialog;
        this.nameField = nameField;
        this.items = items;
        this.activity = activity;
        this.descriptionField = descriptionField;
        this.modeGroup = modeGroup;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        // The button is fetched only in onShow because it exists only once the dialog is shown.
        // Setting a listener directly on it replaces the dialog's default handler, which dismisses
        // on click, so the new listener receives the dialog and can close it itself.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Intrinsics.checkNotNullExpressionValue(button, "getButton(...)");
        button.setOnClickListener(new DialogButtonClickListener(this.nameField, this.items, button, this.activity, this.descriptionField, this.modeGroup, dialog));
    }
}
