/*
 * Starts an H.264 re-encode of one file into a target path on a background thread. It builds an
 * encoder setup at the preset bitrate and a transcoder whose listener receives the latch and error
 * holder, then publishes the transcoder through resultHolder. It prepares the target location,
 * starts the transcode and posts onDone. Every field is handed in by the creator, which shares the
 * two holders and the latch with this task. A failure anywhere in the setup leaves a message in
 * errorHolder and counts the latch down, so a thread waiting on it is released.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import app.report.LocaleText;
import checks.ArgumentChecks;
import collections.EmptyLists;
import internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import media.MediaEntry;
import media.MimeTypeUtil;
import transform.EditedItem;
import transform.EffectSet;
import transform.EncoderSettings;
import transform.EncoderSetup;
import transform.Transcoder;
import transform.TranscoderBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

// Kaydı H.264 olarak yeniden kodlamayı başlatır; hata olursa mesajı yazıp latch'i düşürür.

public final class VideoTranscodeTask implements Runnable {
    public final Context context;
    public final Preset recordingOptions;
    public final Ref.ObjectRef resultHolder;
    public final File inputFile;
    public final ArrayList inputFiles;
    public final File targetFile;
    public final Handler handler;
    public final BackgroundRunnable onDone;
    public final Ref.ObjectRef errorHolder;
    public final CountDownLatch latch;

    public VideoTranscodeTask(Context context, Preset recordingOptions, Ref.ObjectRef resultHolder, File inputFile, ArrayList inputFiles, File targetFile, Handler handler, BackgroundRunnable onDone, Ref.ObjectRef errorHolder, CountDownLatch latch) {
        this.context = context;
        this.recordingOptions = recordingOptions;
        this.resultHolder = resultHolder;
        this.inputFile = inputFile;
        this.inputFiles = inputFiles;
        this.targetFile = targetFile;
        this.handler = handler;
        this.onDone = onDone;
        this.errorHolder = errorHolder;
        this.latch = latch;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Preset preset = this.recordingOptions;
        Ref.ObjectRef regexPattern = this.resultHolder;
        File file = this.inputFile;
        ArrayList inputList = this.inputFiles;
        File file2 = this.targetFile;
        Handler handler = this.handler;
        BackgroundRunnable doneRunnable = this.onDone;
        Ref.ObjectRef regexPattern2 = this.errorHolder;
        CountDownLatch countDownLatch = this.latch;
        // The fields are copied into locals first, and the whole setup runs inside one try so that
        // any exception reaches the single error path at the end.
        try {
            EncoderSetup encoderSetup = new EncoderSetup(context);
            int bitrate = preset.bitrate;
            encoderSetup.videoSettings = new EncoderSettings(bitrate, -1, -1, false);
            // The configured setup is wrapped in a second EncoderSetup, and that wrapper is what
            // the builder gets as its encoder factory.
            EncoderSetup encoderFactory = new EncoderSetup(encoderSetup);
            TranscoderBuilder builder = new TranscoderBuilder(context);
            // The MIME type is normalized before it is checked and stored, so the builder receives
            // the normalized form, not the literal.
            String mimeType = MimeTypeUtil.normalize("video/avc");
            ArgumentChecks.check("Not a video MIME type: ".concat(String.valueOf(mimeType)), MimeTypeUtil.isVideo(mimeType));
            builder.videoMimeType = mimeType;
            builder.encoderFactory = encoderFactory;
            // The listener is registered before build(), so the transcoder exists with it
            // attached. On success this method never counts the latch down; only the listener
            // holds it then.
            builder.listeners.add(new LatchResult(countDownLatch, regexPattern2));
            // Storing the transcoder in the shared holder makes it reachable from outside this
            // task as soon as it is built, before start is called.
            regexPattern.element = builder.build();
            MediaEntry mediaEntry = MediaEntry.fromUri(Uri.fromFile(file));
            EmptyLists emptyList = EmptyLists.INSTANCE;
            EditedItem editedItem = new EditedItem(mediaEntry, true, false, -9223372036854775807L, -2147483647, new EffectSet(emptyList, inputList));
            // Parent directories are created and any old target file is deleted before the output
            // path is handed over. The results of mkdirs and delete are ignored.
            File parentFile = file2.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            file2.delete();
            Transcoder transcoder = (Transcoder) regexPattern.element;
            Intrinsics.checkNotNull(transcoder);
            transcoder.start(editedItem, file2.getAbsolutePath());
            // onDone is posted to the handler only after start returns without throwing, so it
            // runs on the handler's thread, never on this one.
            handler.post(doneRunnable);
        } catch (Exception e) {
            String message = e.getMessage();
            // A null exception message falls back to a localized "could not start" text, so
            // errorHolder always gets a non-null string before the latch is released.
            regexPattern2.element = message == null ? LocaleText.pick("Ba\u015flat\u0131lamad\u0131", "Could not start") : message;
            countDownLatch.countDown();
        }
    }
}
