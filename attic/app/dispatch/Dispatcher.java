/*
 * Routes twelve unrelated callback interfaces through one final class whose int type and untyped
 * target, both set by a constructor, decide what each method does. Most methods cast target to the
 * single class they work with, so calling a method on an instance built around a different target
 * throws ClassCastException. onError, onResult and setFutureResult also switch on type to pick
 * between two target classes. The two Matroska methods read and update state held on a
 * MatroskaParser target, and parseBlock carries a blockState machine across calls. A static
 * instance built from an application context backs sign-in storage access through getInstance and
 * clearPreferences.
 */
package app.dispatch;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.util.SparseArray;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.r0_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.work.impl.WorkDatabase;

import array.IntSlot;

import cameras.CameraHandle;

import capture.SurfaceRequestInfo;
import capture.SurfaceRequestListener;

import characteristics.CharacteristicsWrapper;

import codec.Encoding;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import common.ParsableBytes;
import common.Platform;

import concurrent.Completer;
import concurrent.CompleterResolver;

import config.IntSetting;

import core.DeferredTask;
import core.GlyphCallback;
import core.GlyphInfo;

import effect.OutputSink;
import effect.PresentationEffect;
import effect.VideoEffect;

import executors.ContextExecutors;

import extract.EncryptionData;
import extract.InputSource;

import fragment.FragmentController;
import fragment.FragmentHost;
import fragment.MenuEntry;
import fragment.Page;
import fragment.PendingLaunch;

import future.ChainFuture;
import future.CombinedFuture;
import future.CompletionCallback;

import holder.ContextHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import matroska.MatroskaParser;
import matroska.Track;
import matroska.VarintReader;

import media.ColorSettings;
import media.FormatBuilder;
import media.MalformedMediaException;
import media.MimeTypeUtil;
import media.ProcessorFactory;
import media.TrackFormat;
import media.ViewProvider;

import menus.MenuCallback;
import menus.MenuModel;

import org.json.JSONException;

import pool.ResourcePool;

import preview.AlternateImplementation;
import preview.CropRegion;
import preview.DefaultImplementation;
import preview.ImplementationMode;
import preview.PreviewContainer;
import preview.PreviewImplementation;
import preview.StreamStateObserver;
import preview.SurfaceListener;

import profile.DiagnosticsListener;

import providers.InstanceProvider;

import recorder.VideoRecorder;

import request.OptionsBuilder;

import result.ResultCallback;
import result.ResultData;

import runner.Scheduler;

import shared.CaptureSessionWrapper;
import shared.ContextComponent;
import shared.PlayerSettings;

import store.EventStore;
import store.NamePair;
import store.RowFunction;

import support.IntOption;

import tasks.DispatchTask;

import textview.TextViewWrapper;

import transform.FramePlayer;
import transform.ImageLoader;
import transform.PipelineException;
import transform.Player;
import transform.PlayerFactory;

import ui.MenuModeListener;

import util.Checks;
import util.Logs;
import util.Threads;

import widget.ItemClickListener;
import widget.WidgetCallback;

import zoom.ZoomControl;

// Shared implementation of several callbacks; the type chosen at construction selects the behaviour.
public final class Dispatcher implements GlyphCallback, SurfaceRequestListener, CompleterResolver, ResultCallback, WidgetCallback, PlayerFactory, InstanceProvider, MenuCallback, DiagnosticsListener, ZoomControl, CompletionCallback, RowFunction {
    /**
     * Created on the first getInstance call from the application context, then returned by every
     * later call.
     */
    public static Dispatcher instance;

    /**
     * Read only by onError, onResult and setFutureResult to choose a branch; the other methods
     * rely on target's runtime class alone.
     */
    public final int type;
    /**
     * Each method casts this to the class it needs, such as a MatroskaParser for parseBlock or a
     * PreviewContainer for onSurfaceRequested, so it must match the methods the instance will
     * receive.
     */
    public Object target;

    /**
     * The caller supplies both the type code and a target that matches it; a mismatch shows up
     * later as a ClassCastException in the switching methods.
     */
    public Dispatcher(int i, Object target) {
        this.type = i;
        this.target = target;
    }

    /**
     * Builds the type 0 instance around SignInStorage, calling initialize() before any read so the
     * default account id and that account's stored options can be looked up.
     */
    public Dispatcher(Context currentContext) {
        this.type = 0;
        SignInStorage helper = SignInStorage.getInstance(currentContext);
        this.target = helper;
        helper.initialize();
        String accountId = helper.getString("defaultGoogleSignInAccount");
        // TextUtils.isEmpty is true for both null and an empty string, so a missing default
        // account skips the options lookup entirely.
        if (!TextUtils.isEmpty(accountId)) {
            // Options are kept under a key derived from the account id, so each account has its
            // own entry.
            String optionsKey = SignInStorage.prefixKey("googleSignInOptions", accountId);
            String storedOptions = helper.getString(optionsKey);
            if (storedOptions != null) {
                // Parses the stored options; the parsed result is not kept.
                try {
                    GoogleSignInOptions.c(storedOptions);
                } catch (JSONException ignore) {
                }
            }
        }
    }

    public Dispatcher(WorkDatabase workDatabase) {
        this.type = 8;
        this.target = workDatabase;
    }

    /**
     * Builds one IntSlot per entry of ranges, in the same order, so slot i is built from
     * ranges[i]; an empty array gives an empty slot array.
     */
    public Dispatcher(int[] ranges) {
        this.type = 21;
        this.target = new IntSlot[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            ((IntSlot[]) this.target)[i] = new IntSlot(ranges[i]);
        }
    }

