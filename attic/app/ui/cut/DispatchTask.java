// First-commit copy of app/ui/DispatchTask.java, kept out of the build: its library-internal cases (CameraX,
// media3, Room, WorkManager, fragment/appcompat internals) were cut from the built copy; the app cases live on there.
package app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.work.Worker;

import activity.ActivityBase;
import api.ApiClient;
import app.db.ApiConnection;
import app.db.SignInSession;
import app.report.Closeables;
import app.report.LocaleText;
import app.report.Logs;
import app.report.Sets;
import app.report.TaskLogs;
import app.storage.PendingTask;
import async.AsyncJob;
import builders.CollectedSet;
import callbacks.CompletionTarget;
import callbacks.LockedCallback;
import collections.EmptyCollections;
import com.bradetor.kargokolay.mobil.RecordingService;
import drm.ProtectionSession;
import executor.OneShotRunnable;
import executor.OrderedExecutor;
import fragment.BaseFragment;
import fragment.FragmentQueue;
import fragment.HostActivity;
import fragment.ModalFragment;
import futures.FutureSource;
import holders.SourceHolder;
import holders.ValueHolder;
import iteration.EntryIterator;
import jobs.JobResult;
import kotlin.jvm.internal.Intrinsics;
import links.PairNode;
import loading.ReleaseCallback;
import media.PeriodSource;
import media.SampleBuffer;
import room.ChangeObserver;
import room.ChangeTracker;
import scheduling.ScheduledTask;
import scheduling.TaskLane;
import scheduling.TaskScheduler;
import scroll.ListAutoScroller;
import scroll.ScrollRamp;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;
import status.ConnectionStatus;
import support.Releasable;
import support.SqlQuery;
import sync.SyncLog;
import tasks.CallbackTask;
import text.Formatter;
import threads.DriveDisconnectThread;
import view.ViewTags;
import widget.DropDownList;
import widget.OverflowPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;

