/*
 * Builds and runs the cloud sync settings screen. onCreate reads the "bulut" SharedPreferences and
 * lays out cards for the enable switch, the provider choice, the WebDAV server fields, the Google
 * Drive connection, the interval chips, the Wi‑Fi and delete options, and a status block, keeping
 * the views in fields that later methods read. The chosen provider and interval live in provider
 * and intervalMinutes, which renderProviders and renderIntervalChips redraw from. saveSettings
 * writes the field values back to preferences and calls CloudSync.INSTANCE.schedule, while Drive
 * access goes through requestDriveAuthorization and the registered launchers and ends in
 * onSignInResult. The view fields are assigned only in onCreate, so the render, save and status
 * methods throw if they run before it.
 */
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

public final class CloudActivity extends AppCompatActivity {
    /**
     * Lazy holder whose value getContentLayout casts to the root LinearLayout. It is built from
     * CloudActions with selector 0 when the object is constructed, but its value is only computed
     * on the first getValue call, which onCreate triggers.
     */
    public final Lazy contentHolder;
    /**
     * This switch and the view fields below start out null and are assigned in onCreate. Every
     * read checks for null first and throws UninitializedPropertyAccessException naming the field.
     */
    public Switch swEnabled;
    public EditText etUrl;
    public EditText etUser;
    public EditText etPass;
    public EditText etFolder;
    public Switch swWifi;
    public Switch swDelete;
    /**
     * Multi-line text showing the pending count, the last sync time and the last result. Only
     * updateSyncStatus writes it.
     */
    public TextView statusText;

    /** dk cinsinden zamanlanmış periyot; seçenekler chip dizisinde */
    public final List intervalOptions;
    /**
     * Overwritten in onCreate from "aralik_dk", with 60 when that key is absent.
     * renderIntervalChips highlights the chip whose minutes equal this value, so a stored value
     * outside the six options (for example 45) highlights no chip. saveSettings still stores that
     * value unchanged.
     */
    public int intervalMinutes = 60;
    public LinearLayout chipRow;

    public LinearLayout webdavCard;
    public LinearLayout driveCard;
    public TextView driveStatus;
    /**
     * Set just before the background account lookup thread starts in updateDriveStatus. It keeps
     * later calls in the same activity instance from starting a second thread.
     */
    public boolean accountLookupStarted = false;
    /**
     * When true, updateDriveStatus shows the "unavailable" placeholder instead of "looking up" and
     * never starts a lookup.
     */
    public boolean accountLookupFailed = false;
    /**
     * Key of the selected provider, either "webdav" or "drive". renderProviders compares it with
     * each button key and with the card names, and saveSettings and onSignInResult persist it
     * under "saglayici".
     */
    public String provider = "webdav";
    public LinearLayout provRow;

    /**
     * Launches the IntentSender that the Google authorization flow can return. Its result goes to
     * CloudAuthCallback with selector 1.
     */
    public final ActivityResultLauncher<IntentSenderRequest> signInLauncher;

    /**
     * Launches a plain activity for a result, which goes to CloudAuthCallback with selector 2.
     */
    public final ActivityResultLauncher<Intent> accountPickerLauncher;

    public CloudActivity() {
        CloudActions actions = new CloudActions(this, 0);
        this.contentHolder = LazyKt.lazy(actions);
        // Six (minutes, label) pairs, in ascending minutes, that become the interval chips. Each
        // label comes from LocaleText.pick, whose first argument is the Turkish text and second
        // the English one.
        Pair[] options = new Pair[6];
        options[0] = new Pair(15, LocaleText.pick("15 dk", "15 min"));
        options[1] = new Pair(30, LocaleText.pick("30 dk", "30 min"));
        options[2] = new Pair(60, LocaleText.pick("1 sa", "1 h"));
        options[3] = new Pair(180, LocaleText.pick("3 sa", "3 h"));
        options[4] = new Pair(360, LocaleText.pick("6 sa", "6 h"));
        options[5] = new Pair(1440, LocaleText.pick("24 sa", "24 h"));
        this.intervalOptions = CollectionsKt.listOf(options);
        this.provider = "webdav";
        // Both launchers are registered during construction, through field initialisation.
        // AndroidX requires registerForActivityResult to run before the activity reaches STARTED,
        // so moving these calls into a click handler would throw.
        ActivityResultContracts.StartIntentSenderForResult signInContract = new ActivityResultContracts.StartIntentSenderForResult();
        CloudAuthCallback signInCallback = new CloudAuthCallback(this, 1);
        this.signInLauncher = registerForActivityResult(signInContract, signInCallback);
        ActivityResultContracts.StartActivityForResult accountContract = new ActivityResultContracts.StartActivityForResult();
        CloudAuthCallback accountCallback = new CloudAuthCallback(this, 2);
        this.accountPickerLauncher = registerForActivityResult(accountContract, accountCallback);
    }

