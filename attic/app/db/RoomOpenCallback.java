/*
 * One class plays many unrelated roles, each chosen by a constructor that sets a kind code and
 * fills the shared slots first, number and second. Each method casts those slots to the types its
 * own constructor stored, so a method only works on an instance built by the matching constructor.
 * Roles include a log-tag prefix holder, a frozen-map builder, a sparse-array lookup, a string
 * splitter, a transport-stream timestamp seeker, a log-record encoder, a work-database
 * create/open/upgrade callback, a lifecycle-helper registry, an HTTP status line and an upload
 * retry action. Order matters in places: put or putEntry fill the entry array before buildMap
 * reads it, restoreState must precede addCallback for it to post work, and onOpen clears first.
 */
package app.db;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.lifecycle.r0_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import app.report.Closeables;
import app.report.EncoderRegistry;
import app.report.FallbackEncoder;
import app.report.IndexChecks;
import app.report.LogConfig;
import app.report.LogConfigBuilder;
import app.report.LogWrapper;
import app.report.PacketTimes;
import app.report.ProtoEncoderBuilder;
import app.report.ProtoWriter;
import app.report.ResourceLoader;

import attrs.StyledAttrs;

import checks.Checks;

import collection.ArrayMapImpl;

import common.HttpProtocol;
import common.TintSpec;

import compat.DeviceInfo;

import encoding.EncodeException;
import encoding.ObjectValueEncoder;
import encoding.ValueEncoder;

import frozen.DuplicateEntry;
import frozen.FrozenCollection;
import frozen.FrozenMap;
import frozen.FrozenSet;
import frozen.RegularFrozenMap;

import imaging.ImageTint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import json.JsonConfig;
import json.JsonObjectWriter;

import kcollections.NoItems;

import lists.GrowableList;

import lookup.KeyedSource;

import looper.MainHandler;

import matcher.CharFilter;
import matcher.SplittingIterator;

import media.ByteReader;
import media.MediaUtil;
import media.TimeAdjuster;

import migration.SchemaMigration;

import playservices.ApiFeature;
import playservices.AvailabilityInfo;
import playservices.ConnectionStatus;

import res.Styleables;

import room.ChangeTracker;
import room.DbConfig;

import schema.ValidationResult;

import seek.ExtractInput;
import seek.RawQuery;
import seek.SearchResult;
import seek.TimestampSearcher;

import split.SplitStrategy;

import sqlite.SqlDatabase;

import strings.StringChecks;

import support.Formatter;
import support.LogRecord;

import sync.GuardedBlock;

import tasks.PendingCall;

import tint.DrawableHelper;
import tint.TintApplier;

import track.TrackDescriptor;

import transport.DeliveryTarget;

import upload.UploadRunner;

import work.PruneCallback;
import work.PruneConstants;

import workdb.WorkOpenDelegate;

/**
 * Combines several small helpers; {@code kind} tells which role an instance plays.
 */
public class RoomOpenCallback implements TimestampSearcher, GuardedBlock {
    /**
     * Role code set by every constructor; among the methods, only toString branches on it.
     */
    public int kind;
    /**
     * Main object of the role, such as the entry array, helper map, image view, sparse array, log
     * record or database config; methods cast it without checking kind.
     */
    public Object first;
    /**
     * Integer state whose meaning depends on the role: entry count, log level, lookup cursor, PID,
     * status code, request format or attempt number.
     */
    public int number;
    public Object second;

    /**
     * Kind 7: execute later reschedules the target on the runner with this attempt number plus
     * one.
     */
    public RoomOpenCallback(UploadRunner runner, DeliveryTarget target, int attempt) {
        kind = 7;
        first = runner;
        second = target;
        number = attempt;
    }

    /**
     * Kind 8 gets an eight-slot array, room for four key/value pairs, which put fills and buildMap
     * reads. Any other kind gets a synchronized map of lifecycle helpers, used by addCallback,
     * restoreState, saveState and onActivityResult. The byte only selects this overload.
     */
    public RoomOpenCallback(int kind, byte marker) {
        this.kind = kind;
        switch (kind) {
            case 8:
                first = new Object[8];
                number = 0;
                return;
            default:
                first = Collections.synchronizedMap(new ArrayMapImpl());
                number = 0;
                return;
        }
    }

