/*
 * Each instance binds one about-screen activity to one action number. invoke performs that action
 * and returns Unit, except the default branch, which returns the column UiFactory builds. Links go
 * out as ACTION_VIEW intents with errors swallowed. The feedback form is a vertical layout holding
 * a two-option radio group, a name field, a multi-line description and a short note. It is wired
 * to DialogShowListener before the dialog is shown.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.AboutActivity;
import com.bradetor.kargokolay.mobil.KvkkActivity;
import com.bradetor.kargokolay.mobil.LicenseActivity;

import java.util.ArrayList;

import app.report.LocaleText;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The about screen's actions, chosen by kind: 0 licence screen, 1 update check, 2 idea / bug form,
 * 3 WhatsApp, 4 web site, 5 KVKK notice, 6 builds the root column.
 */
public final class AboutAction implements Function0<Object> {
    /**
     * Both are fixed at construction, so one instance always performs the same action on the same
     * screen.
     */
    public final AboutActivity activity;
    public final int kind;

    public AboutAction(AboutActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        AboutActivity act = this.activity;
        // Any kind outside 0 to 5 falls to the default branch, not only 6.
        switch (kind) {
            case 0:
                act.startActivity(new Intent(act, LicenseActivity.class));
                break;
            case 1:
                // A forced check reports every outcome, "up to date" included.
                UpdateChecker.check(act, true);
                break;
            case 2:
                showFeedbackForm(act);
                break;
            case 3:
                open("https://wa.me/905550000000");
                break;
            case 4:
                open("https://packshop.example");
                break;
            case 5:
                act.startActivity(new Intent(act, KvkkActivity.class));
                break;
            default:
                // The only branch whose result is not Unit.
                return UiFactory.createColumn(act);
        }
        return Unit.INSTANCE;
    }

    private void open(String url) {
        // With no app to open the link, the tap does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }

    /**
     * The form: what is reported (idea or bug), an optional name and the text. Its send button is
     * bound when the dialog shows, so a refused form stays open.
     */
    private static void showFeedbackForm(AboutActivity act) {
        // The labels in radio-button order. The same list goes to DialogShowListener alongside the
        // group.
        ArrayList<String> kinds = new ArrayList<>();
        kinds.add(LocaleText.pick("Fikir / öneri", "Idea / suggestion"));
        kinds.add(LocaleText.pick("Hata bildirimi", "Bug report"));
        LinearLayout form = new LinearLayout(act);
        form.setOrientation(LinearLayout.VERTICAL);
        // dp converts 20 density-independent pixels for the current screen. The same horizontal
        // padding is used on both sides.
        int pad = UiFactory.dp(act, 20);
        form.setPadding(pad, UiFactory.dp(act, 8), pad, 0);
        RadioGroup modeGroup = new RadioGroup(act);
        modeGroup.setOrientation(LinearLayout.HORIZONTAL);
        for (String label : kinds) {
            RadioButton rb = new RadioButton(act);
            // Each button needs a distinct id, because RadioGroup.check below selects by id.
            rb.setId(View.generateViewId());
            rb.setText(label);
            modeGroup.addView(rb);
        }
        // The first option is preselected, and a RadioGroup cannot be cleared by the user, so one
        // kind is always chosen.
        modeGroup.check(modeGroup.getChildAt(0).getId());
        form.addView(modeGroup);
        EditText nameField = new EditText(act);
        nameField.setHint(LocaleText.pick("Adınız / işletmeniz (isteğe bağlı)", "Your name / business (optional)"));
        nameField.setSingleLine();
        form.addView(nameField);
        EditText descriptionField = new EditText(act);
        descriptionField.setHint(LocaleText.pick("Fikrinizi ya da yaşadığınız sorunu yazın", "Describe your idea or the problem"));
        // Multi-line text with sentence capitalization. setMinLines(4) and top-start gravity make
        // it read as a text box.
        descriptionField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        descriptionField.setMinLines(4);
        descriptionField.setGravity(Gravity.TOP | Gravity.START);
        form.addView(descriptionField);
        form.addView(UiFactory.createLabel(act, LocaleText.pick("Mesaj WhatsApp ile bize gönderilir; göndermeden önce görebilirsiniz.",
                "The message is sent to us on WhatsApp; you can see it before sending."), 12, UiFactory.colorMuted, false));
        AlertDialog dialog = new AlertDialog.Builder(act)
                .setTitle(LocaleText.pick("Fikir / hata bildir", "Send an idea / report a bug"))
                .setView(form)
                .setPositiveButton(LocaleText.pick("Gönder", "Send"), null)
                .setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null)
                .create();
        // The listener receives the dialog, both fields, the labels, the group and the activity.
        // It is set before show() so it fires for this showing.
        dialog.setOnShowListener(new DialogShowListener(dialog, nameField, kinds, act, descriptionField, modeGroup));
        dialog.show();
    }
}
