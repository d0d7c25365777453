package com.bradetor.kargokolay.mobil;

import app.ui.ActionClickListener;
import app.ui.CallbackDispatcher;
import app.ui.CloudActionHandler;
import app.ui.CloudActions;
import app.ui.CloudAuthCallback;
import app.ui.DeleteWarningListener;
import app.ui.MenuClickListener;
import app.ui.UiFactory;

import android.accounts.Account;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import app.report.BuildConfig;
import app.report.LocaleText;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Settings screen for automatic cloud upload. It edits the "bulut" preferences, schedules or
 * cancels the periodic "bulut_periyodik" work, and switches between the WebDAV and Google Drive
 * providers. Views are created in onCreate, and every render or save method throws if called
 * before its view fields are assigned.
 */
public final class CloudActivity extends AppCompatActivity {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public final Lazy contentHolder;
    public Switch swEnabled;
    public EditText etUrl;
    public EditText etUser;
    public EditText etPass;
    public EditText etFolder;
    public Switch swWifi;
    public Switch swDelete;
    public TextView statusText;

    /** dk cinsinden zamanlanmış periyot; seçenekler chip dizisinde */
    public final List intervalOptions;
    public int intervalMinutes = 60;
    public LinearLayout chipRow;

    public LinearLayout webdavCard;
    public LinearLayout driveCard;
    public TextView driveStatus;
    public boolean accountLookupStarted = false;
    public boolean accountLookupFailed = false;
    public String provider = "webdav";
    public LinearLayout provRow;

    public final ActivityResultLauncher<IntentSenderRequest> signInLauncher;

    public final ActivityResultLauncher<Intent> permissionLauncher;

    /**
     * Interval options are minute values (15, 30, 60, 180, 360 and 1440), each paired with a
     * localized label. The default of 60 matches one of the chips.
     */
    public CloudActivity() {
        CloudActions actions = new CloudActions(this, 0);
        this.contentHolder = LazyKt.lazy(actions);
        Pair[] pairArray = new Pair[6];
        Integer num = Integer.valueOf(15);
        Object objPick = LocaleText.pick("15 dk", "15 min");
        pairArray[0] = new Pair(num, objPick);
        Integer numValueOf2 = Integer.valueOf(30);
        Object objPick2 = LocaleText.pick("30 dk", "30 min");
        pairArray[1] = new Pair(numValueOf2, objPick2);
        Integer numValueOf3 = Integer.valueOf(60);
        Object objPick3 = LocaleText.pick("1 sa", "1 h");
        pairArray[2] = new Pair(numValueOf3, objPick3);
        Integer numValueOf4 = Integer.valueOf(180);
        Object objPick4 = LocaleText.pick("3 sa", "3 h");
        pairArray[3] = new Pair(numValueOf4, objPick4);
        Integer numValueOf5 = Integer.valueOf(360);
        Object objPick5 = LocaleText.pick("6 sa", "6 h");
        pairArray[4] = new Pair(numValueOf5, objPick5);
        Integer numValueOf6 = Integer.valueOf(1440);
        Object objPick6 = LocaleText.pick("24 sa", "24 h");
        pairArray[5] = new Pair(numValueOf6, objPick6);
        this.intervalOptions = CollectionsKt.listOf(pairArray);
        this.provider = "webdav";
        ActivityResultContracts.StartIntentSenderForResult resultContract = new ActivityResultContracts.StartIntentSenderForResult();
        CloudAuthCallback cloudAuthCallback = new CloudAuthCallback(this, 1);
        this.signInLauncher = registerForActivityResult(resultContract, cloudAuthCallback);
        ActivityResultContracts.StartActivityForResult resultContract2 = new ActivityResultContracts.StartActivityForResult();
        CloudAuthCallback cloudAuthCallback2 = new CloudAuthCallback(this, 2);
        ActivityResultLauncher<Intent> resultLauncherK = registerForActivityResult(resultContract2, cloudAuthCallback2);
        this.permissionLauncher = resultLauncherK;
    }

