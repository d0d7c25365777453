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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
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
        Pair[] options = new Pair[6];
        options[0] = new Pair(15, LocaleText.pick("15 dk", "15 min"));
        options[1] = new Pair(30, LocaleText.pick("30 dk", "30 min"));
        options[2] = new Pair(60, LocaleText.pick("1 sa", "1 h"));
        options[3] = new Pair(180, LocaleText.pick("3 sa", "3 h"));
        options[4] = new Pair(360, LocaleText.pick("6 sa", "6 h"));
        options[5] = new Pair(1440, LocaleText.pick("24 sa", "24 h"));
        this.intervalOptions = CollectionsKt.listOf(options);
        this.provider = "webdav";
        ActivityResultContracts.StartIntentSenderForResult signInContract = new ActivityResultContracts.StartIntentSenderForResult();
        CloudAuthCallback signInCallback = new CloudAuthCallback(this, 1);
        this.signInLauncher = registerForActivityResult(signInContract, signInCallback);
        ActivityResultContracts.StartActivityForResult accountContract = new ActivityResultContracts.StartActivityForResult();
        CloudAuthCallback accountCallback = new CloudAuthCallback(this, 2);
        this.permissionLauncher = registerForActivityResult(accountContract, accountCallback);
    }

    /**
     * Requests only the drive.file scope, which matches the on-screen promise that only files the
     * app creates are accessed.
     */
    public final void requestDriveAuthorization(String accountName) {
        Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
        List scopes = CollectionsKt.listOf(scope);
        AuthorizationClient authClient = Identity.getAuthorizationClient(this);
        Preconditions.checkArgument(!scopes.isEmpty(), "requestedScopes cannot be null or empty");
        // An empty address passes no account to the request.
        Account account = accountName.length() > 0 ? new Account(accountName, "com.google") : null;
        AuthorizationRequest.Builder requestBuilder = AuthorizationRequest.builder().setRequestedScopes(scopes);
        if (account != null) {
            requestBuilder.setAccount(account);
        }
        Task<AuthorizationResult> task = authClient.authorize(requestBuilder.build());
        CloudActionHandler resultHandler = new CloudActionHandler(this, 0);
        CallbackDispatcher successListener = new CallbackDispatcher(2, resultHandler);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        CloudAuthCallback failureListener = new CloudAuthCallback(this, 0);
        task.addOnFailureListener(executor, failureListener);
    }

    /**
     * Keyboard suggestions are turned off for every field. Callers pass only the base input
     * type.
     */
    public final EditText createField(int inputType, String hint, String text) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setText(text);
        // Single line first: setSingleLine after a password input type would swap its masking out.
        editText.setSingleLine();
        editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setTextSize(15.0f);
        return editText;
    }

    public final LinearLayout getContentLayout() {
        return (LinearLayout) this.contentHolder.getValue();
    }

    /**
     * A null or empty access token counts as a failed authorization. In that case nothing is saved and the
     * provider stays unchanged.
     */
    public final void onSignInResult(AuthorizationResult signInResult) {
        String accessToken = signInResult.getAccessToken();
        if (accessToken == null || accessToken.length() == 0) {
            String message = LocaleText.pick("Google izni alınamadı", "Could not get Google permission");
            showToast(message);
            return;
        }
        SharedPreferences prefs = getSharedPreferences("bulut", MODE_PRIVATE);
        // Success marks Drive as connected, clears the stored Drive folder and switches the
        // provider. This is persisted immediately, without waiting for Save.
        prefs.edit().putBoolean("drive_bagli", true).apply();
        prefs.edit().putString("drive_klasor", "").apply();
        this.provider = "drive";
        prefs.edit().putString("saglayici", "drive").apply();
        updateDriveStatus();
        String message = LocaleText.pick("Google Drive bağlandı", "Google Drive connected");
        showToast(message);
    }

    /**
     * Rebuilds the interval chips from scratch. A chip is highlighted only when its minutes equal
     * intervalMinutes, so a stored value outside the list (for example 45) leaves every chip
     * unhighlighted.
     */
    public final void renderIntervalChips() {
        LinearLayout row = this.chipRow;
        if (row == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chipRow");
            throw null;
        }
        row.removeAllViews();
        Iterator it = this.intervalOptions.iterator();
        while (it.hasNext()) {
            Pair option = (Pair) it.next();
            int minutes = ((Number) option.getFirst()).intValue();
            String label = (String) option.getSecond();
            boolean selected = minutes == this.intervalMinutes;
            LinearLayout chipParent = this.chipRow;
            if (chipParent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chipRow");
                throw null;
            }
            TextView chip = new TextView(this);
            chip.setText(label);
            chip.setTextSize(12.5f);
            chip.setGravity(Gravity.CENTER);
            int textColor = selected ? Color.WHITE : UiFactory.colorText;
            chip.setTextColor(textColor);
            int fillColor = selected ? UiFactory.colorPrimary : Color.WHITE;
            Integer borderColor = selected ? null : Integer.valueOf(UiFactory.colorBorder);
            Drawable background = UiFactory.createRoundedBackground(fillColor, 18, this, borderColor);
            chip.setBackground(background);
            int paddingTop = UiFactory.dp(this, 8);
            int paddingBottom = UiFactory.dp(this, 8);
            chip.setPadding(0, paddingTop, 0, paddingBottom);
            // The chip's own minute value goes into the listener, so a click selects that value.
            chip.setOnClickListener(new MenuClickListener(this, minutes, 0));
            // Width 0 with weight 1 gives every chip an equal share of the row.
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            chipParams.rightMargin = UiFactory.dp(this, 4);
            chipParent.addView(chip, chipParams);
        }
    }

    /**
     * Rebuilds the two provider buttons from scratch on every call, so repeated calls do not stack
     * duplicate views.
     */
    public final void renderProviders() {
        LinearLayout row = this.provRow;
        if (row == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provRow");
            throw null;
        }
        row.removeAllViews();
        Pair[] providerArray = new Pair[2];
        providerArray[0] = new Pair("webdav", "WebDAV");
        providerArray[1] = new Pair("drive", "Google Drive");
        List providers = CollectionsKt.listOf(providerArray);
        Iterator it = providers.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            String key = (String) pair.getFirst();
            String label = (String) pair.getSecond();
            // The selected provider is drawn with white text on an accent fill and no border.
            // Unselected providers get the normal text color, a white fill and a border color.
            boolean selected = Intrinsics.areEqual(this.provider, key);
            LinearLayout buttonParent = this.provRow;
            if (buttonParent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("provRow");
                throw null;
            }
            TextView button = new TextView(this);
            button.setText(label);
            button.setTextSize(13.0f);
            button.setGravity(Gravity.CENTER);
            int textColor = selected ? Color.WHITE : UiFactory.colorText;
            button.setTextColor(textColor);
            int fillColor = selected ? UiFactory.colorPrimary : Color.WHITE;
            Integer borderColor = selected ? null : Integer.valueOf(UiFactory.colorBorder);
            Drawable background = UiFactory.createRoundedBackground(fillColor, 18, this, borderColor);
            button.setBackground(background);
            int paddingTop = UiFactory.dp(this, 10);
            int paddingBottom = UiFactory.dp(this, 10);
            button.setPadding(0, paddingTop, 0, paddingBottom);
            button.setOnClickListener(new ActionClickListener(this, 0, key));
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            buttonParams.rightMargin = UiFactory.dp(this, 6);
            buttonParent.addView(button, buttonParams);
        }
        LinearLayout webdavCardView = this.webdavCard;
        if (webdavCardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webdavCard");
            throw null;
        }
        // A provider value other than "webdav" or "drive" hides both cards and highlights no
        // button.
        webdavCardView.setVisibility(Intrinsics.areEqual(this.provider, "webdav") ? View.VISIBLE : View.GONE);
        LinearLayout driveCardView = this.driveCard;
        if (driveCardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        driveCardView.setVisibility(!Intrinsics.areEqual(this.provider, "drive") ? View.GONE : View.VISIBLE);
        updateDriveStatus();
    }

    /**
     * Reads every widget before writing any preference, so a missing view throws without leaving a
     * half-written set of settings. The flag only controls the confirmation toast; the status text
     * is refreshed either way.
     */
    public final void saveSettings(boolean showConfirmation) {
        Switch enabledSwitch = this.swEnabled;
        if (enabledSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swEnabled");
            throw null;
        }
        boolean enabled = enabledSwitch.isChecked();
        EditText urlField = this.etUrl;
        if (urlField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etUrl");
            throw null;
        }
        String url = urlField.getText().toString();
        EditText userField = this.etUser;
        if (userField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etUser");
            throw null;
        }
        String user = userField.getText().toString();
        EditText passField = this.etPass;
        if (passField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPass");
            throw null;
        }
        String pass = passField.getText().toString();
        EditText folderField = this.etFolder;
        if (folderField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etFolder");
            throw null;
        }
        String folder = folderField.getText().toString();
        int interval = this.intervalMinutes;
        Switch wifiSwitch = this.swWifi;
        if (wifiSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swWifi");
            throw null;
        }
        boolean wifiOnly = wifiSwitch.isChecked();
        Switch deleteSwitch = this.swDelete;
        if (deleteSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swDelete");
            throw null;
        }
        boolean deleteAfterUpload = deleteSwitch.isChecked();
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(pass, "pass");
        Intrinsics.checkNotNullParameter(folder, "folder");
        int start = 0;
        SharedPreferences prefs = getSharedPreferences("bulut", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("acik", enabled);
        CharSequence trimmedUrl = StringsKt.trim(url);
        editor.putString("url", trimmedUrl.toString());
        CharSequence trimmedUser = StringsKt.trim(user);
        String userName = trimmedUser.toString();
        // The password is stored exactly as typed. Only url, user and folder are passed through
        // trim first.
        editor.putString("kullanici", userName).putString("parola", pass);
        String trimmedFolder = StringsKt.trim(folder).toString();
        char[] slashes = {'/'};
        Intrinsics.checkNotNullParameter(trimmedFolder, "<this>");
        // Strip leading and trailing '/' characters from the folder name
        int end = trimmedFolder.length() - 1;
        boolean atEnd = false;
        // Two-phase scan over the folder name. The first phase advances start past leading '/'
        // characters. After the first other character, atEnd switches to the second phase, which
        // moves end back past trailing '/' characters.
        while (start <= end) {
            char ch = trimmedFolder.charAt(atEnd ? end : start);
            int slashCount = slashes.length;
            int index = 0;
            while (true) {
                if (index >= slashCount) {
                    index = -1;
                    break;
                }
                if (slashes[index] == ch) {
                    break;
                } else {
                    index++;
                }
            }
            boolean isSlash = index >= 0;
            if (atEnd) {
                if (!isSlash) {
                    break;
                } else {
                    end--;
                }
            } else if (isSlash) {
                start++;
            } else {
                atEnd = true;
            }
        }
        // Worked values: "/Videos/2024/" becomes "Videos/2024", "///" becomes "", and "" stays "".
        // Inner slashes are kept.
        String folderName = trimmedFolder.subSequence(start, end + 1).toString();
        editor.putString("klasor", folderName).putInt("aralik_dk", interval);
        editor.putBoolean("sadece_wifi", wifiOnly).putBoolean("yukleyince_sil", deleteAfterUpload);
        // apply() updates the in-memory preferences immediately, so the reads of "acik" and
        // "aralik_dk" below see the values just written.
        editor.apply();
        String selectedProvider = this.provider;
        Intrinsics.checkNotNullParameter(selectedProvider, "v");
        // The provider is saved through a separate editor, after the main batch has been applied.
        prefs.edit().putString("saglayici", selectedProvider).apply();
        // With "acik" on, the periodic work "bulut_periyodik" is (re)enqueued with the interval (never
        // under 15 minutes) and the network constraint; with it off, the same name is cancelled.
        CloudSync.INSTANCE.schedule(this);
        if (showConfirmation) {
            Switch enabledSwitch2 = this.swEnabled;
            if (enabledSwitch2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swEnabled");
                throw null;
            }
            String message = enabledSwitch2.isChecked() ? LocaleText.pick("Kaydedildi — otomatik yükleme açık", "Saved — automatic upload on") : LocaleText.pick("Kaydedildi — bulut kapalı", "Saved — cloud off");
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        updateSyncStatus();
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public final void updateDriveStatus() {
        boolean connected = getSharedPreferences("bulut", MODE_PRIVATE).getBoolean("drive_bagli", false);
        SharedPreferences prefs = getSharedPreferences("bulut", MODE_PRIVATE);
        String storedAccount = prefs.getString("drive_hesap", "");
        String account = "";
        if (storedAccount != null) {
            account = storedAccount;
        }
        TextView statusView = this.driveStatus;
        if (statusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveStatus");
            throw null;
        }
        String statusLine;
        if (connected) {
            String connectedText = LocaleText.pick("Bağlı ✓", "Connected ✓");
            String accountLine;
            // A stored account name takes priority. The placeholder text is used only while the
            // account name is still empty.
            if (account.length() > 0) {
                accountLine = account;
            } else {
                accountLine = LocaleText.pick(this.accountLookupFailed ? "hesap bilgisi alınamadı" : "hesap öğreniliyor…",
                        this.accountLookupFailed ? "account info unavailable" : "looking up account…");
            }
            statusLine = connectedText + "\n👤 " + accountLine;
        } else {
            statusLine = LocaleText.pick("Bağlı değil", "Not connected");
        }
        statusView.setText(statusLine);
        TextView statusView2 = this.driveStatus;
        if (statusView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveStatus");
            throw null;
        }
        int statusColor = connected ? UiFactory.colorSuccess : UiFactory.colorMuted;
        statusView2.setTextColor(statusColor);
        // The account lookup starts at most once per activity instance. accountLookupStarted is
        // set before the lookup begins, so re-renders do not start a second one. Once
        // accountLookupFailed is set, no further lookup is attempted and the "unavailable" text is
        // shown instead.
        if (connected && account.length() == 0 && !this.accountLookupStarted && !this.accountLookupFailed) {
            this.accountLookupStarted = true;
            CloudActions accountLookup = new CloudActions(this, 2);
            ThreadsKt.thread(true, false, null, null, -1, accountLookup);
        }
    }

    /**
     * Shows the pending recording count, the last sync time and the last result text. A missing
     * "son_senk" value (0) is shown as "—". A missing result is shown as "not synced yet".
     */
    public final void updateSyncStatus() {
        int pendingCount = CloudSync.INSTANCE.pendingFiles(this).size();
        SharedPreferences prefs = getSharedPreferences("bulut", MODE_PRIVATE);
        long lastSync = prefs.getLong("son_senk", 0L);
        String lastSyncText = "—";
        if (lastSync > 0) {
            // The date uses the English or Turkish locale depending on the build, in
            // day.month.year hours:minutes format. For example, it shows 05.03.2025 14:07.
            Locale locale = BuildConfig.english ? Locale.ENGLISH : new Locale("tr");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", locale);
            lastSyncText = dateFormat.format(new Date(lastSync));
        }
        TextView statusView = this.statusText;
        if (statusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusText");
            throw null;
        }
        String noResultTr = LocaleText.pick("Henüz senkronize edilmedi", "Not synced yet");
        String lastResultTr = prefs.getString("son_sonuc", noResultTr);
        // Both language variants are built, and LocaleText.pick chooses one of them.
        String turkishText = "Bekleyen kayıt: " + pendingCount + "\nSon senkronizasyon: " + lastSyncText + "\n"
                + (lastResultTr == null ? "" : lastResultTr);
        String noResultEn = LocaleText.pick("Henüz senkronize edilmedi", "Not synced yet");
        String lastResultEn = prefs.getString("son_sonuc", noResultEn);
        statusView.setText(LocaleText.pick(turkishText,
                "Pending recordings: " + pendingCount + "\nLast sync: " + lastSyncText + "\n" + (lastResultEn != null ? lastResultEn : "")));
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