    /**
     * Kind 3: joins the prefixes into a bracketed label, so ["net", "io"] gives "[net,io] " and an
     * empty array gives "". The tag length check runs after both slots are set, so an over-long
     * tag throws from a half-filled instance.
     */
    public RoomOpenCallback(String tag, String[] prefixes) {
        kind = 3;
        int length = prefixes.length;
        String prefix;
        if (length == 0) {
            prefix = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for (int i = 0; i < length; i++) {
                String part = prefixes[i];
                // The builder holds only '[' before the first part, so a comma goes in front of
                // every part except the first.
                if (builder.length() > 1) {
                    builder.append(",");
                }
                builder.append(part);
            }
            prefix = builder.append("] ").toString();
        }
        second = prefix;
        first = tag;
        if (tag.length() > 23) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));
        }
        // lowest log level that is enabled for the tag
        int level;
        // Starts at Log.VERBOSE (2) and stops at Log.ASSERT (7); if no level is loggable the loop
        // exits with 8.
        for (level = 2; level <= 7 && !Log.isLoggable((String) first, level); level++) {}
        number = level;
    }

    /**
     * Kind 9: encode later turns the record into bytes; EncoderRegistry is initialized here so its
     * instance exists when encode reads it.
     */
    public RoomOpenCallback(LogRecord record, int format) {
        kind = 9;
        second = new LogConfigBuilder();
        first = record;
        EncoderRegistry.initialize();
        number = format;
    }

    /**
     * Kind 6: toString renders these three values as an HTTP status line.
     */
    public RoomOpenCallback(HttpProtocol protocol, int code, String message) {
        kind = 6;
        first = protocol;
        number = code;
        second = message;
    }

    /**
     * Delegates to the (capacity, kind) constructor with kind 4, so number is left at 20; the
     * create, open and upgrade callbacks read only first and second.
     */
    public RoomOpenCallback(DbConfig config, WorkOpenDelegate delegate) {
        this(20, 4);
        first = config;
        second = delegate;
    }

    /**
     * Kind 5: second starts null, so applySupportTint applies no tint until a TintSpec is placed
     * there.
     */
    public RoomOpenCallback(ImageView view) {
        kind = 5;
        number = 0;
        first = view;
    }

    /**
     * Kind 11: number -1 means no lookup has run yet; valueFor moves it to 0 on first use and then
     * keeps it as a cursor between calls.
     */
    public RoomOpenCallback(KeyedSource source) {
        kind = 11;
        first = new SparseArray<>();
        second = source;
        number = -1;
    }

    /**
     * Kind 1: number is the PID passed to PacketTimes.readPcr, first converts raw clock values to
     * microseconds and second is the peek buffer reused by each search.
     */
    public RoomOpenCallback(int pcrPid, TimeAdjuster adjuster) {
        kind = 1;
        number = pcrPid;
        first = adjuster;
        second = new ByteReader();
    }

    /**
     * Kind 13 allocates two slots per expected entry for putEntry, so capacity 5 gives a
     * ten-element array; other kinds just keep capacity in number.
     */
    public RoomOpenCallback(int capacity, int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                first = new Object[capacity * 2];
                number = 0;
                return;
            default:
                number = capacity;
                return;
        }
    }

    /**
     * Kind 12: splitToList passes this instance to SplittingIterator together with the strategy
     * kept in second.
     */
    public RoomOpenCallback(SplitStrategy strategy) {
        kind = 12;
        second = strategy;
        first = CharFilter.NONE;
        number = Integer.MAX_VALUE;
    }

    /**
     * Kind 2: id and label are not stored; a null item list becomes the shared empty list, and a
     * non-null one is wrapped read-only.
     */
    public RoomOpenCallback(int id, String label, int value, ArrayList items, byte[] payload) {
        kind = 2;
        number = value;
        first = items == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(items);
        second = payload;
    }

    public RoomOpenCallback(int type, List items, TrackDescriptor descriptor) {
        kind = 10;
        number = type;
        first = items;
        second = descriptor;
    }

    /**
     * Does nothing for the in-memory name ":memory:" in any letter case, or for a path made only
     * of characters at or below a space. Otherwise it deletes the database through
     * SQLiteDatabase.deleteDatabase, using the untrimmed path; the trimmed form only decides
     * whether to go on. A failed delete is logged and not rethrown.
     */
    public static void deleteDatabaseFile(String path) {
        if (!path.equalsIgnoreCase(":memory:")) {
            // trim whitespace from both ends
            int end = path.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                // Before the first non-blank character is found, the check looks at the front
                // index; after that it looks at the back index. For "  a.db " this gives start 2
                // and end 5, which keeps "a.db".
                boolean blank = Checks.compare(path.charAt(!startFound ? start : end), 32) <= 0;
                if (!startFound) {
                    if (!blank) {
                        startFound = true;
                    } else {
                        start++;
                    }
                    continue;
                }
                if (!blank) {
                    break;
                }
                end--;
            }
            if (path.subSequence(start, end + 1).toString().length() == 0) {
                return;
            }
            Log.w("SupportSQLite", "deleting the database file: ".concat(path));
            try {
                SQLiteDatabase.deleteDatabase(new File(path));
                return;
            } catch (Exception e) {
                Log.w("SupportSQLite", "delete failed: ", e);
                return;
            }
        }
    }

    /**
     * Runs only when the view has a drawable; the tint is also skipped when second holds no
     * TintSpec.
     */
    public void applySupportTint() {
        ImageView view = (ImageView) first;
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            DrawableHelper.fixDrawable(drawable);
        }
        if (drawable != null) {
            TintSpec tint = (TintSpec) second;
            if (tint != null) {
                TintApplier.applyTint(drawable, tint, view.getDrawableState());
            }
        }
    }

    /**
     * A duplicate recorded in second by an earlier call makes this throw at once. Otherwise zero
     * entries give the shared empty map, and one entry gives a map with no hash table after
     * null-checking its key and value. Larger maps build a hash table sized by FrozenSet.tableSize
     * over the flat key/value array.
     */
    public FrozenMap buildMap() {
        DuplicateEntry duplicate = (DuplicateEntry) second;
        if (duplicate != null) {
            throw duplicate.asException();
        }
        int size = number;
        Object[] entries = (Object[]) first;
        RegularFrozenMap map;
        if (size == 0) {
            map = RegularFrozenMap.EMPTY;
        } else if (size == 1) {
            Objects.requireNonNull(entries[0]);
            Objects.requireNonNull(entries[1]);
            map = new RegularFrozenMap(null, entries, 1);
        } else {
            // Checks that the count fits in the array, which holds two slots per entry.
            IndexChecks.checkIndex(size, entries.length >> 1);
            Object table = RegularFrozenMap.createHashTable(entries, size, FrozenSet.tableSize(size), 0);
            if (table instanceof Object[]) {
                // duplicates were found: table, new size and the duplicate entry
                Object[] result = (Object[]) table;
                // Keeping the duplicate in second makes this call, and any later buildMap call,
                // throw once it is read below; the entry array is trimmed to the smaller
                // deduplicated size.
                second = (DuplicateEntry) result[2];
                table = result[0];
                size = (Integer) result[1];
                entries = Arrays.copyOf(entries, size * 2);
            }
            map = new RegularFrozenMap(table, entries, size);
        }
        DuplicateEntry found = (DuplicateEntry) second;
        if (found != null) {
            throw found.asException();
        }
        return map;
    }

    /**
     * Returns the value of the largest key not above the requested key, or the first entry when
     * the key is below all keys. The search moves from the cursor left by the previous call, so
     * nearby keys are found quickly. With keys 0, 10 and 20 and the cursor at 0, key 15 moves it
     * forward to index 1 and returns the value at 10; a later key 5 moves it back to 0.
     */
    public Object valueFor(int key) {
        SparseArray array = (SparseArray) first;
        if (number == -1) {
            number = 0;
        }
        while (number > 0 && key < array.keyAt(number)) {
            number--;
        }
        while (number < array.size() - 1 && key >= array.keyAt(number + 1)) {
            number++;
        }
        return array.valueAt(number);
    }

    /**
     * Maps number 2 to 2048 and number 3 to 512; any other value gives 0.
     */
    public int modeFlags() {
        int mode = number;
        if (mode != 2) {
            if (mode != 3) {
                return 0;
            }
            return 512;
        }
        return 2048;
    }

    /**
     * Reads the view's styled attributes: index 1 supplies a drawable resource when the view has
     * none yet, where -1 means unset; index 2 supplies a tint list and index 3 a tint mode. The
     * attribute data is saved with the view before any value is read. Recycling in finally
     * releases the styled attributes even when a lookup throws.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        ImageView view = (ImageView) first;
        Context context = view.getContext();
        int[] styleable = Styleables.IMAGE_VIEW;
        StyledAttrs styled = StyledAttrs.obtain(context, attrs, styleable, defStyleAttr);
        TypedArray array = (TypedArray) styled.array;
        DeviceInfo.saveAttributeData(view, view.getContext(), styleable, attrs, (TypedArray) styled.array, defStyleAttr);
        try {
            Drawable drawable = view.getDrawable();
            if (drawable == null) {
                int resourceId = array.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = ResourceLoader.getDrawable(view.getContext(), resourceId);
                    if (drawable != null) {
                        view.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableHelper.fixDrawable(drawable);
            }
            if (array.hasValue(2)) {
                ImageTint.setTintList(view, styled.getColorStateList(2));
            }
            if (array.hasValue(3)) {
                ImageTint.setTintMode(view, DrawableHelper.parseTintMode(array.getInt(3, -1), null));
            }
        } finally {
            styled.recycle();
        }
    }

    /**
     * Needs no connection setup before create, open or upgrade.
     */
    public void onConfigure(SqlDatabase db) {}

    /**
     * Counts schema objects other than android_metadata; only a count of exactly 0 marks the
     * database as new. All tables are then created, and a database that already held objects, such
     * as a pre-packaged copy, must pass validation or the call throws. The identity hash row with
     * id 42 is written last. On a query failure the cursor is closed before the error is rethrown.
     */
    public void onCreate(SqlDatabase db) throws IOException {
        WorkOpenDelegate delegate = (WorkOpenDelegate) second;
        Cursor cursor = db.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'");
        boolean empty;
        try {
            empty = cursor.moveToFirst() && cursor.getInt(0) == 0;
        } catch (Throwable e) {
            Closeables.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
        WorkOpenDelegate.createAllTables(db);
        if (!empty) {
            ValidationResult result = WorkOpenDelegate.validate(db);
            if (!result.valid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.expected);
            }
        }
        db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d73d21f1bd82c9e5268b6dcf9fde2cb')");
        WorkDatabase database = (WorkDatabase_Impl) delegate.database;
        List callbacks = database.f;
        if (callbacks != null) {
            int size = callbacks.size();
            // Each element only has getClass called on it, which throws NullPointerException for a
            // null element.
            for (int i = 0; i < size; i++) {
                ((PruneCallback) database.f.get(i)).getClass();
            }
        }
    }

    /**
     * When the master table exists, the stored hash in row 42 must equal one of the two accepted
     * strings, and a missing row reads as null and also throws. Without the table, the schema must
     * validate before the table and hash are written. Foreign keys are then turned on, the change
     * tracker is set up, and each callback prunes old work rows.
     */
    public void onOpen(SqlDatabase db) throws IOException {
        Cursor cursor = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'");
        boolean hasMasterTable;
        try {
            hasMasterTable = cursor.moveToFirst() && cursor.getInt(0) != 0;
        } catch (Throwable e) {
            Closeables.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
        if (hasMasterTable) {
            Cursor hashCursor = db.queryRaw(new RawQuery(1, "SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1"));
            String identityHash;
            try {
                if (hashCursor.moveToFirst()) {
                    identityHash = hashCursor.getString(0);
                } else {
                    identityHash = null;
                }
            } catch (Throwable e) {
                Closeables.closeFinally(hashCursor, e);
                throw e;
            }
            hashCursor.close();
            if (!"7d73d21f1bd82c9e5268b6dcf9fde2cb".equals(identityHash) && !"3071c8717539de5d5353f4c8cd59a032".equals(identityHash)) {
                throw new IllegalStateException(Formatter.concat("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: 7d73d21f1bd82c9e5268b6dcf9fde2cb, found: ",
                        identityHash));
            }
        } else {
            ValidationResult result = WorkOpenDelegate.validate(db);
            if (!result.valid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.expected);
            }
            db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d73d21f1bd82c9e5268b6dcf9fde2cb')");
        }
        WorkOpenDelegate delegate = (WorkOpenDelegate) second;
        ((WorkDatabase_Impl) delegate.database).a = db;
        db.execSql("PRAGMA foreign_keys = ON");
        ChangeTracker tracker = ((WorkDatabase_Impl) delegate.database).d;
        tracker.getClass();
        // The lock and the initialized flag make the temporary log table, triggers and cleanup
        // statement get created at most once per tracker; a second open only logs an error.
        synchronized (tracker.lock) {
            if (tracker.initialized) {
                Log.e("ROOM", "Invalidation tracker is initialized twice :/.");
            } else {
                db.execSql("PRAGMA temp_store = MEMORY;");
                db.execSql("PRAGMA recursive_triggers='ON';");
                db.execSql("CREATE TEMP TABLE room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
                tracker.syncTriggers(db);
                tracker.cleanupStatement = db.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
                tracker.initialized = true;
            }
        }
        List callbacks = ((WorkDatabase_Impl) delegate.database).f;
        if (callbacks != null) {
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                PruneCallback callback = (PruneCallback) ((WorkDatabase_Impl) delegate.database).f.get(i);
                callback.getClass();
                // Each callback deletes in its own transaction; endTransaction sits in finally so
                // the transaction is closed even when the delete throws.
                db.beginTransaction();
                try {
                    callback.clock.getClass();
                    // The cutoff is the current time minus PruneConstants.retentionMillis, in
                    // milliseconds. A row is deleted only when its state is listed, its enqueue
                    // time plus its own retention is below the cutoff, and no dependency row
                    // pointing to it belongs to a work spec outside those states.
                    db.execSql("DELETE FROM workspec WHERE state IN (2, 3, 5) AND (last_enqueue_time + minimum_retention_duration) < "
                            + (System.currentTimeMillis() - PruneConstants.retentionMillis)
                            + " AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))");
                    db.markSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        // Clearing the config means an onUpgrade call on this instance afterwards finds no config
        // and ends in the missing-migration exception.
        first = null;
    }

    /**
     * Applies a chain of registered migrations when one connects the two versions; otherwise it
     * recreates the tables when the config allows that, and throws in every other case. Equal
     * versions give an empty chain, so only the trigger drop, validation and hash write run.
     */
    public void onUpgrade(SqlDatabase db, int oldVersion, int newVersion) throws IOException {
        WorkOpenDelegate delegate = (WorkOpenDelegate) second;
        DbConfig config = (DbConfig) first;
        if (config != null) {
            r0_2 container = config.migrations;
            container.getClass();
            // find a chain of migrations from oldVersion to newVersion, or null if there is none
            Iterable path;
            if (oldVersion != newVersion) {
                boolean upgrade = newVersion > oldVersion;
                ArrayList list = new ArrayList<>();
                path = list;
                int current = oldVersion;
                while (upgrade ? current < newVersion : current > newVersion) {
                    TreeMap targets = (TreeMap) ((LinkedHashMap) container.P).get(current);
                    boolean found = false;
                    if (targets != null) {
                        // An upgrade walks the targets from the highest down and a downgrade from
                        // the lowest up, so each step takes the longest jump that stays within
                        // range. With old 1, new 5 and migrations 1→2, 1→3 and 3→5, the chain is
                        // 1→3 then 3→5. A version with no target in range makes the chain null.
                        Iterator iterator = (upgrade ? targets.descendingKeySet() : targets.keySet()).iterator();
                        while (iterator.hasNext()) {
                            Integer target = (Integer) iterator.next();
                            Checks.checkExpressionValue(target, "targetVersion");
                            int targetVersion = target;
                            boolean inRange;
                            if (upgrade) {
                                inRange = current + 1 <= targetVersion && targetVersion <= newVersion;
                            } else {
                                inRange = newVersion <= targetVersion && targetVersion < current;
                            }
                            if (!inRange) {
                                continue;
                            }
                            Object migration = targets.get(target);
                            Checks.checkNotNull(migration);
                            list.add(migration);
                            current = target;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        path = null;
                        break;
                    }
                }
            } else {
                path = NoItems.INSTANCE;
            }
            if (path != null) {
                GrowableList triggers = new GrowableList(10);
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } catch (Throwable e) {
                    Closeables.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();
                // Marks the collected names as frozen before iterating over them.
                triggers.checkIsMutable();
                triggers.frozen = true;
                ListIterator iterator = (triggers.length <= 0 ? GrowableList.EMPTY : triggers).listIterator(0);
                while (iterator.hasNext()) {
                    String triggerName = (String) iterator.next();
                    Checks.checkExpressionValue(triggerName, "triggerName");
                    // Drops every trigger named with this prefix before any migration runs.
                    if (StringChecks.startsWith(triggerName, "room_fts_content_sync_", false)) {
                        db.execSql("DROP TRIGGER IF EXISTS ".concat(triggerName));
                    }
                }
                for (SchemaMigration migration : (Iterable<SchemaMigration>) path) {
                    migration.migrate(db);
                }
                // After the migrations, the schema must validate before the new hash is recorded,
                // or the upgrade throws.
                ValidationResult result = WorkOpenDelegate.validate(db);
                if (!result.valid) {
                    throw new IllegalStateException("Migration didn't properly handle: " + result.expected);
                }
                db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d73d21f1bd82c9e5268b6dcf9fde2cb')");
                return;
            }
        }
        if (config != null) {
            boolean migrationRequired;
            // Migration is not required when requireMigration is off, when downgrading with
            // allowDowngradeWipe set, or when the old version is listed in noMigrationFrom. In
            // those cases every table is dropped and recreated, which loses the stored rows.
            if ((oldVersion <= newVersion || !config.allowDowngradeWipe) && config.requireMigration) {
                Set skipped = config.noMigrationFrom;
                migrationRequired = skipped == null || !skipped.contains(oldVersion);
            } else {
                migrationRequired = false;
            }
            if (!migrationRequired) {
                db.execSql("DROP TABLE IF EXISTS `Dependency`");
                db.execSql("DROP TABLE IF EXISTS `WorkSpec`");
                db.execSql("DROP TABLE IF EXISTS `WorkTag`");
                db.execSql("DROP TABLE IF EXISTS `SystemIdInfo`");
                db.execSql("DROP TABLE IF EXISTS `WorkName`");
                db.execSql("DROP TABLE IF EXISTS `WorkProgress`");
                db.execSql("DROP TABLE IF EXISTS `Preference`");
                WorkDatabase database = (WorkDatabase_Impl) delegate.database;
                List callbacks = database.f;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((PruneCallback) database.f.get(i)).getClass();
                    }
                }
                WorkOpenDelegate.createAllTables(db);
                return;
            }
        }
        throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                + " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.");
    }

    /**
     * Appends a key/value pair to the flat array, key at 2n and value at 2n+1. With four pairs in
     * the initial eight slots, a fifth needs ten slots and grows the array first. The growth
     * happens before the null checks, so a rejected entry can still leave a larger array.
     */
    public RoomOpenCallback put(Object key, Object value) {
        int required = (number + 1) * 2;
        Object[] entries = (Object[]) first;
        if (required > entries.length) {
            first = Arrays.copyOf(entries, FrozenCollection.expandedCapacity(entries.length, required));
        }
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
        Object[] current = (Object[]) first;
        int count = number;
        int index = count * 2;
        current[index] = key;
        current[index + 1] = value;
        number = count + 1;
        return this;
    }

    /**
     * A null sequence throws NullPointerException through getClass; the result is an unmodifiable
     * list with every piece the iterator yields, in order.
     */
    public List splitToList(CharSequence sequence) {
        sequence.getClass();
        SplitStrategy strategy = (SplitStrategy) second;
        strategy.getClass();
        SplittingIterator iterator = new SplittingIterator(strategy, this, sequence);
        ArrayList list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add((String) iterator.next());
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Grows the array to one and a half times its length plus one; if that is still too small, it
     * rounds the needed size up to a power of two. With length 8 and a ninth entry, 18 slots are
     * needed, 13 is too few, so 17 rounds up to 32. A needed size that overflows to a negative
     * number throws, and a negative capacity is capped at Integer.MAX_VALUE.
     */
    public void putEntry(String name, ApiFeature feature) {
        int count = number + 1;
        Object[] entries = (Object[]) first;
        int length = entries.length;
        int required = count + count;
        if (required > length) {
            if (required < 0) {
                throw new AssertionError("cannot store more than MAX_VALUE elements");
            }
            int capacity = length + (length >> 1) + 1;
            if (capacity < required) {
                required--;
                int highestOneBit = Integer.highestOneBit(required);
                capacity = highestOneBit + highestOneBit;
            }
            first = Arrays.copyOf(entries, capacity < 0 ? Integer.MAX_VALUE : capacity);
        }
        Object[] current = (Object[]) first;
        int size = number;
        int index = size + size;
        current[index] = name;
        current[index + 1] = feature;
        number = size + 1;
    }

    /**
     * Only one helper can be stored under the fixed tag, so a second add throws. Once restoreState
     * has set number to 1, adding a helper also posts a PendingCall, built from this instance and
     * the helper, to the main looper.
     */
    public void addCallback(ConnectionlessHelper helper) {
        Map map = (Map) first;
        if (map.containsKey("ConnectionlessLifecycleHelper")) {
            throw new IllegalArgumentException("LifecycleCallback with tag ConnectionlessLifecycleHelper already added to this fragment.");
        }
        map.put("ConnectionlessLifecycleHelper", helper);
        if (number > 0) {
            new MainHandler(Looper.getMainLooper(), 1).post(new PendingCall(2, this, helper, false));
        }
    }

    /**
     * Peeks up to 112800 bytes, 600 packets of 188 bytes, from the current position without moving
     * the input, and scans packets for clock values. The value -9223372036854775807 marks a
     * missing time throughout.
     */
    @Override
    public SearchResult seekTimestamp(ExtractInput input, long targetTimeUs) {
        long position = input.getPosition();
        int bytesToSearch = (int) Math.min(112800, input.getLength() - position);
        ByteReader buffer = (ByteReader) second;
        buffer.reset(bytesToSearch);
        input.peekFully(buffer.data, 0, bytesToSearch);
        int limit = buffer.limit;
        long lastPacketEnd = -1L;
        long lastPcrOffset = -1L;
        long lastPcrUs = -9223372036854775807L;
        // Example: with target 5,000,000 µs and clock values 4,850,000 then 4,950,000, the first
        // is more than 100,000 µs below the target and is only recorded. The second lies within
        // that margin, so the packet holding it is returned.
        while (buffer.bytesLeft() >= 188) {
            byte[] data = buffer.data;
            // find the next sync byte
            int start;
            for (start = buffer.position; start < limit && data[start] != 71; start++) {}
            int end = start + 188;
            if (end > limit) {
                break;
            }
            long pcr = PacketTimes.readPcr(buffer, start, number);
            if (pcr != -9223372036854775807L) {
                long pcrUs = ((TimeAdjuster) first).adjust(pcr);
                if (pcrUs > targetTimeUs) {
                    // A clock value past the target with no earlier one in the window returns that
                    // time and the window start; with an earlier one, the result points at the
                    // packet that held it.
                    if (lastPcrUs == -9223372036854775807L) {
                        return new SearchResult(-1, pcrUs, position);
                    }
                    return new SearchResult(0, -9223372036854775807L, position + lastPcrOffset);
                }
                if (100000L + pcrUs > targetTimeUs) {
                    return new SearchResult(0, -9223372036854775807L, position + start);
                }
                lastPcrUs = pcrUs;
                lastPcrOffset = start;
            }
            buffer.setPosition(end);
            lastPacketEnd = end;
        }
        // When every clock value found lies before the target, the result gives the last of them
        // and the end of the last packet scanned; when none was found there is no result.
        if (lastPcrUs != -9223372036854775807L) {
            return new SearchResult(-2, lastPcrUs, position + lastPacketEnd);
        }
        return SearchResult.NO_RESULT;
    }

    /**
     * Format 0 writes the record as UTF-8 JSON that leaves out null fields; any other format
     * writes protocol buffer bytes. The jsonFormat flag is true only for format 0, since 0 XOR 1
     * is 1, while 1 and 3 give 0 and 2. An IOException during writing is swallowed, and whatever
     * was written so far is returned.
     */
    public byte[] encode(int format) {
        LogRecord record = (LogRecord) first;
        ((LogConfigBuilder) second).jsonFormat = 1 == (format ^ 1);
        LogConfigBuilder builder = (LogConfigBuilder) second;
        builder.enabled = Boolean.FALSE;
        record.config = new LogConfig(builder);
        EncoderRegistry.initialize();
        EncoderRegistry registry = EncoderRegistry.instance;
        if (format == 0) {
            LogWrapper wrapper = new LogWrapper(record);
            JsonConfig jsonConfig = new JsonConfig();
            registry.configure(jsonConfig);
            jsonConfig.ignoreNulls = true;
            StringWriter writer = new StringWriter();
            try {
                JsonObjectWriter jsonWriter = new JsonObjectWriter(writer, jsonConfig.objectEncoders, jsonConfig.valueEncoders, jsonConfig.fallbackEncoder, jsonConfig.ignoreNulls);
                jsonWriter.add(wrapper);
                jsonWriter.close();
                jsonWriter.writer.flush();
            } catch (IOException e) {}
            try {
                return writer.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
            }
        }
        LogWrapper wrapper = new LogWrapper(record);
        ProtoEncoderBuilder protoBuilder = new ProtoEncoderBuilder();
        protoBuilder.objectEncoders = new HashMap<>();
        protoBuilder.valueEncoders = new HashMap<>();
        protoBuilder.fallbackEncoder = ProtoEncoderBuilder.DEFAULT_FALLBACK;
        registry.configure(protoBuilder);
        // The encoder maps are copied so the writer works on its own maps, separate from the
        // builder's.
        HashMap objectEncoders = new HashMap<>((HashMap) protoBuilder.objectEncoders);
        HashMap valueEncoders = new HashMap<>((HashMap) protoBuilder.valueEncoders);
        FallbackEncoder fallback = (FallbackEncoder) protoBuilder.fallbackEncoder;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            ProtoWriter protoWriter = new ProtoWriter(stream, objectEncoders, valueEncoders, fallback);
            ValueEncoder encoder = (ObjectValueEncoder) objectEncoders.get(LogWrapper.class);
            if (encoder == null) {
                throw new EncodeException("No encoder for ".concat(String.valueOf(LogWrapper.class)));
            }
            encoder.encode(wrapper, protoWriter);
        } catch (IOException e) {}
        return stream.toByteArray();
    }

    /**
     * Replaces the search buffer's contents with the shared empty byte array.
     */
    @Override
    public void flushBuffer() {
        ByteReader buffer = (ByteReader) second;
        byte[] empty = MediaUtil.EMPTY_BYTES;
        buffer.getClass();
        buffer.resetTo(empty.length, empty);
    }

    /**
     * For each helper, request code 1 with Activity.RESULT_OK, or request code 2 when the
     * availability check returns 0, clears the stored failure and sends message 3 to the manager's
     * handler. Request code 1 with RESULT_CANCELED reports the failure with the detail from the
     * intent, or 13 without an intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ConnectionlessHelper helper : (Collection<ConnectionlessHelper>) ((Map) first).values()) {
            AtomicReference pending = helper.failedConnection;
            ApiManager manager = helper.manager;
            FailedConnection failed = (FailedConnection) pending.get();
            if (requestCode != 1) {
                if (requestCode == 2) {
                    int status = helper.availability.isAvailable(helper.getContext(), AvailabilityInfo.VERSION_CODE);
                    if (status == 0) {
                        pending.set(null);
                        Handler handler = manager.handler;
                        handler.sendMessage(handler.obtainMessage(3));
                        continue;
                    }
                    // Skips a helper with no stored failure, or one whose stored failure and new
                    // check both give code 18; other codes report the stored failure below.
                    if (failed == null || failed.result.code == 18 && status == 18) {
                        continue;
                    }
                }
            } else {
                if (resultCode == -1) {
                    pending.set(null);
                    Handler handler = manager.handler;
                    handler.sendMessage(handler.obtainMessage(3));
                    continue;
                }
                if (resultCode == 0) {
                    if (failed != null) {
                        int detail = 13;
                        if (data != null) {
                            detail = data.getIntExtra("<<ResolutionFailureErrorDetail>>", 13);
                        }
                        ConnectionStatus status = new ConnectionStatus(1, detail, null, failed.result.toString());
                        int clientId = failed.clientId;
                        pending.set(null);
                        manager.signalError(status, clientId);
                    }
                    continue;
                }
            }
            // Reached for other request codes or result codes too, and reports any stored failure
            // to the manager with its client id after clearing it.
            if (failed != null) {
                ConnectionStatus result = failed.result;
                int clientId = failed.clientId;
                pending.set(null);
                manager.signalError(result, clientId);
            }
        }
    }

    /**
     * Sets number to 1 so that addCallback starts posting for helpers added later, and passes each
     * helper the nested bundle stored under its tag, or null when no state was saved.
     */
    public void restoreState(Bundle state) {
        number = 1;
        second = state;
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) first).entrySet()) {
            ((ConnectionlessHelper) entry.getValue()).onCreate(state != null ? state.getBundle((String) entry.getKey()) : null);
        }
    }

    /**
     * Writes one bundle for each helper under its tag; a stored failure adds the flag, client id,
     * status code and resolution. A null bundle saves nothing.
     */
    public void saveState(Bundle state) {
        if (state != null) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) first).entrySet()) {
                Bundle helperState = new Bundle();
                FailedConnection failed = (FailedConnection) ((ConnectionlessHelper) entry.getValue()).failedConnection.get();
                if (failed != null) {
                    ConnectionStatus result = failed.result;
                    helperState.putBoolean("resolving_error", true);
                    helperState.putInt("failed_client_id", failed.clientId);
                    helperState.putInt("failed_status", result.code);
                    helperState.putParcelable("failed_resolution", result.resolution);
                }
                state.putBundle((String) entry.getKey(), helperState);
            }
        }
    }

    /**
     * Kind 6 renders as, for example, "HTTP/1.1 404 Not Found"; any protocol other than HTTP_1_0
     * is shown as HTTP/1.1, and other kinds use the default Object form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 6:
                {
                    StringBuilder builder = new StringBuilder();
                    if ((HttpProtocol) first == HttpProtocol.HTTP_1_0) {
                        builder.append("HTTP/1.0");
                    } else {
                        builder.append("HTTP/1.1");
                    }
                    String statusLine = builder.append(' ').append(number).append(' ').append((String) second).toString();
                    Checks.checkExpressionValue(statusLine, "StringBuilder().apply(builderAction).toString()");
                    return statusLine;
                }
            default:
                return super.toString();
        }
    }

    /**
     * Reschedules the stored target on the runner's scheduler with the attempt count plus one and
     * false as the last argument, then returns null.
     */
    @Override
    public Object execute() {
        UploadRunner runner = (UploadRunner) first;
        DeliveryTarget target = (DeliveryTarget) second;
        int attempt = number;
        ((StyledAttrs) runner.scheduler).schedule(target, attempt + 1, false);
        return null;
    }
}
