/*
 * Compresses a list of videos and passes the outcome to the UI. call() wires a ProgressUpdater to
 * the given text view and progress bar, and lets VideoCompressor.compressVideos work on the items
 * with the flag. It then posts a ResultPoster with the listener, completion, returned item list
 * and count through runOnUiThread, because Android views may only be changed on the UI thread.
 */
package app.ui;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import compat.AlertDialog2;
import core.InfoSection;
import core.Unit;
import functions.Callback;
import functions.Completion;

public final class ScanTask implements Callback {
   public final Activity activity;
   public final ArrayList items;
   public final boolean flag;
   public final TextView textView;
   public final ProgressBar progressBar;
   public final AlertDialog2 listener;
   public final Completion completion;

   public ScanTask(Activity activity, ArrayList items, boolean flag, TextView textView, ProgressBar progressBar, AlertDialog2 listener, Completion completion) {
      this.activity = activity;
      this.items = items;
      this.flag = flag;
      this.textView = textView;
      this.progressBar = progressBar;
      this.listener = listener;
      this.completion = completion;
   }

   @Override
   public final Object call() {
      Activity act = this.activity;
      ProgressUpdater onProgress = new ProgressUpdater(act, this.textView, this.progressBar);
      InfoSection result = VideoCompressor.compressVideos(act, this.items, this.flag, onProgress);
      List copied = (List) result.items;
      // The count arrives as an Object, and casting through Number accepts any boxed numeric type
      // before taking its int value.
      int converted = ((Number) result.count).intValue();
      act.runOnUiThread(new ResultPoster(this.listener, this.completion, copied, converted, 0));
      return Unit.INSTANCE;
   }
}
