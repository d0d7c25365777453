package com.bradetor.kargokolay.mobil;

import app.ui.ActionClickListener;
import app.AppPrefs;
import app.ui.CallbackDispatcher;
import app.ui.CloudActionHandler;
import app.ui.CloudActions;
import app.ui.CloudAuthCallback;
import app.ui.CloudSyncHelper;
import app.ui.DeleteWarningListener;
import app.ui.MenuClickListener;

import android.accounts.Account;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import c6.Preconditions;

import c8.Pair;
import c8.f_2;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;

import d.d_2;

import e.b_2;

import f9.r_2;

import g.m_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.report.BuildConfig;
import app.report.LocaleText;

import q8.Intrinsics;

import u4.Constraints;
import u4.PeriodicWorkRequest;

import w5.a_2;

import w6.j_2;

/**
 * Settings screen for automatic cloud upload. It edits the "bulut" preferences, schedules or
 * cancels the periodic "bulut_periyodik" work, and switches between the WebDAV and Google Drive
 * providers. Views are created in onCreate, and every render or save method throws if called
 * before its view fields are assigned.
 */
public final class CloudActivity extends m_2 {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public final f_2 contentHolder;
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

    public final d_2 signInLauncher;

    public final d_2 permissionLauncher;

    /**
     * Interval options are minute values (15, 30, 60, 180, 360 and 1440), each paired with a
     * localized label. The default of 60 matches one of the chips.
     */
    public CloudActivity() {
        CloudActions actions = new CloudActions(this, 0);
        this.contentHolder = new f_2(actions);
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
        this.intervalOptions = d8.k_2.b(pairArray);
        this.provider = "webdav";
        b_2 resultContract = new b_2(2);
        CloudAuthCallback cloudAuthCallback = new CloudAuthCallback(this, 1);
        this.signInLauncher = k(cloudAuthCallback, resultContract);
        b_2 resultContract2 = new b_2(1);
        CloudAuthCallback cloudAuthCallback2 = new CloudAuthCallback(this, 2);
        d_2 resultLauncherK = k(cloudAuthCallback2, resultContract2);
        this.permissionLauncher = resultLauncherK;
    }

    /**
     * Requests only the drive.file scope, which matches the on-screen promise that only files the
     * app creates are accessed.
     */
    public final void requestDriveAuthorization(String str) {
        Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
        List listA = d8.k_2.a(scope);
        w5.b_2 options = new w5.b_2();
        n6.b_2 authClient = new n6.b_2(this, options);
        Preconditions.a("requestedScopes cannot be null or empty", !listA.isEmpty());
        // An empty address passes no account to the request.
        Account account = str.length() > 0 ? new Account(str, "com.google") : null;
        AuthorizationRequest authorizationRequest = new AuthorizationRequest(listA, null, false, false, account, null, null, false, null, false);
        j_2 task = authClient.c(authorizationRequest);
        CloudActionHandler cloudActionHandler = new CloudActionHandler(this, 0);
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(2, cloudActionHandler);
        c0.b_2 executor = w6.g_2.a;
        task.b(executor, callbackDispatcher);
        CloudAuthCallback cloudAuthCallback = new CloudAuthCallback(this, 0);
        task.a(executor, cloudAuthCallback);
    }

    /**
     * Input flag 0x80000 turns off keyboard suggestions for every field. Callers pass only the
     * base input type.
     */
    public final EditText createField(int i, String str, String str2) {
        EditText editText = new EditText(this);
        editText.setHint(str);
        editText.setText(str2);
        editText.setInputType(i | 0x80000);
        editText.setSingleLine();
        editText.setTextSize(15.0f);
        return editText;
    }

    public final LinearLayout getContentLayout() {
        f_2 contentHolder = this.contentHolder;
        return (LinearLayout) contentHolder.a();
    }