/* Runnable that performs one of several tasks, selected by kind, on its target. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Always selects kind 18, which only reads the pending task's target; the int argument is
     * ignored.
     */
    public DispatchTask(PendingTask task, int i) {
        this.kind = 18;
        this.target = task;
    }

    /**
     * The kind picks the branch in run(), and the target must be of the type that branch casts to,
     * or run() throws ClassCastException.
     */
    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Returns the ids of tables flagged invalidated in the modification log. If any are found, it
     * runs the cleanup statement on the same connection. An empty result returns an empty set
     * without running the statement. A non-empty result with no cleanup statement throws
     * IllegalStateException.
     */
    public CollectedSet queryInvalidatedTableIds() {
        boolean needsCleanup;
        ChangeTracker tracker = (ChangeTracker) this.target;
        CollectedSet ids = new CollectedSet();
        Cursor cursor = tracker.database.query(new SqlQuery(1, "SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                // Column 0 of each log row is taken as the table id.
                ids.add(Integer.valueOf(cursor.getInt(0)));
            }
        } catch (Throwable th) {
            // On failure the cursor is closed before the throwable propagates; on the normal path
            // it is closed right after the loop.
            try {
                throw th;
            } finally {
                Closeables.closeFinally(cursor, th);
            }
        }
        cursor.close();
        CollectedSet invalidated = Sets.build(ids);
        if (!invalidated.backing.isEmpty()) {
            if (tracker.cleanupStatement != null) {
                needsCleanup = true;
            } else {
                throw new IllegalStateException("Required value was null.");
            }
        } else {
            needsCleanup = false;
        }
        if (needsCleanup) {
            SqlStatement statement = tracker.cleanupStatement;
            if (statement != null) {
                statement.execute();
                return invalidated;
            }
            throw new IllegalArgumentException("Required value was null.");
        }
        return invalidated;
    }

    /**
     * Runs queued runnables one by one on the calling thread until the queue is empty. Only one
     * caller drains at a time: a caller that finds state 4 already set returns without running
     * anything. The queue lock is held only while claiming and polling, so a runnable may enqueue
     * more work without deadlocking.
     */
    public void drainQueue() {
        boolean claimed = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque deque = ((OrderedExecutor) this.target).queue;
                Runnable runnable;
                synchronized (deque) {
                    // The claim is taken once per drain, on the first pass, and counted in
                    // workerRunCount.
                    if (!claimed) {
                        OrderedExecutor executor = (OrderedExecutor) this.target;
                        // Another worker is already draining the queue
                        if (executor.workerState == 4) {
                            break;
                        }
                        executor.workerRunCount += 1L;
                        executor.workerState = 4;
                        claimed = true;
                    }
                    runnable = (Runnable) ((OrderedExecutor) this.target).queue.poll();
                    // The claim is released in the same locked step that found the queue empty.
                    if (runnable == null) {
                        ((OrderedExecutor) this.target).workerState = 1;
                        break;
                    }
                }
                // Thread.interrupted() clears the flag, so one runnable's interrupt does not reach
                // the next. The flag is set again on exit if any was seen.
                interrupted |= Thread.interrupted();
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    Logs.logError("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Periodic service check: license, heat, battery, storage and status report
                RecordingState recordingState = RecordingState.RECORDING;
                RecordingService recordingService = (RecordingService) this.target;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                recordingService.tickCount++;
                // The license check runs once at least 60 000 ms have passed since the stored
                // time, and then resets that time.
                long j = elapsedRealtime - recordingService.pendingAudioMs;
                long j2 = 0;
                if (j >= 60000) {
                    recordingService.pendingAudioMs = elapsedRealtime;
                    LicenseManager licenseManager = LicenseManager.alternate;
                    LicenseState2 licenseStatus = licenseManager.getLicenseStatus((RecordingService) this.target);
                    // OFFLINE counts consecutive failures and starts background task 2. Any other
                    // status resets the count to 0.
                    if (licenseStatus == LicenseState2.OFFLINE) {
                        RecordingService recordingService2 = (RecordingService) this.target;
                        recordingService2.offlineCount++;
                        new DriveDisconnectThread(new RecordingServiceTask(recordingService2, 2)).start();
                    } else {
                        ((RecordingService) this.target).offlineCount = 0;
                    }
                    // An expired license, or 3 offline checks in a row (about three minutes at one
                    // check a minute), stops recording and the service. The return also skips the
                    // one-second re-post at the end of this branch, so ticking stops.
                    if (licenseStatus == LicenseState2.EXPIRED || ((RecordingService) this.target).offlineCount >= 3) {
                        RecordingService recordingService18 = (RecordingService) this.target;
                        recordingService18.statusText = licenseManager.blockMessage(recordingService18);
                        if (((RecordingService) this.target).state == recordingState) {
                            RecordingService recordingService19 = (RecordingService) this.target;
                            recordingService19.stopRecording(recordingService19.statusText);
                        }
                        ((RecordingService) this.target).stopSelf();
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    SyncLog syncLog = LicenseApi.httpClient;
                    // 21 600 000 ms is six hours since the last license check time.
                    if (currentTimeMillis - LicenseApi.lastCheckTime((RecordingService) this.target) > 21600000) {
                        new DriveDisconnectThread(new RecordingServiceTask((RecordingService) this.target, 3)).start();
                    }
                }
                RecordingService recordingService3 = (RecordingService) this.target;
                int i = recordingService3.tickCount;
                RecordingState recordingState2 = recordingService3.state;
                RecordingState recordingState3 = RecordingState.IDLE;
                // The focus point is refreshed every 3 ticks when idle and every 8 otherwise,
                // which is about 3 s or 8 s at one tick per second.
                if (i >= (recordingState2 == recordingState3 ? 3 : 8)) {
                    recordingService3.tickCount = 0;
                    recordingService3.updateFocusPoint();
                }
                // A null receiver only reads the current sticky battery intent, which may be null;
                // the defaults below cover that case.
                Intent registerReceiver = ((RecordingService) this.target).registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                int intExtra = registerReceiver != null ? registerReceiver.getIntExtra("level", -1) : -1;
                int intExtra2 = registerReceiver != null ? registerReceiver.getIntExtra("scale", 100) : 100;
                // The temperature extra is in tenths of a degree, so 365 gives 36.5.
                double intExtra3 = (registerReceiver != null ? registerReceiver.getIntExtra("temperature", 0) : 0) / 10.0d;
                // Percent is level * 100 / scale; for example, level 45 with scale 50 gives 90. An
                // unknown level gives -1.
                int i2 = intExtra >= 0 ? (intExtra * 100) / intExtra2 : -1;
                int thermalStatus = ((RecordingService) this.target).getThermalStatus();
                // Thermal status 4 or higher stops the service after publishing a last status with
                // zero file count, free space and analysis time. As with the license block,
                // returning here ends the tick loop.
                if (thermalStatus >= 4) {
                    if (((RecordingService) this.target).state == recordingState) {
                        RecordingService recordingService4 = (RecordingService) this.target;
                        recordingService4.stopRecording(LocaleText.pick("Aşırı ısınma", "Overheating"));
                    }
                    NotificationHelper.showNotification((RecordingService) this.target, 4, LocaleText.pick("Telefon aşırı ısındı", "Phone overheated"), LocaleText.pick("Servis güvenlik için durduruldu. Telefonu serinletip yeniden başlatın.", "The service was stopped for safety. Let the phone cool down and start again."), 600000L);
                    ((RecordingService) this.target).statusText = LocaleText.pick("Aşırı ısınma — servis durduruldu", "Overheating — service stopped");
                    RecordingService recordingService5 = (RecordingService) this.target;
                    ScanStatusHandler scanStatusHandler = recordingService5.cameraController;
                    if (scanStatusHandler != null) {
                        RecordingState recordingState4 = recordingService5.state;
                        RecordingService recordingService6 = (RecordingService) this.target;
                        String str = recordingService6.currentCode;
                        String str2 = recordingService6.statusText;
                        scanStatusHandler.publish(new RecorderStatus(recordingState4, str, j2, str2, i2, intExtra3, thermalStatus, 0, 0L, 0.0d, false));
                    }
                    ((RecordingService) this.target).stopSelf();
                    return;
                }
                if (thermalStatus >= 3) {
                    RecordingService recordingService7 = (RecordingService) this.target;
                    // The heat warning repeats at most once per 600 000 ms (ten minutes).
                    if (elapsedRealtime - recordingService7.lastHeatWarningMs > 600000) {
                        recordingService7.lastHeatWarningMs = elapsedRealtime;
                        NotificationHelper.showNotification(recordingService7, 4, LocaleText.pick("Telefon çok ısındı", "Phone is very hot"), LocaleText.pick("Telefonu direkt güneşten ve sıcaktan koruyun, mümkünse serin bir yere alın.", "Keep the phone out of direct sun and heat; move it somewhere cooler if possible."), 1800000L);
                    }
                }
                // The low-battery notice fires on every tick while the level is 10 to 15. Below
                // 10, recording is stopped further down.
                if (10 <= i2 && i2 < 16) {
                    NotificationHelper.showNotification((RecordingService) this.target, 5, LocaleText.pick(Formatter.wrap(i2, "Pil azalıyor (%", ")"), "Battery low (" + i2 + "%)"), LocaleText.pick("Telefonu şarja takın; %10'un altında kayıt durdurulur.", "Plug in the phone; recording stops below 10%."), 1200000L);
                }
                RecordingService recordingService8 = (RecordingService) this.target;
                if (elapsedRealtime - recordingService8.lastBackgroundTaskMs >= 1800000) {
                    recordingService8.lastBackgroundTaskMs = elapsedRealtime;
                    new DriveDisconnectThread(new RecordingServiceTask(recordingService8, 4)).start();
                }
                if (((RecordingService) this.target).state == recordingState) {
                    File externalFilesDir = ((RecordingService) this.target).getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    // 157 286 400 bytes is 150 MiB. A missing directory counts as unlimited space
                    // here, so only the duration and battery rules apply.
                    if ((externalFilesDir != null ? externalFilesDir.getUsableSpace() : Long.MAX_VALUE) < 157286400) {
                        RecordingService recordingService9 = (RecordingService) this.target;
                        recordingService9.stopRecording(LocaleText.pick("Depolama doldu", "Storage full"));
                    } else {
                        RecordingService recordingService10 = (RecordingService) this.target;
                        // The limit is the stored value in minutes, default 5, which is 300 000
                        // ms. At most one stop reason applies per tick.
                        if (elapsedRealtime - recordingService10.recordStartMs >= recordingService10.getSharedPreferences("ayarlar", 0).getInt("azami_dk", 5) * 60000L) {
                            RecordingService recordingService11 = (RecordingService) this.target;
                            recordingService11.stopRecording(LocaleText.pick("Azami süre doldu", "Maximum duration reached"));
                        } else if (1 <= i2 && i2 < 10) {
                            RecordingService recordingService12 = (RecordingService) this.target;
                            recordingService12.stopRecording(LocaleText.pick("Pil çok düşük", "Battery too low"));
                        }
                    }
                }
                File externalFilesDir2 = ((RecordingService) this.target).getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                RecordingState recordingState5 = ((RecordingService) this.target).state;
                RecordingService recordingService13 = (RecordingService) this.target;
                String str3 = recordingService13.currentCode;
                // Whole seconds since recording started; 0 when not recording.
                long j3 = recordingService13.state == recordingState ? (elapsedRealtime - ((RecordingService) this.target).recordStartMs) / 1000 : 0L;
                RecordingService recordingService14 = (RecordingService) this.target;
                String str4 = recordingService14.statusText;
                int thermalStatus2 = recordingService14.getThermalStatus();
                RecordingService recordingService15 = (RecordingService) this.target;
                long j4 = recordingService15.lastFileCountMs;
                // The file count is refreshed on the first tick and then at most every 15 000 ms.
                // Locale.US keeps the date digits in the same form as file names, whatever the
                // device locale.
                if (j4 == 0 || elapsedRealtime - j4 >= 15000) {
                    recordingService15.lastFileCountMs = elapsedRealtime;
                    File externalFilesDir3 = recordingService15.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    int length;
                    if (externalFilesDir3 != null) {
                        File[] files = externalFilesDir3.listFiles(new RecordingFileFilter(1, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
                        length = files != null ? files.length : 0;
                    } else {
                        length = 0;
                    }
                    recordingService15.todayFileCount = length;
                }
                int i3 = recordingService15.todayFileCount;
                // Bytes divided by 1 048 576 gives MiB. A missing directory reports 0 here, unlike
                // the storage check above.
                long usableSpace = (externalFilesDir2 != null ? externalFilesDir2.getUsableSpace() : j2) / 1048576;
                RecordingService recordingService16 = (RecordingService) this.target;
                BarcodeImageAnalyzer barcodeImageAnalyzer = recordingService16.cameraSession;
                double d = barcodeImageAnalyzer != null ? barcodeImageAnalyzer.analysisMs : 0.0d;
                // True only when idle, not in scan mode, and showing exactly the ready message.
                boolean z = recordingService16.state == recordingState3 && !recordingService16.scanMode && Intrinsics.areEqual(recordingService16.statusText, recordingService16.readyMessage());
                RecorderStatus recorderStatus = new RecorderStatus(recordingState5, str3, j3, str4, i2, intExtra3, thermalStatus2, i3, usableSpace, d, z);
                ScanStatusHandler scanStatusHandler2 = ((RecordingService) this.target).cameraController;
                if (scanStatusHandler2 != null) {
                    scanStatusHandler2.publish(recorderStatus);
                }
                RecordingService recordingService17 = (RecordingService) this.target;
                // Appends one CSV row per 60 000 ms, in the column order of the header passed as
                // the last argument. Locale.US formatting keeps '.' as the decimal mark so no
                // field adds an extra comma.
                if (elapsedRealtime - recordingService17.lastDiagnosticsMs >= 60000) {
                    recordingService17.lastDiagnosticsMs = elapsedRealtime;
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    LicenseManager licenseManager2 = LicenseManager.instance;
                    StringBuilder sb = new StringBuilder();
                    sb.append(format);
                    sb.append(',');
                    sb.append(recordingState5);
                    sb.append(',');
                    sb.append(i2);
                    sb.append(',');
                    sb.append(intExtra3);
                    sb.append(',');
                    sb.append(thermalStatus2);
                    sb.append(',');
                    sb.append(i3);
                    sb.append(',');
                    sb.append(usableSpace);
                    sb.append(',');
                    sb.append(String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1)));
                    sb.append('\n');
                    licenseManager2.appendLog((RecordingService) this.target, "tani.csv", sb.toString(), "zaman,durum,pil_yuzde,pil_sicaklik_C,termal_durum,bugunku_kayit,bos_MB,analiz_ms\n");
                }
                ((RecordingService) this.target).mainHandler.postDelayed(this, 1000L);
                return;
            }
            case 1: {
                Object pending;
                androidx.lifecycle.y_2 observable = (androidx.lifecycle.y_2) this.target;
                // f is read and replaced by k in one step under a; k() is then called outside the
                // lock with the value read.
                synchronized (observable.a) {
                    pending = observable.f;
                    observable.f = androidx.lifecycle.y_2.k;
                }
                ((androidx.lifecycle.y_2) this.target).k(pending);
                return;
            }
            case 2:
                // Only the exception with this exact message, raised after state is saved, is
                // swallowed; every other IllegalStateException is rethrown.
                try {
                    ActivityBase.performBackPressed((HostActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                }
            case 3:
                ((ApiConnection) this.target).handleConnected();
                return;
            case 4: {
                ApiConnection connection = (ApiConnection) ((androidx.lifecycle.r0_2) this.target).P;
                ApiClient client = connection.client;
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 5:
                ((SignInSession) this.target).callback.reportResult(new ConnectionStatus(4));
                return;
            case 6: {
                ValueHolder holder = (ValueHolder) this.target;
                // getAndSet(null) lets only the caller that clears the delegate remove the
                // callback. If it was already cleared, nothing is done.
                if (((OneShotRunnable) holder.fourth).delegate.getAndSet(null) != null) {
                    ((Handler) holder.second).removeCallbacks((OneShotRunnable) holder.fourth);
                    return;
                }
                return;
            }
            case 7:
                // If an Error escapes the drain, the claim is reset to 1 under the queue lock
                // before rethrowing. Otherwise a state of 4 left behind would turn every later
                // drain away.
                try {
                    drainQueue();
                    return;
                } catch (Error e2) {
                    synchronized (((OrderedExecutor) this.target).queue) {
                        ((OrderedExecutor) this.target).workerState = 1;
                        throw e2;
                    }
                }
            case 8:
                ((AsyncJob) this.target).cancel(true);
                return;
            case 9: {
                PairNode node = (PairNode) this.target;
                node.second = null;
                node.first = null;
                return;
            }
            case 10: {
                ModalFragment modalFragment = (ModalFragment) this.target;
                modalFragment.dismissListener.onDismiss(modalFragment.dialog);
                return;
            }
            case 11: {
                BaseFragment baseFragment = (BaseFragment) this.target;
                if (baseFragment.animationInfo != null) {
                    baseFragment.ensureAnimationInfo().getClass();
                    return;
                }
                return;
            }
            case 12:
                ((FragmentQueue) this.target).executePendingActions(true);
                return;
            // Takes tasks under the scheduler lock and runs each outside it, until nextTask()
            // returns null.
            case 13:
                while (true) {
                    TaskScheduler scheduler = (TaskScheduler) this.target;
                    ScheduledTask task;
                    synchronized (scheduler) {
                        task = scheduler.nextTask();
                    }
                    if (task == null) {
                        return;
                    }
                    TaskLane lane = task.queue;
                    // A task taken from the scheduler must carry its lane; a null lane throws
                    // NullPointerException.
                    Intrinsics.checkNotNull(lane);
                    TaskScheduler runner = (TaskScheduler) this.target;
                    // Timing is done only when FINE logging is on; -1 marks an unused start time.
                    boolean isLoggable = TaskScheduler.logger.isLoggable(Level.FINE);
                    long startNanos;
                    if (isLoggable) {
                        startNanos = System.nanoTime();
                        TaskLogs.log(task, lane, "starting");
                    } else {
                        startNanos = -1L;
                    }
                    try {
                        TaskScheduler.runTask(runner, task);
                    } catch (Throwable th) {
                        try {
                            // Hand the loop to a fresh thread before propagating the failure
                            ((ThreadPoolExecutor) runner.backend.executor).execute(this);
                            throw th;
                        } finally {
                            if (isLoggable) {
                                TaskLogs.log(task, lane, "failed a run in ".concat(TaskLogs.formatDuration(System.nanoTime() - startNanos)));
                            }
                        }
                    }
                    if (isLoggable) {
                        TaskLogs.log(task, lane, "finished run in ".concat(TaskLogs.formatDuration(System.nanoTime() - startNanos)));
                    }
                }
            case 14: {
                ChangeTracker tracker = (ChangeTracker) this.target;
                // The read side of the database's close lock is held for the whole refresh and
                // released in finally, even on the early return.
                Lock lock = tracker.database.closeLock.readLock();
                Intrinsics.checkNotNullExpressionValue(lock, "readWriteLock.readLock()");
                lock.lock();
                Set invalidatedIds;
                try {
                    // All three must hold: the tracker is initialized, this call flips
                    // pendingRefresh from true to false so one refresh serves one request, and no
                    // transaction is already open. Otherwise nothing is notified.
                    if (((ChangeTracker) this.target).ensureInitialized() && ((ChangeTracker) this.target).pendingRefresh.compareAndSet(true, false) && !((ChangeTracker) this.target).database.openHelper().writableDatabase().inTransaction()) {
                        SqlDatabase database = ((ChangeTracker) this.target).database.openHelper().writableDatabase();
                        // Reading and clearing the log share one transaction, so the clear commits
                        // only if both succeed.
                        database.beginTransaction();
                        try {
                            invalidatedIds = queryInvalidatedTableIds();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    } else {
                        return;
                    }
                } catch (IllegalStateException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                    invalidatedIds = EmptyCollections.EMPTY_SET;
                } catch (SQLiteException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                    invalidatedIds = EmptyCollections.EMPTY_SET;
                } finally {
                    lock.unlock();
                }
                // Every observer gets the same id set while the observer map is locked.
                if (!invalidatedIds.isEmpty()) {
                    ChangeTracker tracker2 = (ChangeTracker) this.target;
                    synchronized (tracker2.observers) {
                        Iterator iterator = tracker2.observers.iterator();
                        while (true) {
                            EntryIterator entries = (EntryIterator) iterator;
                            if (!entries.hasNext()) {
                                return;
                            }
                            ((ChangeObserver) ((Map.Entry) entries.next()).getValue()).notifyTables(invalidatedIds);
                        }
                    }
                }
                return;
            }
            case 15: {
                DropDownList dropDownList = (DropDownList) this.target;
                // The animation reference is cleared before the drawable state refresh.
                dropDownList.clickAnimation = null;
                dropDownList.drawableStateChanged();
                return;
            }
            case 16: {
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // The keyboard is requested only while T is set, and T is cleared after one
                // request.
                if (searchAutoComplete.T) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.T = false;
                    return;
                }
                return;
            }
            case 17: {
                ActionMenuView actionMenuView = ((Toolbar) this.target).O;
                // Nothing is shown when either the menu view or its presenter is absent.
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.k0;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            }
            case 18: {
                Object value = ((PendingTask) this.target).target;
                return;
            }
            case 19: {
                SourceHolder sourceHolder = (SourceHolder) this.target;
                ((CallbackTask) ((FutureSource) sourceHolder.source)).addCallback(new PendingTask(18, sourceHolder));
                return;
            }
            case 20: {
                Worker worker = (Worker) this.target;
                // Any Throwable from f(), Errors included, goes to S.j instead of escaping the
                // thread. A normal result goes to S.i.
                try {
                    JobResult result = worker.f();
                    worker.S.i(result);
                    return;
                } catch (Throwable th) {
                    worker.S.j(th);
                    return;
                }
            }
            case 21:
                // complete() is called while holding the callback's lock.
                synchronized (((LockedCallback) this.target).lock) {
                    ((CompletionTarget) ((LockedCallback) this.target).target).complete();
                }
                return;
            // One animation frame of auto-scrolling. It re-posts itself each frame until stopped.
            case 22: {
                ListAutoScroller scroller = (ListAutoScroller) this.target;
                DropDownList targetView = scroller.targetView;
                ScrollRamp ramp = scroller.ramp;
                if (scroller.animating) {
                    // Restarting the ramp sets start and last-frame times to now, with no stop
                    // time (-1).
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        long startTime = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1L;
                        ramp.deltaTime = startTime;
                        ramp.stopValue = 0.5f;
                    }
                    // Stops once the ramp-down after a stop has fully elapsed, or when scrolling
                    // should no longer animate.
                    if ((ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration) || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                        return;
                    }
                    // Action 3 is ACTION_CANCEL: the view drops its current touch gesture before
                    // the list is moved by code.
                    if (scroller.needsCancel) {
                        scroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        targetView.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    // A last-frame time of 0 means the ramp was never started.
                    if (ramp.deltaTime == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    float rampValue = ramp.valueAt(currentAnimationTimeMillis);
                    long elapsed = currentAnimationTimeMillis - ramp.deltaTime;
                    ramp.deltaTime = currentAnimationTimeMillis;
                    // 4v - 4v² peaks at 1 when v is 0.5. For example, v = 0.25, 16 ms elapsed and
                    // velocity 2 gives 0.75 * 16 * 2 = 24 px, truncated to int.
                    scroller.targetList.scrollListBy((int) ((((rampValue * 4.0f) + ((-4.0f) * rampValue * rampValue)) * ((float) elapsed)) * ramp.targetVelocityY));
                    WeakHashMap registry = ViewTags.registry;
                    targetView.postOnAnimation(this);
                    return;
                }
                return;
            }
            default: {
                // Any other kind: the target must be a PeriodSource. Each buffer is reset and its
                // DRM session released and cleared. The loader in third is then released, and
                // third and fourth are cleared.
                PeriodSource period = (PeriodSource) (ReleaseCallback) this.target;
                for (SampleBuffer sampleBuffer : period.sampleBuffers) {
                    sampleBuffer.reset(true);
                    ProtectionSession session = sampleBuffer.drmSession;
                    if (session != null) {
                        session.release(sampleBuffer.eventDispatcher);
                        sampleBuffer.drmSession = null;
                        sampleBuffer.format = null;
                    }
                }
                ValueHolder loaderHolder = period.loaderHolder;
                Releasable releasable = (Releasable) loaderHolder.third;
                if (releasable != null) {
                    releasable.release();
                    loaderHolder.third = null;
                }
                loaderHolder.fourth = null;
                return;
            }
        }
    }
}