    /**
     * Requests only the drive.file scope, which matches the on-screen promise that only files the
     * app creates are accessed.
     */
    public final void requestDriveAuthorization(String str) {
        Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
        List listA = CollectionsKt.listOf(scope);
        AuthorizationClient authClient = Identity.getAuthorizationClient(this);
        Preconditions.checkArgument(!listA.isEmpty(), "requestedScopes cannot be null or empty");
        // An empty address passes no account to the request.
        Account account = str.length() > 0 ? new Account(str, "com.google") : null;
        AuthorizationRequest.Builder requestBuilder = AuthorizationRequest.builder().setRequestedScopes(listA);
        if (account != null) {
            requestBuilder.setAccount(account);
        }
        Task<AuthorizationResult> task = authClient.authorize(requestBuilder.build());
        CloudActionHandler cloudActionHandler = new CloudActionHandler(this, 0);
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(2, cloudActionHandler);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, callbackDispatcher);
        CloudAuthCallback cloudAuthCallback = new CloudAuthCallback(this, 0);
        task.addOnFailureListener(executor, cloudAuthCallback);
    }

    /**
     * Input flag 0x80000 turns off keyboard suggestions for every field. Callers pass only the
     * base input type.
     */
    public final EditText createField(int i, String str, String str2) {
        EditText editText = new EditText(this);
        editText.setHint(str);
        editText.setText(str2);
        // Single line first: setSingleLine after a password input type would swap its masking out.
        editText.setSingleLine();
        editText.setInputType(i | 0x80000);
        editText.setTextSize(15.0f);
        return editText;
    }

    public final LinearLayout getContentLayout() {
        Lazy contentHolder = this.contentHolder;
        return (LinearLayout) contentHolder.getValue();
    }

    /**
     * A null or empty access token counts as a failed authorization. In that case nothing is saved and the
     * provider stays unchanged.
     */
    public final void onSignInResult(AuthorizationResult signInResult) {
        String str = signInResult.getAccessToken();
        if (str == null || str.length() == 0) {
            Object objPick = LocaleText.pick("Google izni alınamadı", "Could not get Google permission");
            showToast((String) objPick);
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("bulut", 0);
        // Success marks Drive as connected, clears the stored Drive folder and switches the
        // provider. This is persisted immediately, without waiting for Save.
        sharedPreferences.edit().putBoolean("drive_bagli", true).apply();
        SharedPreferences sharedPreferences2 = getSharedPreferences("bulut", 0);
        sharedPreferences2.edit().putString("drive_klasor", "").apply();
        this.provider = "drive";
        SharedPreferences sharedPreferences3 = getSharedPreferences("bulut", 0);
        sharedPreferences3.edit().putString("saglayici", "drive").apply();
        updateDriveStatus();
        Object objPick2 = LocaleText.pick("Google Drive bağlandı", "Google Drive connected");
        showToast((String) objPick2);
    }

    /**
     * Rebuilds the interval chips from scratch. A chip is highlighted only when its minutes equal
     * intervalMinutes, so a stored value outside the list (for example 45) leaves every chip
     * unhighlighted.
     */
    public final void renderIntervalChips() {
        LinearLayout linearLayout = this.chipRow;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chipRow");
            throw null;
        }
        linearLayout.removeAllViews();
        Iterator it = this.intervalOptions.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            int iIntValue = ((Number) pair.getFirst()).intValue();
            String str = (String) pair.getSecond();
            boolean z = iIntValue == this.intervalMinutes;
            LinearLayout linearLayout2 = this.chipRow;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chipRow");
                throw null;
            }
            TextView textView = new TextView(this);
            textView.setText(str);
            textView.setTextSize(12.5f);
            textView.setGravity(17);
            int daVar = z ? -1 : UiFactory.colorText;
            textView.setTextColor(daVar);
            int dPick3 = UiFactory.colorPrimary;
            int dPick4 = z ? UiFactory.colorPrimary : -1;
            Integer numValueOf = z ? null : Integer.valueOf(UiFactory.colorBorder);
            Drawable drawableL = UiFactory.createRoundedBackground(dPick4, 18, this, numValueOf);
            textView.setBackground(drawableL);
            int dPick = UiFactory.dp(this, 8);
            int dPick2 = UiFactory.dp(this, 8);
            textView.setPadding(0, dPick, 0, dPick2);
            // The chip's own minute value goes into the listener, so a click selects that value.
            textView.setOnClickListener(new MenuClickListener(this, iIntValue, 0));
            // Width 0 with weight 1 gives every chip an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams.rightMargin = UiFactory.dp(this, 4);
            linearLayout2.addView(textView, layoutParams);
        }
    }

    /**
     * Rebuilds the two provider buttons from scratch on every call, so repeated calls do not stack
     * duplicate views.
     */
    public final void renderProviders() {
        LinearLayout linearLayout = this.provRow;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provRow");
            throw null;
        }
        linearLayout.removeAllViews();
        Pair[] pairArray = new Pair[2];
        pairArray[0] = new Pair("webdav", "WebDAV");
        pairArray[1] = new Pair("drive", "Google Drive");
        List listB = CollectionsKt.listOf(pairArray);
        Iterator it = listB.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            String str = (String) pair.getFirst();
            String str2 = (String) pair.getSecond();
            // The selected provider is drawn with white text on an accent fill and no border.
            // Unselected providers get the normal text color, a white fill and a border color.
            boolean zA = Intrinsics.areEqual(this.provider, str);
            LinearLayout linearLayout2 = this.provRow;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("provRow");
                throw null;
            }
            TextView textView = new TextView(this);
            textView.setText(str2);
            textView.setTextSize(13.0f);
            textView.setGravity(17);
            int daVar = zA ? -1 : UiFactory.colorText;
            textView.setTextColor(daVar);
            int dPick3 = UiFactory.colorPrimary;
            int dPick4 = zA ? UiFactory.colorPrimary : -1;
            Integer numValueOf = zA ? null : Integer.valueOf(UiFactory.colorBorder);
            Drawable drawableL = UiFactory.createRoundedBackground(dPick4, 18, this, numValueOf);
            textView.setBackground(drawableL);
            int dPick = UiFactory.dp(this, 10);
            int dPick2 = UiFactory.dp(this, 10);
            textView.setPadding(0, dPick, 0, dPick2);
            textView.setOnClickListener(new ActionClickListener(this, 0, str));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams.rightMargin = UiFactory.dp(this, 6);
            linearLayout2.addView(textView, layoutParams);
        }
        LinearLayout linearLayout3 = this.webdavCard;
        if (linearLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webdavCard");
            throw null;
        }
        // 0 shows a card and 8 hides it. A provider value other than "webdav" or "drive" hides
        // both cards and highlights no button.
        linearLayout3.setVisibility(Intrinsics.areEqual(this.provider, "webdav") ? 0 : 8);
        LinearLayout linearLayout4 = this.driveCard;
        if (linearLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        linearLayout4.setVisibility(!Intrinsics.areEqual(this.provider, "drive") ? 8 : 0);
        updateDriveStatus();
    }

    /**
     * Reads every widget before writing any preference, so a missing view throws without leaving a
     * half-written set of settings. The flag only controls the confirmation toast; the status text
     * is refreshed either way.
     */
    public final void saveSettings(boolean z) {
        Switch enabledSwitch = this.swEnabled;
        if (enabledSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swEnabled");
            throw null;
        }
        boolean zIsChecked = enabledSwitch.isChecked();
        EditText editText = this.etUrl;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etUrl");
            throw null;
        }
        String string = editText.getText().toString();
        EditText editText2 = this.etUser;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etUser");
            throw null;
        }
        String string2 = editText2.getText().toString();
        EditText editText3 = this.etPass;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPass");
            throw null;
        }
        String string3 = editText3.getText().toString();
        EditText editText4 = this.etFolder;
        if (editText4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etFolder");
            throw null;
        }
        String string4 = editText4.getText().toString();
        int i = this.intervalMinutes;
        Switch wifiSwitch = this.swWifi;
        if (wifiSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swWifi");
            throw null;
        }
        boolean zIsChecked2 = wifiSwitch.isChecked();
        Switch deleteSwitch = this.swDelete;
        if (deleteSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swDelete");
            throw null;
        }
        boolean zIsChecked3 = deleteSwitch.isChecked();
        Intrinsics.checkNotNullParameter(string, "url");
        Intrinsics.checkNotNullParameter(string2, "user");
        Intrinsics.checkNotNullParameter(string3, "pass");
        Intrinsics.checkNotNullParameter(string4, "folder");
        int i2 = 0;
        SharedPreferences sharedPreferences = getSharedPreferences("bulut", 0);
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        SharedPreferences.Editor editorPutBoolean = editorEdit.putBoolean("acik", zIsChecked);
        CharSequence strX = StringsKt.trim((CharSequence) string);
        SharedPreferences.Editor editorPutString = editorPutBoolean.putString("url", strX.toString());
        CharSequence strX2 = StringsKt.trim((CharSequence) string2);
        String string5 = strX2.toString();
        // The password is stored exactly as typed. Only url, user and folder are passed through
        // trim first.
        SharedPreferences.Editor editorPutString2 = editorPutString.putString("kullanici", string5).putString("parola", string3);
        String strX3 = StringsKt.trim((CharSequence) string4).toString();
        char[] cArr2 = {'/'};
        Intrinsics.checkNotNullParameter(strX3, "<this>");
        // Strip leading and trailing '/' characters from the folder name
        int length = strX3.length() - 1;
        boolean z2 = false;
        // Two-phase scan over the folder name. The first phase advances i2 past leading '/'
        // characters. After the first other character, z2 switches to the second phase, which
        // moves length back past trailing '/' characters.
        while (i2 <= length) {
            char cCharAt = strX3.charAt(z2 ? length : i2);
            int length2 = cArr2.length;
            int i4 = 0;
            while (true) {
                if (i4 >= length2) {
                    i4 = -1;
                    break;
                }
                if (cArr2[i4] == cCharAt) {
                    break;
                } else {
                    i4++;
                }
            }
            boolean z3 = i4 >= 0;
            if (z2) {
                if (!z3) {
                    break;
                } else {
                    length--;
                }
            } else if (z3) {
                i2++;
            } else {
                z2 = true;
            }
        }
        // Worked values: "/Videos/2024/" becomes "Videos/2024", "///" becomes "", and "" stays "".
        // Inner slashes are kept.
        String string6 = strX3.subSequence(i2, length + 1).toString();
        SharedPreferences.Editor editorPutInt = editorPutString2.putString("klasor", string6).putInt("aralik_dk", i);
        SharedPreferences.Editor editorPutBoolean2 = editorPutInt.putBoolean("sadece_wifi", zIsChecked2).putBoolean("yukleyince_sil", zIsChecked3);
        // apply() updates the in-memory preferences immediately, so the reads of "acik" and
        // "aralik_dk" below see the values just written.
        editorPutBoolean2.apply();
        String str = this.provider;
        Intrinsics.checkNotNullParameter(str, "v");
        SharedPreferences sharedPreferences2 = getSharedPreferences("bulut", 0);
        // The provider is saved through a separate editor, after the main batch has been applied.
        sharedPreferences2.edit().putString("saglayici", str).apply();
        // With "acik" on, the periodic work "bulut_periyodik" is (re)enqueued with the interval (never
        // under 15 minutes) and the network constraint; with it off, the same name is cancelled.
        CloudSync.INSTANCE.schedule(this);
        if (z) {
            Switch enabledSwitch2 = this.swEnabled;
            if (enabledSwitch2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swEnabled");
                throw null;
            }
            String pick = enabledSwitch2.isChecked() ? LocaleText.pick("Kaydedildi — otomatik yükleme açık", "Saved — automatic upload on") : LocaleText.pick("Kaydedildi — bulut kapalı", "Saved — cloud off");
            Toast.makeText(this, pick, 0).show();
        }
        updateSyncStatus();
    }

    public final void showToast(String str) {
        Toast.makeText(this, str, 1).show();
    }

    public final void updateDriveStatus() {
        boolean z = getSharedPreferences("bulut", 0).getBoolean("drive_bagli", false);
        SharedPreferences sharedPreferences = getSharedPreferences("bulut", 0);
        String string = sharedPreferences.getString("drive_hesap", "");
        String str = "";
        if (string != null) {
            str = string;
        }
        TextView textView = this.driveStatus;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveStatus");
            throw null;
        }
        String statusLine;
        if (z) {
            String strValueOf = LocaleText.pick("Bağlı ✓", "Connected ✓");
            String accountLine;
            // A stored account name takes priority. The placeholder text is used only while the
            // account name is still empty.
            if (str.length() > 0) {
                accountLine = str;
            } else {
                accountLine = LocaleText.pick(this.accountLookupFailed ? "hesap bilgisi alınamadı" : "hesap öğreniliyor…",
                        this.accountLookupFailed ? "account info unavailable" : "looking up account…");
            }
            statusLine = strValueOf + "\n👤 " + accountLine;
        } else {
            statusLine = LocaleText.pick("Bağlı değil", "Not connected");
        }
        textView.setText(statusLine);
        TextView textView2 = this.driveStatus;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveStatus");
            throw null;
        }
        int dPick = z ? UiFactory.colorSuccess : UiFactory.colorMuted;
        textView2.setTextColor(dPick);
        // The account lookup starts at most once per activity instance. accountLookupStarted is
        // set before the lookup begins, so re-renders do not start a second one. Once
        // accountLookupFailed is set, no further lookup is attempted and the "unavailable" text is
        // shown instead.
        if (z && str.length() == 0 && !this.accountLookupStarted && !this.accountLookupFailed) {
            this.accountLookupStarted = true;
            CloudActions cloudActions = new CloudActions(this, 2);
            ThreadsKt.thread(true, false, null, null, -1, cloudActions);
        }
    }

    /**
     * Shows the pending recording count, the last sync time and the last result text. A missing
     * "son_senk" value (0) is shown as "—". A missing result is shown as "not synced yet".
     */
    public final void updateSyncStatus() {
        int size = CloudSync.INSTANCE.pendingFiles(this).size();
        SharedPreferences sharedPreferences = getSharedPreferences("bulut", 0);
        long j = sharedPreferences.getLong("son_senk", 0L);
        String str = "—";
        if (j > 0) {
            // The date uses the English or Turkish locale depending on the build, in
            // day.month.year hours:minutes format. For example, it shows 05.03.2025 14:07.
            Locale locale = BuildConfig.english ? Locale.ENGLISH : new Locale("tr");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", locale);
            str = simpleDateFormat.format(new Date(j));
        }
        TextView textView = this.statusText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusText");
            throw null;
        }
        SharedPreferences sharedPreferences2 = getSharedPreferences("bulut", 0);
        String strPick = LocaleText.pick("Henüz senkronize edilmedi", "Not synced yet");
        String string = sharedPreferences2.getString("son_sonuc", strPick);
        // Both language variants are built, and LocaleText.pick chooses one of them.
        String strI = "Bekleyen kayıt: " + size + "\nSon senkronizasyon: " + str + "\n"
                + (string == null ? "" : string);
        SharedPreferences sharedPreferences3 = getSharedPreferences("bulut", 0);
        String strPick2 = LocaleText.pick("Henüz senkronize edilmedi", "Not synced yet");
        String string2 = sharedPreferences3.getString("son_sonuc", strPick2);
        textView.setText(LocaleText.pick(strI,
                "Pending recordings: " + size + "\nLast sync: " + str + "\n" + (string2 != null ? string2 : "")));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int dPick = UiFactory.colorPrimary;
        Object objPick = LocaleText.pick("Bulut Senkronizasyonu", "Cloud Sync");
        String strValueOf = String.valueOf(objPick);
        LinearLayout contentLayout = getContentLayout();
        UiFactory.setScrollableContent(this, strValueOf, contentLayout);
        CloudActionHandler cloudActionHandler = new CloudActionHandler(this, 1);
        SharedPreferences sharedPreferences = getSharedPreferences("bulut", 0);
        // intervalMinutes and provider are loaded before the chips and provider buttons are
        // rendered, because both renderers compare against them.
        this.intervalMinutes = sharedPreferences.getInt("aralik_dk", 60);
        SharedPreferences sharedPreferences2 = getSharedPreferences("bulut", 0);
        String strPick = "webdav";
        String string = sharedPreferences2.getString("saglayici", strPick);
        if (string != null) {
            strPick = string;
        }
        this.provider = strPick;
        LinearLayout linearLayoutB = UiFactory.createCard(this);
        Switch enabledSwitch = new Switch(this);
        SharedPreferences sharedPreferences3 = getSharedPreferences("bulut", 0);
        boolean z = sharedPreferences3.getBoolean("acik", false);
        enabledSwitch.setChecked(z);
        this.swEnabled = enabledSwitch;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(1);
        Object objPick2 = LocaleText.pick("Buluta otomatik yükle", "Upload to the cloud automatically");
        TextView textViewM = UiFactory.createLabel(this, (String) objPick2, 15.0f, UiFactory.colorText, true);
        linearLayout2.addView(textViewM);
        Object objPick3 = LocaleText.pick("Kayıtlar belirli aralıklarla seçtiğiniz bulut hizmetine (WebDAV veya Google Drive) gönderilir.",
                "Recordings are sent to your chosen cloud service (WebDAV or Google Drive) at regular intervals.");
        TextView textViewM2 = UiFactory.createLabel(this, (String) objPick3, 12.0f, UiFactory.colorMuted, false);
        linearLayout2.addView(textViewM2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        linearLayout.addView(linearLayout2, layoutParams);
        Switch enabledSwitch2 = this.swEnabled;
        if (enabledSwitch2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swEnabled");
            throw null;
        }
        linearLayout.addView(enabledSwitch2);
        linearLayoutB.addView(linearLayout);
        getContentLayout().addView(linearLayoutB);
        LinearLayout linearLayoutB2 = UiFactory.createCard(this);
        Object objPick4 = LocaleText.pick("Bulut hizmeti", "Cloud service");
        TextView textViewM3 = UiFactory.createLabel(this, (String) objPick4, 14.0f, UiFactory.colorText, true);
        linearLayoutB2.addView(textViewM3);
        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setOrientation(0);
        int intValue = ((Number) cloudActionHandler.invoke(10)).intValue();
        linearLayout3.setPadding(0, intValue, 0, 0);
        this.provRow = linearLayout3;
        linearLayoutB2.addView(linearLayout3);
        LinearLayout contentLayout2 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH = UiFactory.createParams(0, 12, this, 19);
        contentLayout2.addView(linearLayoutB2, layoutParamsH);
        LinearLayout linearLayoutB3 = UiFactory.createCard(this);
        int i = UiFactory.colorText;
        Object objPick5 = LocaleText.pick("Sunucu", "Server");
        TextView textViewM4 = UiFactory.createLabel(this, (String) objPick5, 14.0f, i, true);
        linearLayoutB3.addView(textViewM4);
        Object objPick6 = LocaleText.pick("WebDAV adresi (https://...)", "WebDAV address (https://...)");
        SharedPreferences sharedPreferences4 = getSharedPreferences("bulut", 0);
        String str = "";
        String string2 = sharedPreferences4.getString("url", str);
        String str2 = string2 == null ? str : string2;
        // 17 is a text field of the URI variation (class 1 | variation 16).
        EditText editTextCreateField = createField(17, (String) objPick6, str2);
        this.etUrl = editTextCreateField;
        Object objPick7 = LocaleText.pick("Kullanıcı adı", "Username");
        SharedPreferences sharedPreferences5 = getSharedPreferences("bulut", 0);
        String string3 = sharedPreferences5.getString("kullanici", str);
        String str3 = string3 == null ? str : string3;
        EditText editTextCreateField2 = createField(1, (String) objPick7, str3);
        this.etUser = editTextCreateField2;
        Object objPick8 = LocaleText.pick("Parola", "Password");
        SharedPreferences sharedPreferences6 = getSharedPreferences("bulut", 0);
        String string4 = sharedPreferences6.getString("parola", str);
        String str4 = string4 == null ? str : string4;
        // 129 is the text-password input type, so the typed value is masked.
        EditText editTextCreateField3 = createField(129, (String) objPick8, str4);
        this.etPass = editTextCreateField3;
        Object objPick9 = LocaleText.pick("Bulut klasörü", "Cloud folder");
        SharedPreferences sharedPreferences7 = getSharedPreferences("bulut", 0);
        // The folder defaults to "KargoKolay" when none has been stored.
        String string5 = sharedPreferences7.getString("klasor", "KargoKolay");
        EditText editTextCreateField4 = createField(1, (String) objPick9, string5 == null ? "KargoKolay" : string5);
        this.etFolder = editTextCreateField4;
        EditText editText = this.etUrl;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etUrl");
            throw null;
        }
        EditText editText2 = this.etUser;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etUser");
            throw null;
        }
        EditText editText3 = this.etPass;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPass");
            throw null;
        }
        List listB = CollectionsKt.listOf(new EditText[]{editText, editText2, editText3, editTextCreateField4});
        Iterator it = listB.iterator();
        while (it.hasNext()) {
            linearLayoutB3.addView((EditText) it.next());
        }
        Object objPick10 = LocaleText.pick(
                "Nextcloud, Synology, Yandex Disk, pCloud ve diğer WebDAV hizmetleri çalışır. Google Drive doğrudan desteklenmez.",
                "Nextcloud, Synology, Yandex Disk, pCloud and other WebDAV services work. For Google Drive, choose the Google Drive option above.");
        int i2 = UiFactory.colorMuted;
        TextView textViewM5 = UiFactory.createLabel(this, (String) objPick10, 12.0f, i2, false);
        textViewM5.setPadding(0, ((Number) cloudActionHandler.invoke(8)).intValue(), 0, 0);
        linearLayoutB3.addView(textViewM5);
        this.webdavCard = linearLayoutB3;
        LinearLayout contentLayout3 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH2 = UiFactory.createParams(0, 12, this, 19);
        contentLayout3.addView(linearLayoutB3, layoutParamsH2);
        LinearLayout linearLayoutB4 = UiFactory.createCard(this);
        this.driveCard = linearLayoutB4;
        Object objPick11 = "Google Drive";
        TextView textViewM6 = UiFactory.createLabel(this, (String) objPick11, 14.0f, UiFactory.colorText, true);
        linearLayoutB4.addView(textViewM6);
        LinearLayout linearLayout4 = this.driveCard;
        if (linearLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        Object objPick12 = LocaleText.pick(
                "Parola girmeniz gerekmez. Google'ın izin ekranında yalnızca \"Kargo Kolay'ın kendi oluşturduğu dosyalara erişmesine\" izin verirsiniz; Drive'ınızdaki diğer dosyalara erişilmez. Videolar Drive'ınızda \"Kargo Kolay\" klasörüne yüklenir.",
                "No password needed. On Google's permission screen you only allow \"Kargo Kolay to access the files it creates\"; your other Drive files are not accessed. Videos are uploaded to the \"Kargo Kolay\" folder in your Drive.");
        TextView textViewM7 = UiFactory.createLabel(this, (String) objPick12, 12.5f, i2, false);
        int intValue2 = ((Number) cloudActionHandler.invoke(4)).intValue();
        int intValue3 = ((Number) cloudActionHandler.invoke(8)).intValue();
        textViewM7.setPadding(0, intValue2, 0, intValue3);
        linearLayout4.addView(textViewM7);
        TextView textViewM8 = UiFactory.createLabel(this, "", 13.5f, UiFactory.colorText, true);
        int intValue4 = ((Number) cloudActionHandler.invoke(8)).intValue();
        textViewM8.setPadding(0, 0, 0, intValue4);
        this.driveStatus = textViewM8;
        LinearLayout linearLayout5 = this.driveCard;
        if (linearLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        linearLayout5.addView(textViewM8);
        LinearLayout linearLayout6 = this.driveCard;
        if (linearLayout6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        TextView textViewI = UiFactory.createPrimaryButton(this, LocaleText.pick("Google Drive ile bağlan", "Connect Google Drive"), new CloudActions(this, 3));
        linearLayout6.addView(textViewI);
        LinearLayout linearLayout7 = this.driveCard;
        if (linearLayout7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        TextView textViewK = UiFactory.createSecondaryButton(this, LocaleText.pick("Bağlantıyı kes / hesabı değiştir", "Disconnect / switch account"), new CloudActions(this, 4));
        LinearLayout.LayoutParams layoutParamsH3 = UiFactory.createParams(0, 8, this, 19);
        linearLayout7.addView(textViewK, layoutParamsH3);
        LinearLayout linearLayout8 = this.driveCard;
        if (linearLayout8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        Object objPick13 = LocaleText.pick(
                "Not: İzni tamamen geri almak için Google Hesabı → Güvenlik → Hesabınıza erişimi olan üçüncü taraf uygulamalar bölümünden de kaldırabilirsiniz.",
                "Note: To fully revoke the permission, remove it under Google Account → Security → Third-party apps with account access.");
        TextView textViewM9 = UiFactory.createLabel(this, (String) objPick13, 11.5f, i2, false);
        int intValue5 = ((Number) cloudActionHandler.invoke(8)).intValue();
        textViewM9.setPadding(0, intValue5, 0, 0);
        linearLayout8.addView(textViewM9);
        LinearLayout contentLayout4 = getContentLayout();
        LinearLayout linearLayout9 = this.driveCard;
        if (linearLayout9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        LinearLayout.LayoutParams layoutParamsH4 = UiFactory.createParams(0, 12, this, 19);
        contentLayout4.addView(linearLayout9, layoutParamsH4);
        // renderProviders must run only after provRow, webdavCard, driveCard and driveStatus are
        // all assigned, because it reads each of them, and its final updateDriveStatus call writes
        // to driveStatus. Calling it earlier throws.
        renderProviders();
        LinearLayout linearLayoutB5 = UiFactory.createCard(this);
        Object objPick14 = LocaleText.pick("Ne sıklıkta?", "How often?");
        int i3 = UiFactory.colorText;
        TextView textViewM10 = UiFactory.createLabel(this, (String) objPick14, 14.0f, i3, true);
        linearLayoutB5.addView(textViewM10);
        LinearLayout linearLayout10 = new LinearLayout(this);
        linearLayout10.setOrientation(0);
        int intValue6 = ((Number) cloudActionHandler.invoke(10)).intValue();
        linearLayout10.setPadding(0, intValue6, 0, 0);
        this.chipRow = linearLayout10;
        linearLayoutB5.addView(linearLayout10);
        // chipRow is assigned just above, and renderIntervalChips needs it.
        renderIntervalChips();
        Switch wifiSwitch = new Switch(this);
        SharedPreferences sharedPreferences8 = getSharedPreferences("bulut", 0);
        // Wi-Fi-only upload defaults to on, while automatic upload and delete-after-upload default
        // to off.
        wifiSwitch.setChecked(sharedPreferences8.getBoolean("sadece_wifi", true));
        Object objPick15 = LocaleText.pick("Yalnızca Wi-Fi ile yükle", "Upload on Wi-Fi only");
        wifiSwitch.setText((String) objPick15);
        int intValue7 = ((Number) cloudActionHandler.invoke(12)).intValue();
        wifiSwitch.setPadding(0, intValue7, 0, 0);
        this.swWifi = wifiSwitch;
        linearLayoutB5.addView(wifiSwitch);
        LinearLayout contentLayout5 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH5 = UiFactory.createParams(0, 12, this, 19);
        contentLayout5.addView(linearLayoutB5, layoutParamsH5);
        LinearLayout linearLayoutB6 = UiFactory.createCard(this);
        Switch deleteSwitch = new Switch(this);
        SharedPreferences sharedPreferences9 = getSharedPreferences("bulut", 0);
        boolean z2 = sharedPreferences9.getBoolean("yukleyince_sil", false);
        deleteSwitch.setChecked(z2);
        Object objPick16 = LocaleText.pick("Yüklendikten sonra telefondan sil", "Delete from phone after upload");
        deleteSwitch.setText((String) objPick16);
        // The stored value is applied with setChecked before the listener is attached, so
        // restoring it does not trigger the delete warning. Only later user changes do.
        deleteSwitch.setOnCheckedChangeListener(new DeleteWarningListener(this, deleteSwitch));
        this.swDelete = deleteSwitch;
        linearLayoutB6.addView(deleteSwitch);
        Object objPick17 = LocaleText.pick(
                "Kapalıyken videolar yüklendikten sonra da telefonda kalır; sadece \"☁\" işareti alır.",
                "When off, videos stay on the phone after upload and are only marked with \"☁\".");
        TextView textViewM11 = UiFactory.createLabel(this, (String) objPick17, 12.0f, i2, false);
        int intValue8 = ((Number) cloudActionHandler.invoke(6)).intValue();
        textViewM11.setPadding(0, intValue8, 0, 0);
        linearLayoutB6.addView(textViewM11);
        LinearLayout contentLayout6 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH6 = UiFactory.createParams(0, 12, this, 19);
        contentLayout6.addView(linearLayoutB6, layoutParamsH6);
        LinearLayout linearLayoutB7 = UiFactory.createCard(this);
        Object objPick18 = LocaleText.pick("Durum", "Status");
        TextView textViewM12 = UiFactory.createLabel(this, (String) objPick18, 14.0f, i3, true);
        linearLayoutB7.addView(textViewM12);
        TextView textViewM13 = UiFactory.createLabel(this, "", 13.0f, i2, false);
        int intValue9 = ((Number) cloudActionHandler.invoke(6)).intValue();
        textViewM13.setPadding(0, intValue9, 0, 0);
        this.statusText = textViewM13;
        linearLayoutB7.addView(textViewM13);
        LinearLayout contentLayout7 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH7 = UiFactory.createParams(0, 12, this, 19);
        contentLayout7.addView(linearLayoutB7, layoutParamsH7);
        LinearLayout contentLayout8 = getContentLayout();
        TextView textViewI2 = UiFactory.createPrimaryButton(this, LocaleText.pick("Kaydet", "Save"), new CloudActions(this, 5));
        LinearLayout.LayoutParams layoutParamsH8 = UiFactory.createParams(0, 16, this, 19);
        contentLayout8.addView(textViewI2, layoutParamsH8);
        LinearLayout contentLayout9 = getContentLayout();
        TextView textViewK2 = UiFactory.createSecondaryButton(this, LocaleText.pick("Bağlantıyı test et", "Test connection"), new CloudActions(this, 6));
        LinearLayout.LayoutParams layoutParamsH9 = UiFactory.createParams(0, 8, this, 19);
        contentLayout9.addView(textViewK2, layoutParamsH9);
        LinearLayout contentLayout10 = getContentLayout();
        TextView textViewK3 = UiFactory.createSecondaryButton(this, LocaleText.pick("Şimdi senkronize et", "Sync now"), new CloudActions(this, 7));
        LinearLayout.LayoutParams layoutParamsH10 = UiFactory.createParams(0, 8, this, 19);
        contentLayout10.addView(textViewK3, layoutParamsH10);
        // statusText is assigned above this call, and updateSyncStatus writes to it.
        updateSyncStatus();
    }

    /**
     * The status is refreshed on every return to the screen, so the pending count and last result
     * reflect syncs that ran in the meantime.
     */
    @Override
    public final void onResume() {
        super.onResume();
        updateSyncStatus();
    }
}