    /**
     * Null or empty P counts as a failed authorization. In that case nothing is saved and the
     * provider stays unchanged.
     */
    public final void onSignInResult(a_2 signInResult) {
        String str = signInResult.P;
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
            Intrinsics.h("chipRow");
            throw null;
        }
        linearLayout.removeAllViews();
        Iterator it = this.intervalOptions.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            int iIntValue = ((Number) pair.O).intValue();
            String str = (String) pair.P;
            boolean z = iIntValue == this.intervalMinutes;
            LinearLayout linearLayout2 = this.chipRow;
            if (linearLayout2 == null) {
                Intrinsics.h("chipRow");
                throw null;
            }
            TextView textView = new TextView(this);
            textView.setText(str);
            textView.setTextSize(12.5f);
            textView.setGravity(17);
            int daVar = z ? -1 : AppPrefs.textColor;
            textView.setTextColor(daVar);
            int dPick3 = AppPrefs.accentColor;
            int dPick4 = z ? AppPrefs.accentColor : -1;
            Integer numValueOf = z ? null : Integer.valueOf(AppPrefs.borderColor);
            Drawable drawableL = AppPrefs.roundedBackground(dPick4, 18, this, numValueOf);
            textView.setBackground(drawableL);
            int dPick = AppPrefs.dp(this, 8);
            int dPick2 = AppPrefs.dp(this, 8);
            textView.setPadding(0, dPick, 0, dPick2);
            // The chip's own minute value goes into the listener, so a click selects that value.
            textView.setOnClickListener(new MenuClickListener(this, iIntValue, 0));
            // Width 0 with weight 1 gives every chip an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams.rightMargin = AppPrefs.dp(this, 4);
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
            Intrinsics.h("provRow");
            throw null;
        }
        linearLayout.removeAllViews();
        Pair[] pairArray = new Pair[2];
        pairArray[0] = new Pair("webdav", "WebDAV");
        pairArray[1] = new Pair("drive", "Google Drive");
        List listB = d8.k_2.b(pairArray);
        Iterator it = listB.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            String str = (String) pair.O;
            String str2 = (String) pair.P;
            // The selected provider is drawn with white text on an accent fill and no border.
            // Unselected providers get the normal text color, a white fill and a border color.
            boolean zA = Intrinsics.a(this.provider, str);
            LinearLayout linearLayout2 = this.provRow;
            if (linearLayout2 == null) {
                Intrinsics.h("provRow");
                throw null;
            }
            TextView textView = new TextView(this);
            textView.setText(str2);
            textView.setTextSize(13.0f);
            textView.setGravity(17);
            int daVar = zA ? -1 : AppPrefs.textColor;
            textView.setTextColor(daVar);
            int dPick3 = AppPrefs.accentColor;
            int dPick4 = zA ? AppPrefs.accentColor : -1;
            Integer numValueOf = zA ? null : Integer.valueOf(AppPrefs.borderColor);
            Drawable drawableL = AppPrefs.roundedBackground(dPick4, 18, this, numValueOf);
            textView.setBackground(drawableL);
            int dPick = AppPrefs.dp(this, 10);
            int dPick2 = AppPrefs.dp(this, 10);
            textView.setPadding(0, dPick, 0, dPick2);
            textView.setOnClickListener(new ActionClickListener(this, 0, str));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams.rightMargin = AppPrefs.dp(this, 6);
            linearLayout2.addView(textView, layoutParams);
        }
        LinearLayout linearLayout3 = this.webdavCard;
        if (linearLayout3 == null) {
            Intrinsics.h("webdavCard");
            throw null;
        }
        // 0 shows a card and 8 hides it. A provider value other than "webdav" or "drive" hides
        // both cards and highlights no button.
        linearLayout3.setVisibility(Intrinsics.a(this.provider, "webdav") ? 0 : 8);
        LinearLayout linearLayout4 = this.driveCard;
        if (linearLayout4 == null) {
            Intrinsics.h("driveCard");
            throw null;
        }
        linearLayout4.setVisibility(!Intrinsics.a(this.provider, "drive") ? 8 : 0);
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
            Intrinsics.h("swEnabled");
            throw null;
        }
        boolean zIsChecked = enabledSwitch.isChecked();
        EditText editText = this.etUrl;
        if (editText == null) {
            Intrinsics.h("etUrl");
            throw null;
        }
        String string = editText.getText().toString();
        EditText editText2 = this.etUser;
        if (editText2 == null) {
            Intrinsics.h("etUser");
            throw null;
        }
        String string2 = editText2.getText().toString();
        EditText editText3 = this.etPass;
        if (editText3 == null) {
            Intrinsics.h("etPass");
            throw null;
        }
        String string3 = editText3.getText().toString();
        EditText editText4 = this.etFolder;
        if (editText4 == null) {
            Intrinsics.h("etFolder");
            throw null;
        }
        String string4 = editText4.getText().toString();
        int i = this.intervalMinutes;
        Switch wifiSwitch = this.swWifi;
        if (wifiSwitch == null) {
            Intrinsics.h("swWifi");
            throw null;
        }
        boolean zIsChecked2 = wifiSwitch.isChecked();
        Switch deleteSwitch = this.swDelete;
        if (deleteSwitch == null) {
            Intrinsics.h("swDelete");
            throw null;
        }
        boolean zIsChecked3 = deleteSwitch.isChecked();
        Intrinsics.e(string, "url");
        Intrinsics.e(string2, "user");
        Intrinsics.e(string3, "pass");
        Intrinsics.e(string4, "folder");
        int i2 = 0;
        SharedPreferences sharedPreferences = getSharedPreferences("bulut", 0);
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        SharedPreferences.Editor editorPutBoolean = editorEdit.putBoolean("acik", zIsChecked);
        CharSequence strX = w8.e_2.x(string);
        SharedPreferences.Editor editorPutString = editorPutBoolean.putString("url", strX.toString());
        CharSequence strX2 = w8.e_2.x(string2);
        String string5 = strX2.toString();
        // The password is stored exactly as typed. Only url, user and folder are passed through
        // w8.e_2.x first.
        SharedPreferences.Editor editorPutString2 = editorPutString.putString("kullanici", string5).putString("parola", string3);
        String strX3 = w8.e_2.x(string4).toString();
        char[] cArr2 = {'/'};
        Intrinsics.e(strX3, "<this>");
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
        Intrinsics.e(str, "v");
        SharedPreferences sharedPreferences2 = getSharedPreferences("bulut", 0);
        // The provider is saved through a separate editor, after the main batch has been applied.
        sharedPreferences2.edit().putString("saglayici", str).apply();
        r_2 client = CloudSyncHelper.httpClient;
        v4.p_2 workManager = v4.p_2.b(this);
        SharedPreferences sharedPreferences3 = getSharedPreferences("bulut", 0);
        if (sharedPreferences3.getBoolean("acik", false)) {
            // The period is never shorter than 15 minutes, which is the smallest chip. For
            // example, a stored 5 is scheduled as 15, and a missing value falls back to 60.
            long jMax = Math.max(15, getSharedPreferences("bulut", 0).getInt("aralik_dk", 60));
            TimeUnit timeUnit = TimeUnit.MINUTES;
            j4.m_2 workRequestBuilder = new u4.s_2(SyncWorker.class, jMax);
            Constraints constraints = CloudSyncHelper.buildUploadConfig(this);
            // Constraints are written straight into the builder's work spec
            ((d5.o_2) workRequestBuilder.b_3).j = constraints;
            PeriodicWorkRequest periodicWorkRequest = (PeriodicWorkRequest) workRequestBuilder.b();
            // The enqueue and the cancel below must use the same name "bulut_periyodik". Otherwise
            // turning sync off would leave the earlier schedule running.
            workManager.a("bulut_periyodik", periodicWorkRequest);
        } else {
            // When sync is off, the periodic work is cancelled by name rather than left to run.
            e5.c_2 cancelTask = new e5.c_2(workManager, "bulut_periyodik", true);
            workManager.d.e(cancelTask);
        }
        if (z) {
            Switch enabledSwitch2 = this.swEnabled;
            if (enabledSwitch2 == null) {
                Intrinsics.h("swEnabled");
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
            Intrinsics.h("driveStatus");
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
            statusLine = b.d_2.i(strValueOf, "\n👤 ", accountLine);
        } else {
            statusLine = LocaleText.pick("Bağlı değil", "Not connected");
        }
        textView.setText(statusLine);
        TextView textView2 = this.driveStatus;
        if (textView2 == null) {
            Intrinsics.h("driveStatus");
            throw null;
        }
        int dPick = z ? AppPrefs.successColor : AppPrefs.secondaryTextColor;
        textView2.setTextColor(dPick);
        // The account lookup starts at most once per activity instance. accountLookupStarted is
        // set before the lookup begins, so re-renders do not start a second one. Once
        // accountLookupFailed is set, no further lookup is attempted and the "unavailable" text is
        // shown instead.
        if (z && str.length() == 0 && !this.accountLookupStarted && !this.accountLookupFailed) {
            this.accountLookupStarted = true;
            CloudActions cloudActions = new CloudActions(this, 2);
            g8.a_2 lookupThread = new g8.a_2(cloudActions);
            lookupThread.start();
        }
    }

    /**
     * Shows the pending recording count, the last sync time and the last result text. A missing
     * "son_senk" value (0) is shown as "—". A missing result is shown as "not synced yet".
     */
    public final void updateSyncStatus() {
        r_2 client = CloudSyncHelper.httpClient;
        int size = CloudSyncHelper.pendingRecordings(this).size();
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
            Intrinsics.h("statusText");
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
        int dPick = AppPrefs.accentColor;
        Object objPick = LocaleText.pick("Bulut Senkronizasyonu", "Cloud Sync");
        String strValueOf = String.valueOf(objPick);
        LinearLayout contentLayout = getContentLayout();
        AppPrefs.setScrollableContent(this, strValueOf, contentLayout);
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
        LinearLayout linearLayoutB = AppPrefs.card(this);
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
        TextView textViewM = AppPrefs.label(this, (String) objPick2, 15.0f, AppPrefs.textColor, true);
        linearLayout2.addView(textViewM);
        Object objPick3 = LocaleText.pick("Kayıtlar belirli aralıklarla seçtiğiniz bulut hizmetine (WebDAV veya Google Drive) gönderilir.",
                "Recordings are sent to your chosen cloud service (WebDAV or Google Drive) at regular intervals.");
        TextView textViewM2 = AppPrefs.label(this, (String) objPick3, 12.0f, AppPrefs.secondaryTextColor, false);
        linearLayout2.addView(textViewM2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        linearLayout.addView(linearLayout2, layoutParams);
        Switch enabledSwitch2 = this.swEnabled;
        if (enabledSwitch2 == null) {
            Intrinsics.h("swEnabled");
            throw null;
        }
        linearLayout.addView(enabledSwitch2);
        linearLayoutB.addView(linearLayout);
        getContentLayout().addView(linearLayoutB);
        LinearLayout linearLayoutB2 = AppPrefs.card(this);
        Object objPick4 = LocaleText.pick("Bulut hizmeti", "Cloud service");
        TextView textViewM3 = AppPrefs.label(this, (String) objPick4, 14.0f, AppPrefs.textColor, true);
        linearLayoutB2.addView(textViewM3);
        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setOrientation(0);
        int intValue = ((Number) cloudActionHandler.scaled(10)).intValue();
        linearLayout3.setPadding(0, intValue, 0, 0);
        this.provRow = linearLayout3;
        linearLayoutB2.addView(linearLayout3);
        LinearLayout contentLayout2 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH = AppPrefs.marginParams(0, 12, this, 19);
        contentLayout2.addView(linearLayoutB2, layoutParamsH);
        LinearLayout linearLayoutB3 = AppPrefs.card(this);
        int i = AppPrefs.textColor;
        Object objPick5 = LocaleText.pick("Sunucu", "Server");
        TextView textViewM4 = AppPrefs.label(this, (String) objPick5, 14.0f, i, true);
        linearLayoutB3.addView(textViewM4);
        Object objPick6 = LocaleText.pick("WebDAV adresi (https://...)", "WebDAV address (https://...)");
        SharedPreferences sharedPreferences4 = getSharedPreferences("bulut", 0);
        String str = "";
        String string2 = sharedPreferences4.getString("url", str);
        String str2 = string2 == null ? str : string2;
        EditText editTextCreateField = createField(16, (String) objPick6, str2);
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
            Intrinsics.h("etUrl");
            throw null;
        }
        EditText editText2 = this.etUser;
        if (editText2 == null) {
            Intrinsics.h("etUser");
            throw null;
        }
        EditText editText3 = this.etPass;
        if (editText3 == null) {
            Intrinsics.h("etPass");
            throw null;
        }
        List listB = d8.k_2.b(new EditText[]{editText, editText2, editText3, editTextCreateField4});
        Iterator it = listB.iterator();
        while (it.hasNext()) {
            linearLayoutB3.addView((EditText) it.next());
        }
        Object objPick10 = LocaleText.pick(
                "Nextcloud, Synology, Yandex Disk, pCloud ve diğer WebDAV hizmetleri çalışır. Google Drive doğrudan desteklenmez.",
                "Nextcloud, Synology, Yandex Disk, pCloud and other WebDAV services work. For Google Drive, choose the Google Drive option above.");
        int i2 = AppPrefs.secondaryTextColor;
        TextView textViewM5 = AppPrefs.label(this, (String) objPick10, 12.0f, i2, false);
        textViewM5.setPadding(0, ((Number) cloudActionHandler.scaled(8)).intValue(), 0, 0);
        linearLayoutB3.addView(textViewM5);
        this.webdavCard = linearLayoutB3;
        LinearLayout contentLayout3 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH2 = AppPrefs.marginParams(0, 12, this, 19);
        contentLayout3.addView(linearLayoutB3, layoutParamsH2);
        LinearLayout linearLayoutB4 = AppPrefs.card(this);
        this.driveCard = linearLayoutB4;
        Object objPick11 = "Google Drive";
        TextView textViewM6 = AppPrefs.label(this, (String) objPick11, 14.0f, AppPrefs.textColor, true);
        linearLayoutB4.addView(textViewM6);
        LinearLayout linearLayout4 = this.driveCard;
        if (linearLayout4 == null) {
            Intrinsics.h("driveCard");
            throw null;
        }
        Object objPick12 = LocaleText.pick(
                "Parola girmeniz gerekmez. Google'ın izin ekranında yalnızca \"Kargo Kolay'ın kendi oluşturduğu dosyalara erişmesine\" izin verirsiniz; Drive'ınızdaki diğer dosyalara erişilmez. Videolar Drive'ınızda \"Kargo Kolay\" klasörüne yüklenir.",
                "No password needed. On Google's permission screen you only allow \"Kargo Kolay to access the files it creates\"; your other Drive files are not accessed. Videos are uploaded to the \"Kargo Kolay\" folder in your Drive.");
        TextView textViewM7 = AppPrefs.label(this, (String) objPick12, 12.5f, i2, false);
        int intValue2 = ((Number) cloudActionHandler.scaled(4)).intValue();
        int intValue3 = ((Number) cloudActionHandler.scaled(8)).intValue();
        textViewM7.setPadding(0, intValue2, 0, intValue3);
        linearLayout4.addView(textViewM7);
        TextView textViewM8 = AppPrefs.label(this, "", 13.5f, AppPrefs.textColor, true);
        int intValue4 = ((Number) cloudActionHandler.scaled(8)).intValue();
        textViewM8.setPadding(0, 0, 0, intValue4);
        this.driveStatus = textViewM8;
        LinearLayout linearLayout5 = this.driveCard;
        if (linearLayout5 == null) {
            Intrinsics.h("driveCard");
            throw null;
        }
        linearLayout5.addView(textViewM8);
        LinearLayout linearLayout6 = this.driveCard;
        if (linearLayout6 == null) {
            Intrinsics.h("driveCard");
            throw null;
        }
        TextView textViewI = AppPrefs.primaryButton(this, LocaleText.pick("Google Drive ile bağlan", "Connect Google Drive"), new CloudActions(this, 3));
        linearLayout6.addView(textViewI);
        LinearLayout linearLayout7 = this.driveCard;
        if (linearLayout7 == null) {
            Intrinsics.h("driveCard");
            throw null;
        }
        TextView textViewK = AppPrefs.secondaryButton(this, LocaleText.pick("Bağlantıyı kes / hesabı değiştir", "Disconnect / switch account"), new CloudActions(this, 4));
        LinearLayout.LayoutParams layoutParamsH3 = AppPrefs.marginParams(0, 8, this, 19);
        linearLayout7.addView(textViewK, layoutParamsH3);
        LinearLayout linearLayout8 = this.driveCard;
        if (linearLayout8 == null) {
            Intrinsics.h("driveCard");
            throw null;
        }
        Object objPick13 = LocaleText.pick(
                "Not: İzni tamamen geri almak için Google Hesabı → Güvenlik → Hesabınıza erişimi olan üçüncü taraf uygulamalar bölümünden de kaldırabilirsiniz.",
                "Note: To fully revoke the permission, remove it under Google Account → Security → Third-party apps with account access.");
        TextView textViewM9 = AppPrefs.label(this, (String) objPick13, 11.5f, i2, false);
        int intValue5 = ((Number) cloudActionHandler.scaled(8)).intValue();
        textViewM9.setPadding(0, intValue5, 0, 0);
        linearLayout8.addView(textViewM9);
        LinearLayout contentLayout4 = getContentLayout();
        LinearLayout linearLayout9 = this.driveCard;
        if (linearLayout9 == null) {
            Intrinsics.h("driveCard");
            throw null;
        }
        LinearLayout.LayoutParams layoutParamsH4 = AppPrefs.marginParams(0, 12, this, 19);
        contentLayout4.addView(linearLayout9, layoutParamsH4);
        // renderProviders must run only after provRow, webdavCard, driveCard and driveStatus are
        // all assigned, because it reads each of them, and its final updateDriveStatus call writes
        // to driveStatus. Calling it earlier throws.
        renderProviders();
        LinearLayout linearLayoutB5 = AppPrefs.card(this);
        Object objPick14 = LocaleText.pick("Ne sıklıkta?", "How often?");
        int i3 = AppPrefs.textColor;
        TextView textViewM10 = AppPrefs.label(this, (String) objPick14, 14.0f, i3, true);
        linearLayoutB5.addView(textViewM10);
        LinearLayout linearLayout10 = new LinearLayout(this);
        linearLayout10.setOrientation(0);
        int intValue6 = ((Number) cloudActionHandler.scaled(10)).intValue();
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
        int intValue7 = ((Number) cloudActionHandler.scaled(12)).intValue();
        wifiSwitch.setPadding(0, intValue7, 0, 0);
        this.swWifi = wifiSwitch;
        linearLayoutB5.addView(wifiSwitch);
        LinearLayout contentLayout5 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH5 = AppPrefs.marginParams(0, 12, this, 19);
        contentLayout5.addView(linearLayoutB5, layoutParamsH5);
        LinearLayout linearLayoutB6 = AppPrefs.card(this);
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
        TextView textViewM11 = AppPrefs.label(this, (String) objPick17, 12.0f, i2, false);
        int intValue8 = ((Number) cloudActionHandler.scaled(6)).intValue();
        textViewM11.setPadding(0, intValue8, 0, 0);
        linearLayoutB6.addView(textViewM11);
        LinearLayout contentLayout6 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH6 = AppPrefs.marginParams(0, 12, this, 19);
        contentLayout6.addView(linearLayoutB6, layoutParamsH6);
        LinearLayout linearLayoutB7 = AppPrefs.card(this);
        Object objPick18 = LocaleText.pick("Durum", "Status");
        TextView textViewM12 = AppPrefs.label(this, (String) objPick18, 14.0f, i3, true);
        linearLayoutB7.addView(textViewM12);
        TextView textViewM13 = AppPrefs.label(this, "", 13.0f, i2, false);
        int intValue9 = ((Number) cloudActionHandler.scaled(6)).intValue();
        textViewM13.setPadding(0, intValue9, 0, 0);
        this.statusText = textViewM13;
        linearLayoutB7.addView(textViewM13);
        LinearLayout contentLayout7 = getContentLayout();
        LinearLayout.LayoutParams layoutParamsH7 = AppPrefs.marginParams(0, 12, this, 19);
        contentLayout7.addView(linearLayoutB7, layoutParamsH7);
        LinearLayout contentLayout8 = getContentLayout();
        TextView textViewI2 = AppPrefs.primaryButton(this, LocaleText.pick("Kaydet", "Save"), new CloudActions(this, 5));
        LinearLayout.LayoutParams layoutParamsH8 = AppPrefs.marginParams(0, 16, this, 19);
        contentLayout8.addView(textViewI2, layoutParamsH8);
        LinearLayout contentLayout9 = getContentLayout();
        TextView textViewK2 = AppPrefs.secondaryButton(this, LocaleText.pick("Bağlantıyı test et", "Test connection"), new CloudActions(this, 6));
        LinearLayout.LayoutParams layoutParamsH9 = AppPrefs.marginParams(0, 8, this, 19);
        contentLayout9.addView(textViewK2, layoutParamsH9);
        LinearLayout contentLayout10 = getContentLayout();
        TextView textViewK3 = AppPrefs.secondaryButton(this, LocaleText.pick("Şimdi senkronize et", "Sync now"), new CloudActions(this, 7));
        LinearLayout.LayoutParams layoutParamsH10 = AppPrefs.marginParams(0, 8, this, 19);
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