    /**
     * Asks Google Play services for the drive.file scope, which covers only files the app creates
     * or opens. The success listener wraps CloudActionHandler in a CallbackDispatcher, the failure
     * listener is CloudAuthCallback with selector 0, and both run on the main thread through
     * TaskExecutors.MAIN_THREAD.
     */
    public final void requestDriveAuthorization(String accountName) {
        Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
        List scopes = CollectionsKt.listOf(scope);
        AuthorizationClient authClient = Identity.getAuthorizationClient(this);
        Preconditions.checkArgument(!scopes.isEmpty(), "requestedScopes cannot be null or empty");
        // An empty accountName builds the request without setAccount. A non-empty one is wrapped
        // as an Account of type "com.google".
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
        // ORing the flag keeps the caller's class and variation bits. For example, TYPE_CLASS_TEXT
        // | TYPE_TEXT_VARIATION_PASSWORD stays a password field with suggestions turned off.
        editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // setTextSize(float) uses scaled pixels, so the 15 follows the user's font scale.
        editText.setTextSize(15.0f);
        return editText;
    }

    /**
     * The first call runs the lazy initializer. Every later call returns that same layout, so
     * onCreate and any other caller share one root view.
     */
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
        // Each put below is a separate edit() and apply(). "drive_bagli" is the flag
        // updateDriveStatus reads, and "drive_klasor" is reset to an empty string on every
        // successful sign-in.
        SharedPreferences prefs = getSharedPreferences("bulut", MODE_PRIVATE);
        prefs.edit().putBoolean("drive_bagli", true).apply();
        prefs.edit().putString("drive_klasor", "").apply();
        // The Drive provider becomes both the in-memory choice and the stored "saglayici" value.
        // updateDriveStatus then redraws the status label from the new flag.
        this.provider = "drive";
        prefs.edit().putString("saglayici", "drive").apply();
        updateDriveStatus();
        String message = LocaleText.pick("Google Drive bağlandı", "Google Drive connected");
        showToast(message);
    }

    /**
     * Clears chipRow and adds one chip per interval option, in list order. The chip whose minutes
     * equal intervalMinutes gets white text on the primary fill with no border, and the rest get
     * the text colour on white with a border. For example, with intervalMinutes 180 only the "3 h"
     * chip is filled. chipRow must already be assigned, which onCreate does just before its first
     * call.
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
            // The listener receives this chip's minute value, so each click handler knows which
            // interval it stands for.
            chip.setOnClickListener(new MenuClickListener(this, minutes, 0));
            // A width of 0 with weight 1 makes the six chips share the row width equally. The 4dp
            // right margin is added after every chip, including the last.
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            chipParams.rightMargin = UiFactory.dp(this, 4);
            chipParent.addView(chip, chipParams);
        }
    }

    /**
     * Rebuilds the two provider buttons and then sets the visibility of the WebDAV and Drive cards
     * from provider. It dereferences provRow, webdavCard and driveCard, and through
     * updateDriveStatus also driveStatus, so all four must already be assigned. onCreate calls it
     * only after building the Drive card for that reason.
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
            // The click listener is given the provider key ("webdav" or "drive"), not the visible
            // label.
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
        // Refreshing the Drive status here can start the one-time account lookup when Drive is
        // connected but no account name is stored.
        updateDriveStatus();
    }

    /**
     * Reads every input view, writes the settings to the "bulut" preferences, reschedules the sync
     * and refreshes the status text. When showConfirmation is true it also shows a short toast
     * that reflects the enable switch state. Any view field still unset throws before anything is
     * written.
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
        // These text values come from toString() on the field contents and are never null, so the
        // checks pass.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(pass, "pass");
        Intrinsics.checkNotNullParameter(folder, "folder");
        // start is shared with the slash-stripping scan below and ends up as the first index kept
        // in the folder name.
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
        // The only character treated as a separator. The inner loop searches this array and yields
        // index 0 for '/' and -1 for anything else.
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
        // Traces: "//backup/videos//" gives start 2 and end 14, so "backup/videos" is stored with
        // the inner slash kept. "///" moves start to 3 while end stays 2, so substring(3, 3)
        // stores "". An empty folder gives end -1 and also stores "".
        String folderName = trimmedFolder.subSequence(start, end + 1).toString();
        // The interval stored is the current intervalMinutes, whether or not a chip was clicked in
        // this visit.
        editor.putString("klasor", folderName).putInt("aralik_dk", interval);
        editor.putBoolean("sadece_wifi", wifiOnly).putBoolean("yukleyince_sil", deleteAfterUpload);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Reads of these keys later in the process, such as during scheduling, already see the new
        // values.
        editor.apply();
        String selectedProvider = this.provider;
        Intrinsics.checkNotNullParameter(selectedProvider, "v");
        // The provider goes into its own edit, after the main batch has been applied.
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
            // The message reads the switch a second time rather than reusing enabled. Both reads
            // happen on the same call, so they give the same state.
            String message = enabledSwitch2.isChecked() ? LocaleText.pick("Kaydedildi — otomatik yükleme açık", "Saved — automatic upload on") : LocaleText.pick("Kaydedildi — bulut kapalı", "Saved — cloud off");
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // Refreshed after scheduling so the pending count and last result are shown as they stand
        // now.
        updateSyncStatus();
    }

    /**
     * Uses LENGTH_LONG, unlike the short save confirmation in saveSettings.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the Drive status label from the "drive_bagli" flag and the "drive_hesap" account name.
     * A connected state shows "Connected ✓" plus either the account or a placeholder, in the
     * success colour, and a disconnected state shows the muted "Not connected" text.
     */
    public final void updateDriveStatus() {
        boolean connected = getSharedPreferences("bulut", MODE_PRIVATE).getBoolean("drive_bagli", false);
        SharedPreferences prefs = getSharedPreferences("bulut", MODE_PRIVATE);
        String storedAccount = prefs.getString("drive_hesap", "");
        String account = "";
        // getString returns the given default when the key is absent. The null check only covers a
        // value stored as null, which then shows as an empty account.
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
            if (account.length() > 0) {
                accountLine = account;
            } else {
                // With no stored account, the placeholder depends on accountLookupFailed: "looking
                // up account…" while it is false, "account info unavailable" once it is true.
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
        // A lookup starts only when Drive is connected, no account is stored, and no lookup has
        // started or failed in this instance. Setting accountLookupStarted before the thread
        // starts means the calls from renderProviders and onSignInResult do not start more
        // threads.
        if (connected && account.length() == 0 && !this.accountLookupStarted && !this.accountLookupFailed) {
            this.accountLookupStarted = true;
            CloudActions accountLookup = new CloudActions(this, 2);
            // kotlin.concurrent.thread arguments: start immediately, not a daemon, default class
            // loader and name, and priority -1, which leaves the default priority. The
            // CloudActions runnable with selector 2 runs on that new thread.
            ThreadsKt.thread(true, false, null, null, -1, accountLookup);
        }
    }

    /**
     * Fills statusText with three lines: the pending count from CloudSync.INSTANCE.pendingFiles,
     * the time of the last sync, and the stored "son_sonuc" result text.
     */
    public final void updateSyncStatus() {
        int pendingCount = CloudSync.INSTANCE.pendingFiles(this).size();
        SharedPreferences prefs = getSharedPreferences("bulut", MODE_PRIVATE);
        long lastSync = prefs.getLong("son_senk", 0L);
        String lastSyncText = "—";
        // A missing "son_senk" reads as 0 and shows "—". Any positive epoch-millisecond value is
        // formatted as day.month.year hour:minute, for example "05.03.2023 14:07".
        if (lastSync > 0) {
            // The date locale follows BuildConfig.english rather than the device locale, so the
            // formatting matches the language of the rest of the screen.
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
        // Both a Turkish and an English text are built, and LocaleText.pick below keeps one. The
        // stored "son_sonuc" string goes into either text unchanged, and only when that key is
        // missing is the localized "Not synced yet" default used.
        String turkishText = "Bekleyen kayıt: " + pendingCount + "\nSon senkronizasyon: " + lastSyncText + "\n"
                + (lastResultTr == null ? "" : lastResultTr);
        String noResultEn = LocaleText.pick("Henüz senkronize edilmedi", "Not synced yet");
        String lastResultEn = prefs.getString("son_sonuc", noResultEn);
        statusView.setText(LocaleText.pick(turkishText,
                "Pending recordings: " + pendingCount + "\nLast sync: " + lastSyncText + "\n" + (lastResultEn != null ? lastResultEn : "")));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The activity builds its whole layout in code. It takes no layout resource and does not
        // restore anything from savedInstanceState.
        super.onCreate(savedInstanceState);
        String title = LocaleText.pick("Bulut Senkronizasyonu", "Cloud Sync");
        // This first read of the lazy content layout creates it. setScrollableContent then places
        // it under the title.
        LinearLayout contentLayout = getContentLayout();
        UiFactory.setScrollableContent(this, title, contentLayout);
        SharedPreferences prefs = getSharedPreferences("bulut", MODE_PRIVATE);
        // intervalMinutes and provider must be loaded before renderProviders and
        // renderIntervalChips run further down, since both highlight their rows from these fields.
        this.intervalMinutes = prefs.getInt("aralik_dk", 60);
        String savedProvider = "webdav";
        String storedProvider = prefs.getString("saglayici", savedProvider);
        if (storedProvider != null) {
            savedProvider = storedProvider;
        }
        this.provider = savedProvider;
        LinearLayout enabledCard = UiFactory.createCard(this);
        Switch enabledSwitch = new Switch(this);
        // The enable switch starts off when "acik" has never been saved.
        boolean enabled = prefs.getBoolean("acik", false);
        enabledSwitch.setChecked(enabled);
        this.swEnabled = enabledSwitch;
        LinearLayout enabledRow = new LinearLayout(this);
        enabledRow.setOrientation(LinearLayout.HORIZONTAL);
        enabledRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout enabledTexts = new LinearLayout(this);
        enabledTexts.setOrientation(LinearLayout.VERTICAL);
        String enabledTitle = LocaleText.pick("Buluta otomatik yükle", "Upload to the cloud automatically");
        TextView enabledTitleView = UiFactory.createLabel(this, enabledTitle, 15.0f, UiFactory.colorText, true);
        enabledTexts.addView(enabledTitleView);
        String enabledHint = LocaleText.pick("Kayıtlar belirli aralıklarla seçtiğiniz bulut hizmetine (WebDAV veya Google Drive) gönderilir.",
                "Recordings are sent to your chosen cloud service (WebDAV or Google Drive) at regular intervals.");
        TextView enabledHintView = UiFactory.createLabel(this, enabledHint, 12.0f, UiFactory.colorMuted, false);
        enabledTexts.addView(enabledHintView);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        enabledRow.addView(enabledTexts, textsParams);
        Switch enabledSwitch2 = this.swEnabled;
        if (enabledSwitch2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swEnabled");
            throw null;
        }
        enabledRow.addView(enabledSwitch2);
        enabledCard.addView(enabledRow);
        contentLayout.addView(enabledCard);
        LinearLayout serviceCard = UiFactory.createCard(this);
        String serviceTitle = LocaleText.pick("Bulut hizmeti", "Cloud service");
        TextView serviceTitleView = UiFactory.createLabel(this, serviceTitle, 14.0f, UiFactory.colorText, true);
        serviceCard.addView(serviceTitleView);
        LinearLayout providerRow = new LinearLayout(this);
        providerRow.setOrientation(LinearLayout.HORIZONTAL);
        int providerRowTop = UiFactory.dp(this, 10);
        providerRow.setPadding(0, providerRowTop, 0, 0);
        // provRow stays empty until renderProviders fills it near the end of the Drive card setup.
        this.provRow = providerRow;
        serviceCard.addView(providerRow);
        LinearLayout.LayoutParams serviceCardParams = UiFactory.createParams(0, 12, this, 19);
        contentLayout.addView(serviceCard, serviceCardParams);
        LinearLayout serverCard = UiFactory.createCard(this);
        String serverTitle = LocaleText.pick("Sunucu", "Server");
        TextView serverTitleView = UiFactory.createLabel(this, serverTitle, 14.0f, UiFactory.colorText, true);
        serverCard.addView(serverTitleView);
        String urlHint = LocaleText.pick("WebDAV adresi (https://...)", "WebDAV address (https://...)");
        String storedUrl = prefs.getString("url", "");
        String url = storedUrl == null ? "" : storedUrl;
        // The URI variation gives a keyboard suited to typing addresses. Like every createField
        // result, the field is single-line with suggestions off.
        EditText urlField = createField(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, urlHint, url);
        this.etUrl = urlField;
        String userHint = LocaleText.pick("Kullanıcı adı", "Username");
        String storedUser = prefs.getString("kullanici", "");
        String user = storedUser == null ? "" : storedUser;
        EditText userField = createField(InputType.TYPE_CLASS_TEXT, userHint, user);
        this.etUser = userField;
        String passHint = LocaleText.pick("Parola", "Password");
        String storedPass = prefs.getString("parola", "");
        String pass = storedPass == null ? "" : storedPass;
        // The password variation masks the typed value.
        EditText passField = createField(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, passHint, pass);
        this.etPass = passField;
        String folderHint = LocaleText.pick("Bulut klasörü", "Cloud folder");
        // When "klasor" is absent the field shows a fixed default folder name. A value saved as
        // empty by saveSettings stays empty.
        String storedFolder = prefs.getString("klasor", "KargoKolay");
        EditText folderField = createField(InputType.TYPE_CLASS_TEXT, folderHint, storedFolder == null ? "KargoKolay" : storedFolder);
        this.etFolder = folderField;
        EditText urlView = this.etUrl;
        if (urlView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etUrl");
            throw null;
        }
        EditText userView = this.etUser;
        if (userView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etUser");
            throw null;
        }
        EditText passView = this.etPass;
        if (passView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPass");
            throw null;
        }
        // The order of this list sets the visual order: URL, username, password, folder.
        List fields = CollectionsKt.listOf(new EditText[]{urlView, userView, passView, folderField});
        Iterator it = fields.iterator();
        while (it.hasNext()) {
            serverCard.addView((EditText) it.next());
        }
        String webdavNote = LocaleText.pick(
                "Nextcloud, Synology, Yandex Disk, pCloud ve diğer WebDAV hizmetleri çalışır. Google Drive doğrudan desteklenmez.",
                "Nextcloud, Synology, Yandex Disk, pCloud and other WebDAV services work. For Google Drive, choose the Google Drive option above.");
        TextView webdavNoteView = UiFactory.createLabel(this, webdavNote, 12.0f, UiFactory.colorMuted, false);
        webdavNoteView.setPadding(0, UiFactory.dp(this, 8), 0, 0);
        serverCard.addView(webdavNoteView);
        // The whole server card, fields and note included, becomes webdavCard, so renderProviders
        // hides it all whenever provider is not "webdav".
        this.webdavCard = serverCard;
        LinearLayout.LayoutParams serverCardParams = UiFactory.createParams(0, 12, this, 19);
        contentLayout.addView(serverCard, serverCardParams);
        LinearLayout newDriveCard = UiFactory.createCard(this);
        this.driveCard = newDriveCard;
        TextView driveTitleView = UiFactory.createLabel(this, "Google Drive", 14.0f, UiFactory.colorText, true);
        newDriveCard.addView(driveTitleView);
        LinearLayout driveCardForNote = this.driveCard;
        if (driveCardForNote == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        String driveNote = LocaleText.pick(
                "Parola girmeniz gerekmez. Google'ın izin ekranında yalnızca \"Kargo Kolay'ın kendi oluşturduğu dosyalara erişmesine\" izin verirsiniz; Drive'ınızdaki diğer dosyalara erişilmez. Videolar Drive'ınızda \"Kargo Kolay\" klasörüne yüklenir.",
                "No password needed. On Google's permission screen you only allow \"Kargo Kolay to access the files it creates\"; your other Drive files are not accessed. Videos are uploaded to the \"Kargo Kolay\" folder in your Drive.");
        TextView driveNoteView = UiFactory.createLabel(this, driveNote, 12.5f, UiFactory.colorMuted, false);
        int driveNoteTop = UiFactory.dp(this, 4);
        int driveNoteBottom = UiFactory.dp(this, 8);
        driveNoteView.setPadding(0, driveNoteTop, 0, driveNoteBottom);
        driveCardForNote.addView(driveNoteView);
        // Starts empty. updateDriveStatus fills it the first time renderProviders runs.
        TextView driveStatusView = UiFactory.createLabel(this, "", 13.5f, UiFactory.colorText, true);
        int driveStatusBottom = UiFactory.dp(this, 8);
        driveStatusView.setPadding(0, 0, 0, driveStatusBottom);
        this.driveStatus = driveStatusView;
        LinearLayout driveCardForStatus = this.driveCard;
        if (driveCardForStatus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        driveCardForStatus.addView(driveStatusView);
        LinearLayout driveCardForConnect = this.driveCard;
        if (driveCardForConnect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        // The CloudActions with selector 3 is the click action for the connect button, and the one
        // with selector 4 below is the action for the disconnect button.
        TextView connectButton = UiFactory.createPrimaryButton(this, LocaleText.pick("Google Drive ile bağlan", "Connect Google Drive"), new CloudActions(this, 3));
        driveCardForConnect.addView(connectButton);
        LinearLayout driveCardForDisconnect = this.driveCard;
        if (driveCardForDisconnect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        TextView disconnectButton = UiFactory.createSecondaryButton(this, LocaleText.pick("Bağlantıyı kes / hesabı değiştir", "Disconnect / switch account"), new CloudActions(this, 4));
        LinearLayout.LayoutParams disconnectParams = UiFactory.createParams(0, 8, this, 19);
        driveCardForDisconnect.addView(disconnectButton, disconnectParams);
        LinearLayout driveCardForRevokeNote = this.driveCard;
        if (driveCardForRevokeNote == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        String revokeNote = LocaleText.pick(
                "Not: İzni tamamen geri almak için Google Hesabı → Güvenlik → Hesabınıza erişimi olan üçüncü taraf uygulamalar bölümünden de kaldırabilirsiniz.",
                "Note: To fully revoke the permission, remove it under Google Account → Security → Third-party apps with account access.");
        TextView revokeNoteView = UiFactory.createLabel(this, revokeNote, 11.5f, UiFactory.colorMuted, false);
        int revokeNoteTop = UiFactory.dp(this, 8);
        revokeNoteView.setPadding(0, revokeNoteTop, 0, 0);
        driveCardForRevokeNote.addView(revokeNoteView);
        LinearLayout driveCardToAdd = this.driveCard;
        if (driveCardToAdd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("driveCard");
            throw null;
        }
        LinearLayout.LayoutParams driveCardParams = UiFactory.createParams(0, 12, this, 19);
        contentLayout.addView(driveCardToAdd, driveCardParams);
        // Must run after provRow, webdavCard, driveCard and driveStatus are assigned above, or it
        // throws on the first unset field.
        renderProviders();
        LinearLayout intervalCard = UiFactory.createCard(this);
        String intervalTitle = LocaleText.pick("Ne sıklıkta?", "How often?");
        TextView intervalTitleView = UiFactory.createLabel(this, intervalTitle, 14.0f, UiFactory.colorText, true);
        intervalCard.addView(intervalTitleView);
        LinearLayout intervalChips = new LinearLayout(this);
        intervalChips.setOrientation(LinearLayout.HORIZONTAL);
        int intervalChipsTop = UiFactory.dp(this, 10);
        intervalChips.setPadding(0, intervalChipsTop, 0, 0);
        // chipRow is assigned before renderIntervalChips, which throws if it is still unset.
        this.chipRow = intervalChips;
        intervalCard.addView(intervalChips);
        renderIntervalChips();
        Switch wifiSwitch = new Switch(this);
        // Wi‑Fi-only upload defaults to on when "sadece_wifi" has never been saved.
        wifiSwitch.setChecked(prefs.getBoolean("sadece_wifi", true));
        String wifiLabel = LocaleText.pick("Yalnızca Wi-Fi ile yükle", "Upload on Wi-Fi only");
        wifiSwitch.setText(wifiLabel);
        int wifiSwitchTop = UiFactory.dp(this, 12);
        wifiSwitch.setPadding(0, wifiSwitchTop, 0, 0);
        this.swWifi = wifiSwitch;
        intervalCard.addView(wifiSwitch);
        LinearLayout.LayoutParams intervalCardParams = UiFactory.createParams(0, 12, this, 19);
        contentLayout.addView(intervalCard, intervalCardParams);
        LinearLayout deleteCard = UiFactory.createCard(this);
        Switch deleteSwitch = new Switch(this);
        boolean deleteAfterUpload = prefs.getBoolean("yukleyince_sil", false);
        deleteSwitch.setChecked(deleteAfterUpload);
        String deleteLabel = LocaleText.pick("Yüklendikten sonra telefondan sil", "Delete from phone after upload");
        deleteSwitch.setText(deleteLabel);
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // it. Only later toggles by the user reach DeleteWarningListener.
        deleteSwitch.setOnCheckedChangeListener(new DeleteWarningListener(this, deleteSwitch));
        this.swDelete = deleteSwitch;
        deleteCard.addView(deleteSwitch);
        String deleteNote = LocaleText.pick(
                "Kapalıyken videolar yüklendikten sonra da telefonda kalır; sadece \"☁\" işareti alır.",
                "When off, videos stay on the phone after upload and are only marked with \"☁\".");
        TextView deleteNoteView = UiFactory.createLabel(this, deleteNote, 12.0f, UiFactory.colorMuted, false);
        int deleteNoteTop = UiFactory.dp(this, 6);
        deleteNoteView.setPadding(0, deleteNoteTop, 0, 0);
        deleteCard.addView(deleteNoteView);
        LinearLayout.LayoutParams deleteCardParams = UiFactory.createParams(0, 12, this, 19);
        contentLayout.addView(deleteCard, deleteCardParams);
        LinearLayout statusCard = UiFactory.createCard(this);
        String statusTitle = LocaleText.pick("Durum", "Status");
        TextView statusTitleView = UiFactory.createLabel(this, statusTitle, 14.0f, UiFactory.colorText, true);
        statusCard.addView(statusTitleView);
        TextView statusView = UiFactory.createLabel(this, "", 13.0f, UiFactory.colorMuted, false);
        int statusTop = UiFactory.dp(this, 6);
        statusView.setPadding(0, statusTop, 0, 0);
        // statusText is assigned before the updateSyncStatus call at the end of onCreate, which
        // would otherwise throw.
        this.statusText = statusView;
        statusCard.addView(statusView);
        LinearLayout.LayoutParams statusCardParams = UiFactory.createParams(0, 12, this, 19);
        contentLayout.addView(statusCard, statusCardParams);
        // Save, test and sync use CloudActions with selectors 5, 6 and 7 as their click actions.
        TextView saveButton = UiFactory.createPrimaryButton(this, LocaleText.pick("Kaydet", "Save"), new CloudActions(this, 5));
        LinearLayout.LayoutParams saveParams = UiFactory.createParams(0, 16, this, 19);
        contentLayout.addView(saveButton, saveParams);
        TextView testButton = UiFactory.createSecondaryButton(this, LocaleText.pick("Bağlantıyı test et", "Test connection"), new CloudActions(this, 6));
        LinearLayout.LayoutParams testParams = UiFactory.createParams(0, 8, this, 19);
        contentLayout.addView(testButton, testParams);
        TextView syncButton = UiFactory.createSecondaryButton(this, LocaleText.pick("Şimdi senkronize et", "Sync now"), new CloudActions(this, 7));
        LinearLayout.LayoutParams syncParams = UiFactory.createParams(0, 8, this, 19);
        contentLayout.addView(syncButton, syncParams);
        // The status is filled once the layout is complete. On first launch onResume then runs it
        // again.
        updateSyncStatus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the pending count and last-sync lines each time the screen comes back to the
        // foreground, so a sync that finished while the user was elsewhere shows up without
        // reopening the activity.
        updateSyncStatus();
    }
}