    /**
     * Type 25 wraps the session in a CaptureSessionWrapper, passing null as its second argument.
     */
    public Dispatcher(CameraCaptureSession captureSession) {
        this.type = 25;
        this.target = new CaptureSessionWrapper(captureSession, null);
    }

    /**
     * For type 29 the constructor returns with target still null; every other type gets a new
     * ResourcePool bound to Scheduler.INSTANCE.
     */
    public Dispatcher(int i) {
        this.type = i;
        switch (i) {
            case 29:
                return;
            default:
                this.target = new ResourcePool(Scheduler.INSTANCE);
                return;
        }
    }

    /**
     * Type 5 wraps the view in a TextViewWrapper and keeps the wrapper as target.
     */
    public Dispatcher(TextView textView) {
        this.type = 5;
        this.target = new TextViewWrapper(textView);
    }

    /**
     * The singleton is built from the application context rather than the caller's context, so it
     * holds no reference to a shorter-lived context.
     */
    public static synchronized Dispatcher getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        Dispatcher dispatcher;
        // This lock on Dispatcher.class is the same monitor the static synchronized method already
        // holds, so check-then-create runs for one caller at a time and concurrent first calls
        // share a single instance.
        synchronized (Dispatcher.class) {
            dispatcher = instance;
            if (dispatcher == null) {
                dispatcher = new Dispatcher(appContext);
                instance = dispatcher;
            }
        }
        return dispatcher;
    }

    @Override
    public void onError(Throwable th) {
        // Type 14 reports the failure to the image loader's listener as a PipelineException with
        // code 2000; every other type treats target as a VideoRecorder whose encodings ended with
        // an error.
        switch (this.type) {
            case 14:
                ImageLoader imageLoader = (ImageLoader) this.target;
                imageLoader.listener.reportError(PipelineException.create(2000, th));
                return;
            default:
                VideoRecorder recorder = (VideoRecorder) this.target;
                boolean hasRecording = recorder.activeRecording != null;
                // A null active recording fails checkState with the given message before the
                // recorder is touched.
                Checks.checkState("In-progress recording shouldn't be null", hasRecording);
                // getClass() dereferences the recording, throwing NullPointerException straight
                // away if it is null at this point.
                recorder.activeRecording.getClass();
                Logs.debug("Recorder", "Encodings end with error: " + th);
                // The finish code depends on whether an earlier error cause was recorded: 8 when
                // errorCause is null, 6 when it is set.
                recorder.finishRecording(recorder.errorCause == null ? 8 : 6);
        }
    }

    @Override
    public void onMenuModeChanged(MenuModel menu) {
        // Forwards the change to the ActionMenuView's l0 listener when one is set; with no
        // listener the call does nothing.
        MenuModeListener modeListener = ((ActionMenuView) this.target).l0;
        if (modeListener != null) {
            modeListener.onMenuModeChanged(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Returns false when there is no click listener or no entry handles the item.
        ItemClickListener clickListener = ((ActionMenuView) this.target).q0;
        if (clickListener != null) {
            // The listener must be an r0_2 whose P field is a Toolbar; its entries are offered the
            // item in list order and the first whose provider returns true from handleMenuItem
            // ends the loop with true. Iterating a CopyOnWriteArrayList means entries added or
            // removed during dispatch don't disturb this pass.
            for (MenuEntry entry : (CopyOnWriteArrayList<MenuEntry>) ((Toolbar) ((r0_2) clickListener).P).x0.Q) {
                if (entry.provider.handleMenuItem()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Completed capture results are received and left unused.
     */
    @Override
    public void onCaptureCompleted(TotalCaptureResult result) {
    }

    @Override
    public Object apply(Object obj) {
        // Groups cursor rows into the target map: the long in column 0 is the key and each row
        // adds a NamePair of columns 1 and 2 to that key's set. The method always returns null;
        // the filled map is the output.
        HashMap hashMap = (HashMap) this.target;
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        // Iteration continues from the cursor's current position without rewinding; an empty
        // cursor leaves the map unchanged.
        while (cursor.moveToNext()) {
            long rowId = cursor.getLong(0);
            Set set = (Set) hashMap.get(Long.valueOf(rowId));
            // A new key gets an empty HashSet stored before the add, so later rows with the same
            // key reuse it. Example: rows (7,a,b), (7,c,d), (9,e,f) give {7: {(a,b), (c,d)}, 9:
            // {(e,f)}}.
            if (set == null) {
                set = new HashSet();
                hashMap.put(Long.valueOf(rowId), set);
            }
            set.add(new NamePair(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public boolean filter(CharSequence charSequence, int start, int end, GlyphInfo glyph) {
        // On an exact text match between start and end and the target string, the low two flag
        // bits are kept, bit 4 is set and false is returned; any other text returns true with
        // flags untouched. Example: flags 11 become (11 & 3) | 4 = 7.
        if (TextUtils.equals(charSequence.subSequence(start, end), (String) this.target)) {
            glyph.flags = (glyph.flags & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequestInfo request) {
        // Off the main thread the request is re-posted as a DispatchTask with code 7 on the
        // container's main-thread executor and this call returns, so the rest of the method always
        // runs on the main thread.
        if (!Threads.isMainThread()) {
            ContextExecutors.mainThread(((PreviewContainer) this.target).getContext()).execute(new DispatchTask(this, 7, request));
            return;
        }
        Logs.debug("PreviewView", "Surface requested by Preview.");
        // Records the camera info, resets the crop to the full sensor, chooses or rebuilds the
        // preview implementation, installs a stream state observer and finally attaches the
        // implementation to the request.
        CameraHandle camera = request.camera;
        ((PreviewContainer) this.target).cameraInfo = camera.getCameraInfo();
        // The crop region becomes the full sensor rectangle, assigned under the region's own
        // monitor so code reading it under that lock sees a complete update.
        CropRegion cropRegion = ((PreviewContainer) this.target).cropRegion;
        Rect sensorRect = camera.getControl().getSensorRect();
        cropRegion.getClass();
        new Rational(sensorRect.width(), sensorRect.height());
        synchronized (cropRegion) {
            cropRegion.cropRect = sensorRect;
        }
        // Request-level callbacks are registered on the main-thread executor before the
        // implementation is chosen.
        request.setListener(ContextExecutors.mainThread(((PreviewContainer) this.target).getContext()), new SurfaceListener(this, camera, request));
        PreviewContainer container = (PreviewContainer) this.target;
        PreviewImplementation implementation = container.implementation;
        ImplementationMode mode = container.implementationMode;
        // The current implementation is kept only when it is already a DefaultImplementation and
        // the request does not need the alternate; otherwise a new one replaces it, so an existing
        // AlternateImplementation is always rebuilt.
        if (!(implementation instanceof DefaultImplementation) || PreviewContainer.requiresAlternate(request, mode)) {
            PreviewContainer container2 = (PreviewContainer) this.target;
            // requiresAlternate is consulted again with the container's mode to decide which of
            // the two implementations to build.
            if (PreviewContainer.requiresAlternate(request, container2.implementationMode)) {
                AlternateImplementation alternate = new AlternateImplementation((PreviewContainer) this.target, ((PreviewContainer) this.target).transformation);
                // A fresh alternate starts not ready and with an empty surface reference.
                alternate.ready = false;
                alternate.surfaceReference = new AtomicReference<>();
                container2.implementation = alternate;
            } else {
                container2.implementation = new DefaultImplementation((PreviewContainer) this.target, ((PreviewContainer) this.target).transformation);
            }
        }
        PreviewContainer container3 = (PreviewContainer) this.target;
        // The observer is built after the implementation is chosen so it is tied to the
        // implementation that is actually attached.
        StreamStateObserver observer = new StreamStateObserver(camera.getCameraInfo(), container3.streamStateData, container3.implementation);
        ((PreviewContainer) this.target).activeStreamState.set(observer);
        // The observer is also stored in activeStreamState, and receives camera state changes on
        // the main-thread executor.
        camera.getStateObservable().addObserver(ContextExecutors.mainThread(((PreviewContainer) this.target).getContext()), observer);
        ((PreviewContainer) this.target).implementation.attach(request, new SurfaceListener(this, observer, camera));
        PreviewContainer container4 = (PreviewContainer) this.target;
        // The child view is added only when it is not already a child, so repeated surface
        // requests never add it twice.
        if (container4.indexOfChild(container4.childView) == -1) {
            PreviewContainer container5 = (PreviewContainer) this.target;
            container5.addView(container5.childView);
        }
    }

    public void parseBlock(int id, int contentSize, InputSource input) throws MalformedMediaException {
        // Handles binary Matroska elements by id: block payloads are split into samples and
        // written to the track output, other ids fill byte fields on the current track or the seek
        // entry id, and an id matching no branch throws MalformedMediaException.
        MatroskaParser parser = (MatroskaParser) this.target;
        VarintReader varintReader = parser.varintReader;
        SparseArray tracks = parser.tracks;
        ParsableBytes idBuffer = parser.idBuffer;
        ParsableBytes scratch = parser.scratch;
        // blockState carries progress across calls: 0 means no block header read yet, 1 means the
        // track number is known, 2 means sample sizes and timing are parsed and samples are being
        // written.
        if (id == 161 || id == 163) {
            if (parser.blockState == 0) {
                // The track number is read as an unsigned varint, and its encoded length in bytes
                // is saved because every later size calculation subtracts it from contentSize.
                parser.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
                parser.blockTrackNumberLength = varintReader.lastLength;
                // Block duration is reset to a fixed negative marker so a duration from the
                // previous block is not carried over.
                parser.blockDurationUs = -9223372036854775807L;
                parser.blockState = 1;
                // Scratch is emptied so the header bytes read next start at index 0.
                scratch.reset(0);
            }
            Track track = (Track) tracks.get(parser.blockTrackNumber);
            // Blocks for tracks not in the track table are skipped by discarding the bytes after
            // the track number and returning to state 0.
            if (track == null) {
                input.skipFully(contentSize - parser.blockTrackNumberLength);
                parser.blockState = 0;
                return;
            }
            track.output.getClass();
            if (parser.blockState == 1) {
                // Three header bytes: a two-byte relative timecode, then a flags byte whose bits 1
                // and 2 give the lacing mode, e.g. flags 0x02 give lacing 1, 0x04 give 2 and 0x06
                // give 3.
                parser.readScratch(input, 3);
                int lacing = (scratch.data[2] & 6) >> 1;
                if (lacing == 0) {
                    // No lacing: a single sample fills the block.
                    parser.blockSampleCount = 1;
                    int[] sizes = parser.blockSampleSizes;
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        // A too-small size array is replaced by one at least twice as long,
                        // otherwise it is reused across blocks; old sizes are not copied since
                        // every needed entry is rewritten below.
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    parser.blockSampleSizes = sizes;
                    // The single sample takes everything after the track number and the three
                    // header bytes. Example: contentSize 100 with a one-byte track number gives
                    // 96.
                    sizes[0] = contentSize - parser.blockTrackNumberLength - 3;
                } else {
                    // A fourth header byte holds the sample count minus one, so 0 means one sample
                    // and 255 means 256.
                    parser.readScratch(input, 4);
                    int sampleCount = (scratch.data[3] & 0xff) + 1;
                    parser.blockSampleCount = sampleCount;
                    int[] sizes = parser.blockSampleSizes;
                    if (sizes == null) {
                        sizes = new int[sampleCount];
                    } else if (sizes.length < sampleCount) {
                        // Example: a length-4 array needing 10 samples is replaced by one of
                        // length max(8, 10) = 10.
                        sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                    }
                    parser.blockSampleSizes = sizes;
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Sizes are sums of bytes, continued while a byte is 255.
                            int sampleIndex = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastIndex;
                            while (true) {
                                // Sizes are read for every sample except the last, which takes
                                // whatever bytes remain.
                                lastIndex = parser.blockSampleCount - 1;
                                if (sampleIndex >= lastIndex) {
                                    break;
                                }
                                parser.blockSampleSizes[sampleIndex] = 0;
                                while (true) {
                                    int nextHeaderSize = headerSize + 1;
                                    // readScratch fills scratch up to nextHeaderSize bytes, so
                                    // headerSize is both the index of the next size byte and the
                                    // count of header bytes consumed so far.
                                    parser.readScratch(input, nextHeaderSize);
                                    int sizeByte = scratch.data[headerSize] & 0xff;
                                    int sampleSize = parser.blockSampleSizes[sampleIndex] += sizeByte;
                                    // A byte of 255 means another byte follows for the same
                                    // sample. Example: bytes 255, 255, 10 give one size of 520 and
                                    // consume three header bytes.
                                    if (sizeByte != 255) {
                                        totalSize += sampleSize;
                                        sampleIndex++;
                                        headerSize = nextHeaderSize;
                                        break;
                                    }
                                    headerSize = nextHeaderSize;
                                }
                            }
                            // Example: contentSize 1000, a one-byte track number and three samples
                            // with size bytes 100 and 200 give headerSize 6 and totalSize 300, so
                            // the last sample is 1000 - 1 - 6 - 300 = 693.
                            parser.blockSampleSizes[lastIndex] = contentSize - parser.blockTrackNumberLength - headerSize - totalSize;
                        } else {
                            if (lacing != 3) {
                                throw MalformedMediaException.create(null, "Unexpected lacing value: " + lacing);
                            }
                            // EBML lacing: the first size is a varint, later ones are signed varint differences.
                            int sampleIndex = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastIndex;
                            while (true) {
                                lastIndex = parser.blockSampleCount - 1;
                                if (sampleIndex >= lastIndex) {
                                    break;
                                }
                                parser.blockSampleSizes[sampleIndex] = 0;
                                int readPosition = headerSize + 1;
                                parser.readScratch(input, readPosition);
                                // A zero first byte has no marker bit in any of its eight
                                // positions, so no varint length can be found.
                                if (scratch.data[headerSize] == 0) {
                                    throw MalformedMediaException.create(null, "No valid varint length mask found");
                                }
                                int maskIndex = 0;
                                int endPosition;
                                long sizeValue;
                                while (true) {
                                    if (maskIndex >= 8) {
                                        sizeValue = 0L;
                                        endPosition = readPosition;
                                        break;
                                    }
                                    // The position of the highest set bit gives the number of
                                    // extra bytes: bit 7 set means one byte in total, bit 6 two
                                    // bytes, and so on.
                                    int mask = 1 << 7 - maskIndex;
                                    if ((scratch.data[headerSize] & mask) == 0) {
                                        maskIndex++;
                                        continue;
                                    }
                                    endPosition = readPosition + maskIndex;
                                    parser.readScratch(input, endPosition);
                                    // The marker bit is cleared from the first byte and the
                                    // following bytes are appended big-endian. Example: 0x40 0x05
                                    // gives maskIndex 1 and value 5.
                                    sizeValue = scratch.data[headerSize] & 0xff & ~mask;
                                    for (; readPosition < endPosition; readPosition++) {
                                        sizeValue = sizeValue << 8 | scratch.data[readPosition] & 0xff;
                                    }
                                    if (sampleIndex > 0) {
                                        // Sizes after the first are signed: subtracting
                                        // 2^(7*(maskIndex+1)-1) - 1 centres the range on zero.
                                        // Example: a one-byte raw value of 60 becomes 60 - 63 =
                                        // -3, and two-byte values are shifted by 8191.
                                        sizeValue -= (1L << maskIndex * 7 + 6) - 1L;
                                    }
                                    break;
                                }
                                // The decoded value must fit an int before it is combined with the
                                // previous size.
                                if (sizeValue < -2147483648L || sizeValue > 2147483647L) {
                                    throw MalformedMediaException.create(null, "EBML lacing sample size out of range.");
                                }
                                int sampleSize = (int) sizeValue;
                                int[] sampleSizes = parser.blockSampleSizes;
                                if (sampleIndex != 0) {
                                    // Later entries are deltas from the previous size. Example: a
                                    // first size of 500 followed by a delta of -3 gives 497.
                                    sampleSize += sampleSizes[sampleIndex - 1];
                                }
                                sampleSizes[sampleIndex] = sampleSize;
                                totalSize += sampleSize;
                                sampleIndex++;
                                headerSize = endPosition;
                            }
                            // As with the byte-sum lacing, the last sample takes the remainder
                            // after the track number, the lacing header and all earlier sizes.
                            parser.blockSampleSizes[lastIndex] = contentSize - parser.blockTrackNumberLength - headerSize - totalSize;
                        }
                    } else {
                        // Fixed-size lacing: all samples share the same size.
                        int remaining = contentSize - parser.blockTrackNumberLength - 4;
                        // The bytes left after the track number and four header bytes are split
                        // evenly, and integer division drops any leftover. Example: contentSize
                        // 305, a one-byte track number and 3 samples give 300 / 3 = 100 each.
                        int count = parser.blockSampleCount;
                        Arrays.fill(sizes, 0, count, remaining / count);
                    }
                }
                byte[] header = scratch.data;
                // The relative timecode is a signed 16-bit value: the high byte keeps its sign
                // when shifted and only the low byte is masked. Example: bytes 0xFF 0xFE give -2.
                int highByte = header[0] << 8;
                int relativeTimecode = header[1] & 0xff | highByte;
                long clusterTimeUs = parser.clusterTimecodeUs;
                // Block time is the cluster timecode plus the scaled relative timecode, both in
                // microseconds.
                parser.blockTimeUs = parser.scaleTimecodeToUs(relativeTimecode) + clusterTimeUs;
                // Flags become 1 when the track type is 2, or when the id is 163 and the top bit
                // of the flags byte is set; otherwise 0.
                parser.blockFlags = track.type != 2 && (id != 163 || (scratch.data[2] & 0x80) != 128) ? 0 : 1;
                parser.blockState = 2;
                parser.blockSampleIndex = 0;
            }
            // For id 163 each sample is written and committed at once, its time offset by index
            // times the track's default duration. Example: a 20,000,000 ns default duration puts
            // sample 2 at blockTime + 40,000 us.
            if (id == 163) {
                while (true) {
                    int sampleIndex = parser.blockSampleIndex;
                    if (sampleIndex >= parser.blockSampleCount) {
                        break;
                    }
                    int written = parser.writeSampleData(input, track, parser.blockSampleSizes[sampleIndex], false);
                    long blockTimeUs = parser.blockTimeUs;
                    parser.commitSampleToOutput(track, parser.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTimeUs, parser.blockFlags, written, 0);
                    parser.blockSampleIndex++;
                }
                // Returning to state 0 makes the next call begin a new block.
                parser.blockState = 0;
                return;
            }
            // For id 161 samples are only written here, each actual written size replacing the
            // expected one; this path commits nothing and leaves blockState at 2.
            while (true) {
                int sampleIndex = parser.blockSampleIndex;
                if (sampleIndex >= parser.blockSampleCount) {
                    return;
                }
                int[] sampleSizes = parser.blockSampleSizes;
                sampleSizes[sampleIndex] = parser.writeSampleData(input, track, sampleSizes[sampleIndex], true);
                parser.blockSampleIndex++;
            }
        } else if (id == 165) {
            // Additional block data is read only while samples are in progress (state 2); in any
            // other state the method returns without consuming the content.
            if (parser.blockState == 2) {
                Track blockTrack = (Track) tracks.get(parser.blockTrackNumber);
                int additionalId = parser.blockAdditionalId;
                ParsableBytes additionalData = parser.blockAdditionalData;
                // Only additional id 4 on a V_VP9 track is kept, read into blockAdditionalData
                // after it is reset to contentSize; everything else is skipped.
                if (additionalId == 4 && "V_VP9".equals(blockTrack.codecId)) {
                    additionalData.reset(contentSize);
                    input.readFully(additionalData.data, 0, contentSize);
                    return;
                }
                input.skipFully(contentSize);
                return;
            }
        } else if (id != 16877) {
            if (id == 16981) {
                // Byte fields for the current track are sized exactly to contentSize and read
                // whole, after assertInTrackEntry checks that a track entry is open.
                parser.assertInTrackEntry(id);
                byte[] strippedBytes = new byte[contentSize];
                parser.currentTrack.sampleStrippedBytes = strippedBytes;
                input.readFully(strippedBytes, 0, contentSize);
                return;
            } else if (id == 18402) {
                byte[] keyId = new byte[contentSize];
                input.readFully(keyId, 0, contentSize);
                // Here the key id is read before the track-entry check, so its bytes are consumed
                // even if the check throws.
                parser.assertInTrackEntry(id);
                parser.currentTrack.cryptoData = new EncryptionData(1, 0, 0, keyId);
                return;
            } else if (id == 21419) {
                // The seek id is right-aligned into a zeroed four-byte buffer and read big-endian,
                // so contentSize must be between 1 and 4. Example: two bytes 0x1A 0x45 read at
                // offset 2 give 0x00001A45.
                Arrays.fill(idBuffer.data, (byte) 0);
                input.readFully(idBuffer.data, 4 - contentSize, contentSize);
                idBuffer.setPosition(0);
                parser.seekEntryId = (int) idBuffer.readUnsignedInt();
                return;
            } else if (id == 25506) {
                parser.assertInTrackEntry(id);
                byte[] codecPrivate = new byte[contentSize];
                parser.currentTrack.codecPrivate = codecPrivate;
                input.readFully(codecPrivate, 0, contentSize);
                return;
            } else if (id != 30322) {
                throw MalformedMediaException.create(null, "Unexpected id: " + id);
            } else {
                parser.assertInTrackEntry(id);
                byte[] projectionData = new byte[contentSize];
                parser.currentTrack.projectionData = projectionData;
                input.readFully(projectionData, 0, contentSize);
                return;
            }
        } else {
            // The config byte field is filled only when the track's blockAddIdType equals one of
            // two specific values; otherwise the content is skipped.
            parser.assertInTrackEntry(id);
            Track currentTrack = parser.currentTrack;
            int blockAddIdType = currentTrack.blockAddIdType;
            if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
                input.skipFully(contentSize);
                return;
            }
            byte[] configBytes = new byte[contentSize];
            currentTrack.dolbyVisionConfigBytes = configBytes;
            input.readFully(configBytes, 0, contentSize);
        }
    }

    @Override
    public void onResult(Object obj) {
        // Type 14 turns a decoded bitmap into track formats and queues it for processing; every
        // other type treats the result as the successful end of encodings for a VideoRecorder
        // target.
        switch (this.type) {
            case 14:
                Bitmap bitmap = (Bitmap) obj;
                ((ImageLoader) this.target).progress = 50;
                // Progress is set to 50 before a raw-image format is built from the bitmap's width
                // and height with standard colour settings.
                FormatBuilder builder = new FormatBuilder();
                builder.height = bitmap.getHeight();
                builder.width = bitmap.getWidth();
                builder.sampleMimeType = MimeTypeUtil.normalize("image/raw");
                builder.colorSettings = ColorSettings.STANDARD;
                TrackFormat format = new TrackFormat(builder);
                TrackFormat outputFormat;
                // The output format switches to the jpeg_r mime type only when HDR is retained,
                // the SDK is 34 or later and the bitmap has a gainmap; the SDK check runs first
                // because hasGainmap is absent on older platforms.
                if (((ImageLoader) this.target).retainHdr && Platform.sdkInt >= 34 && bitmap.hasGainmap()) {
                    FormatBuilder hdrBuilder = format.buildUpon();
                    hdrBuilder.sampleMimeType = MimeTypeUtil.normalize("image/jpeg_r");
                    outputFormat = new TrackFormat(hdrBuilder);
                } else {
                    outputFormat = format;
                }
                // The listener always receives the raw format for track 2, while the deferred task
                // gets the possibly HDR output format; a RuntimeException from either call is
                // reported as a PipelineException with code 1000.
                try {
                    ((ImageLoader) this.target).listener.addTrack(2, format);
                    ((ImageLoader) this.target).executor.submit(new DeferredTask(this, bitmap, outputFormat, 5));
                    return;
                } catch (RuntimeException e) {
                    ((ImageLoader) this.target).listener.reportError(PipelineException.create(1000, e));
                    return;
                }
            default:
                List list = (List) obj;
                Logs.debug("Recorder", "Encodings end successfully.");
                VideoRecorder recorder = (VideoRecorder) this.target;
                // The recorder finishes with its own stored errorCode rather than a fixed code.
                recorder.finishRecording(recorder.errorCode);
        }
    }

    @Override
    public Player createPlayer(Context context, ColorSettings colorSettings, ViewProvider viewProvider, PlayerSettings settings, OutputSink sink, List list, long startTime) {
        // Builds a FramePlayer around the target ProcessorFactory, passing the last
        // PresentationEffect found in the list, or null when there is none.
        PresentationEffect presentation = null;
        // The loop never stops at the first match, so a later presentation effect replaces an
        // earlier one.
        for (int i = 0; i < list.size(); i++) {
            VideoEffect effect = (VideoEffect) list.get(i);
            if (effect instanceof PresentationEffect) {
                presentation = (PresentationEffect) effect;
            }
        }
        return new FramePlayer(context, (ProcessorFactory) this.target, colorSettings, settings, viewProvider, sink, presentation, startTime);
    }

    @Override
    public Rect getActiveArraySize() {
        // getClass() throws if the characteristic is absent, so this method never returns null.
        Rect rect = (Rect) ((CharacteristicsWrapper) this.target).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        rect.getClass();
        return rect;
    }

    @Override
    public Object get() {
        // Each call builds a new ContextComponent from the holder's context, with a setting and an
        // option both constructed from 15.
        Context context = (Context) ((ContextHolder) this.target).context;
        IntSetting setting = new IntSetting(15);
        IntOption option = new IntOption(15);
        return new ContextComponent(context, setting, option, 12);
    }

    @Override
    public Object getResult() {
        // The instance returns itself as the result.
        return this;
    }

    @Override
    public float getMaxZoom() {
        // A missing maximum digital zoom, or one below 1.0, becomes 1.0, so the result never falls
        // below getMinZoom. Example: 0.5 gives 1.0 and 4.0 stays 4.0.
        Float f = (Float) ((CharacteristicsWrapper) this.target).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (f == null) {
            return 1.0f;
        }
        if (f.floatValue() < 1.0f) {
            return 1.0f;
        }
        return f.floatValue();
    }

    @Override
    public String setFutureResult(Completer completer) {
        // Stores the completer on the target future once; a second call fails checkState. Type 6
        // expects a ChainFuture, any other type a CombinedFuture, and the returned string labels
        // the future.
        switch (this.type) {
            case 6:
                ChainFuture chain = (ChainFuture) this.target;
                boolean chainUnset = chain.completer == null;
                Checks.checkState("The result can only set once!", chainUnset);
                chain.completer = completer;
                return "FutureChain[" + chain + "]";
            default:
                CombinedFuture combined = (CombinedFuture) this.target;
                boolean combinedUnset = combined.completer == null;
                Checks.checkState("The result can only set once!", combinedUnset);
                combined.completer = completer;
                return "ListFuture[" + this + "]";
        }
    }

    @Override
    public void onPrepared(OptionsBuilder builder) {
    }

    public void parseElementValue(int id, long value) throws MalformedMediaException {
        // Applies an unsigned-integer Matroska element to the parser: version and encoding ids are
        // checked against the values supported, timing and cue ids update parser-wide state, and
        // track ids write the current track after assertInTrackEntry. Ids with no case are
        // ignored.
        MatroskaParser parser = (MatroskaParser) this.target;
        boolean flag = false;
        switch (id) {
            case 17029:
                // DocTypeReadVersion accepts 1 or 2; each of the other version and encoding checks
                // accepts a single value and throws for anything else.
                if (value < 1 || value > 2) {
                    throw MalformedMediaException.create(null, "DocTypeReadVersion " + value + " not supported");
                }
                return;
            case 17143:
                if (value != 1) {
                    throw MalformedMediaException.create(null, "EBMLReadVersion " + value + " not supported");
                }
                return;
            case 18401:
                if (value != 5) {
                    throw MalformedMediaException.create(null, "ContentEncAlgo " + value + " not supported");
                }
                return;
            case 18408:
                if (value != 1) {
                    throw MalformedMediaException.create(null, "AESSettingsCipherMode " + value + " not supported");
                }
                return;
            case 20529:
                if (value != 0) {
                    throw MalformedMediaException.create(null, "ContentEncodingOrder " + value + " not supported");
                }
                return;
            case 20530:
                if (value != 1) {
                    throw MalformedMediaException.create(null, "ContentEncodingScope " + value + " not supported");
                }
                return;
            case 21420:
                // Seek positions are relative to the segment content, so the content's start
                // offset is added. Example: value 4096 with content starting at 59 gives 4155.
                parser.seekEntryPosition = value + parser.segmentContentPosition;
                return;
            case 21432:
                // Stereo values 0, 1, 3 and 15 map to 0, 2, 1 and 3; any other value leaves the
                // track's stereo mode unchanged.
                int stereoMode = (int) value;
                parser.assertInTrackEntry(id);
                if (stereoMode != 0) {
                    if (stereoMode != 1) {
                        if (stereoMode != 3) {
                            if (stereoMode == 15) {
                                parser.currentTrack.stereoMode = 3;
                                return;
                            }
                            return;
                        }
                        parser.currentTrack.stereoMode = 1;
                        return;
                    }
                    parser.currentTrack.stereoMode = 2;
                    return;
                }
                parser.currentTrack.stereoMode = 0;
                return;
            case 2352003:
                parser.assertInTrackEntry(id);
                parser.currentTrack.defaultSampleDurationNs = (int) value;
                return;
            case 2807729:
                parser.timecodeScale = value;
                return;
            default:
                switch (id) {
                    case 131:
                        parser.assertInTrackEntry(id);
                        parser.currentTrack.type = (int) value;
                        return;
                    case 136:
                        parser.assertInTrackEntry(id);
                        Track defaultTrack = parser.currentTrack;
                        // flag starts false and is set only for value 1, so any other value clears
                        // flagDefault; the forced-track case below uses the same rule.
                        if (value == 1) {
                            flag = true;
                        }
                        defaultTrack.flagDefault = flag;
                        return;
                    case 155:
                        parser.blockDurationUs = parser.scaleTimecodeToUs(value);
                        return;
                    case 159:
                        parser.assertInTrackEntry(id);
                        parser.currentTrack.channelCount = (int) value;
                        return;
                    case 176:
                        parser.assertInTrackEntry(id);
                        parser.currentTrack.width = (int) value;
                        return;
                    case 179:
                        // Cue times are converted to microseconds and appended, after assertInCues
                        // checks that a cues element is open.
                        parser.assertInCues(id);
                        parser.cueTimesUs.add(parser.scaleTimecodeToUs(value));
                        return;
                    case 186:
                        parser.assertInTrackEntry(id);
                        parser.currentTrack.height = (int) value;
                        return;
                    case 215:
                        parser.assertInTrackEntry(id);
                        parser.currentTrack.number = (int) value;
                        return;
                    case 231:
                        parser.clusterTimecodeUs = parser.scaleTimecodeToUs(value);
                        return;
                    case 238:
                        parser.blockAdditionalId = (int) value;
                        return;
                    case 241:
                        // While seenClusterPositionForCurrentCuePoint is set, further cluster
                        // positions are ignored, so only the first per cue point is recorded.
                        if (parser.seenClusterPositionForCurrentCuePoint) {
                            return;
                        }
                        parser.assertInCues(id);
                        parser.cueClusterPositions.add(value);
                        parser.seenClusterPositionForCurrentCuePoint = true;
                        return;
                    case 251:
                        // Only the element's presence matters; its value is ignored.
                        parser.blockHasReferenceBlock = true;
                        return;
                    case 16871:
                        parser.assertInTrackEntry(id);
                        parser.currentTrack.blockAddIdType = (int) value;
                        return;
                    case 16980:
                        if (value != 3) {
                            throw MalformedMediaException.create(null, "ContentCompAlgo " + value + " not supported");
                        }
                        return;
                    default:
                        switch (id) {
                            case 21680:
                                parser.assertInTrackEntry(id);
                                parser.currentTrack.displayWidth = (int) value;
                                return;
                            case 21682:
                                parser.assertInTrackEntry(id);
                                parser.currentTrack.displayUnit = (int) value;
                                return;
                            case 21690:
                                parser.assertInTrackEntry(id);
                                parser.currentTrack.displayHeight = (int) value;
                                return;
                            case 21930:
                                parser.assertInTrackEntry(id);
                                Track forcedTrack = parser.currentTrack;
                                if (value == 1) {
                                    flag = true;
                                }
                                forcedTrack.flagForced = flag;
                                return;
                            case 21938:
                                int bitsPerChannel = (int) value;
                                parser.assertInTrackEntry(id);
                                Track colorTrack = parser.currentTrack;
                                // A bit depth marks the track as carrying colour info, as the
                                // colour-space case does; the range and transfer cases leave
                                // hasColorInfo as it was.
                                colorTrack.hasColorInfo = true;
                                colorTrack.bitsPerChannel = bitsPerChannel;
                                return;
                            case 21998:
                                parser.assertInTrackEntry(id);
                                parser.currentTrack.maxBlockAdditionId = (int) value;
                                return;
                            case 22186:
                                parser.assertInTrackEntry(id);
                                parser.currentTrack.codecDelayNs = value;
                                return;
                            case 22203:
                                parser.assertInTrackEntry(id);
                                parser.currentTrack.seekPreRollNs = value;
                                return;
                            case 25188:
                                parser.assertInTrackEntry(id);
                                parser.currentTrack.audioBitDepth = (int) value;
                                return;
                            case 30114:
                                parser.discardPaddingNs = value;
                                return;
                            case 30321:
                                parser.assertInTrackEntry(id);
                                int projectionType = (int) value;
                                // Projection types 0 to 3 are copied unchanged; other values leave
                                // the field as it was.
                                if (projectionType == 0) {
                                    parser.currentTrack.projectionType = 0;
                                    return;
                                } else if (projectionType == 1) {
                                    parser.currentTrack.projectionType = 1;
                                    return;
                                } else if (projectionType == 2) {
                                    parser.currentTrack.projectionType = 2;
                                    return;
                                } else if (projectionType != 3) {
                                    return;
                                } else {
                                    parser.currentTrack.projectionType = 3;
                                    return;
                                }
                            default:
                                switch (id) {
                                    case 21945:
                                        parser.assertInTrackEntry(id);
                                        int range = (int) value;
                                        // Range values are swapped, 1 becoming 2 and 2 becoming 1;
                                        // any other value is ignored.
                                        if (range == 1) {
                                            parser.currentTrack.colorRange = 2;
                                            return;
                                        } else if (range == 2) {
                                            parser.currentTrack.colorRange = 1;
                                            return;
                                        } else {
                                            return;
                                        }
                                    case 21946:
                                        parser.assertInTrackEntry(id);
                                        // The transfer code is translated by ColorSettings, and a
                                        // lookup result of -1 leaves the track's transfer
                                        // unchanged.
                                        int transfer = ColorSettings.transferFromIsoCode((int) value);
                                        if (transfer != -1) {
                                            parser.currentTrack.colorTransfer = transfer;
                                            return;
                                        }
                                        return;
                                    case 21947:
                                        parser.assertInTrackEntry(id);
                                        Track spaceTrack = parser.currentTrack;
                                        spaceTrack.hasColorInfo = true;
                                        // hasColorInfo is set before the lookup, so it stays true
                                        // even when the space code is not recognised.
                                        int space = ColorSettings.spaceFromIsoCode((int) value);
                                        if (space != -1) {
                                            spaceTrack.colorSpace = space;
                                            return;
                                        }
                                        return;
                                    case 21948:
                                        parser.assertInTrackEntry(id);
                                        parser.currentTrack.maxContentLuminance = (int) value;
                                        return;
                                    case 21949:
                                        parser.assertInTrackEntry(id);
                                        parser.currentTrack.maxFrameAverageLuminance = (int) value;
                                        return;
                                    default:
                                        return;
                                }
                        }
                }
        }
    }

    @Override
    public float getMinZoom() {
        // Minimum zoom is fixed at 1.0, the same floor getMaxZoom applies.
        return 1.0f;
    }

    @Override
    public void logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onInstallResult(int code, Object obj) {
        String str;
        // Maps the result code to a name for logging, then passes the code to the receiver as its
        // result code.
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            // Code 9 and any code not listed give an empty log message.
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Only these three codes treat obj as a Throwable and log at error level; all other codes
        // log at debug level without it.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public void reset() {
    }

    public void release() {
        ((FragmentHost) this.target).manager.dispatchRelease();
    }

    /**
     * Clears every stored sign-in preference while holding both this instance's monitor and the
     * storage lock; the lock is released in finally so an exception from the editor cannot leave
     * it held.
     */
    public synchronized void clearPreferences() {
        SignInStorage storage = (SignInStorage) this.target;
        ReentrantLock reentrantLock = storage.lock;
        reentrantLock.lock();
        try {
            storage.preferences.edit().clear().apply();
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public void onIntentSenderResult(Object obj) {
        ResultData resultData = (ResultData) obj;
        FragmentController controller = (FragmentController) this.target;
        // Results are matched to the oldest pending launch, and pollFirst removes it, so each
        // result uses up exactly one launch even when its fragment is no longer found. The request
        // code comes from the launch, the result code and data from the result.
        PendingLaunch launch = (PendingLaunch) controller.pendingIntentSenders.pollFirst();
        if (launch != null) {
            String who = launch.who;
            int requestCode = launch.requestCode;
            Page fragment = controller.store.findByWho(who);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultData.resultCode, resultData.data);
                return;
            } else {
                Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
                return;
            }
        }
        Log.w("FragmentManager", "No IntentSenders were started for " + this);
    }
}
