/*
 * Camera overlay that dims everything outside a scan rectangle, outlines it, and animates a
 * sweeping line while scanning. The rectangle is CameraRegion.region, scaled into a 3:4 area
 * centered in the view. setScanning starts or stops a reversing ValueAnimator, and its updates set
 * progress and direction and redraw. onDraw turns these into the line and its trailing gradient,
 * and setRecording changes the outline color and hides the line.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import android.content.Context;

public final class ScanOverlayView extends View {
   /**
    * Fraction from 0 to 1 of the rectangle's height where the line sits.
    */
   public float progress;
   // True while progress grows, that is while the line moves down.
   public boolean goingDown = true;
   public boolean scanning;
   public boolean recording;
   /**
    * Non-null only while a sweep runs; cleared when scanning stops and on detach.
    */
   public ValueAnimator animator;
   public final Paint linePaint;
   public final Paint gradientPaint;
   public final Paint borderPaint;
   public final Paint dimPaint;

   public ScanOverlayView(Context ctx) {
      super(ctx);
      Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
      line.setStrokeWidth(5.0F);
      line.setColor(Color.parseColor("#22C55E"));
      this.linePaint = line;
      this.gradientPaint = new Paint();
      Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
      border.setStyle(Paint.Style.STROKE);
      border.setStrokeWidth(7.0F);
      this.borderPaint = border;
      Paint dim = new Paint();
      dim.setColor(Color.argb(110, 0, 0, 0));
      this.dimPaint = dim;
   }

   public final boolean getRecording() {
      return this.recording;
   }

   public final boolean getScanning() {
      return this.scanning;
   }

   public final void setScanning(boolean value) {
      // Setting the current value again does nothing, so a second setScanning(true) cannot start a
      // second animator.
      if (this.scanning != value) {
         this.scanning = value;
         if (value) {
            ValueAnimator sweep = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            sweep.setDuration(1300L);
            // Repeating forever in reverse, progress runs 0→1→0, with each leg
            // taking 1300 ms.
            sweep.setRepeatCount(ValueAnimator.INFINITE);
            sweep.setRepeatMode(ValueAnimator.REVERSE);
            sweep.setInterpolator(new AccelerateDecelerateInterpolator());
            sweep.addUpdateListener(animation -> { float v = (Float) animation.getAnimatedValue(); this.goingDown = v >= this.progress; this.progress = v; this.invalidate(); });
            sweep.start();
            this.animator = sweep;
         } else {
            ValueAnimator running = this.animator;
            if (running != null) {
               running.cancel();
            }

            this.animator = null;
            this.invalidate();
         }
      }
   }

   public final void setRecording(boolean value) {
      this.recording = value;
      this.invalidate();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      float w = (float) this.getWidth();
      float h = (float) this.getHeight();
      float rw = w;
      float rh = h;
      // Fit a 3:4 preview area into the view.
      if (w / h > 0.75F) {
         rw = h * 0.75F;
      } else {
         rh = w / 0.75F;
      }

      float ox = (w - rw) / (float) 2;
      float oy = (h - rh) / (float) 2;
      RectF region = CameraRegion.region;
      // Region coordinates scale by the area size and shift by its offset, so a left of 0.1 in a
      // 1080-wide area gives 108 plus ox.
      float l = region.left * rw + ox;
      float t = region.top * rh + oy;
      float r = ox + rw;
      float b = oy + rh;
      RectF inner = new RectF(l, t, region.right * rw + ox, region.bottom * rh + oy);
      // Four bands above, below, left and right of the rectangle dim its surroundings and leave
      // the rectangle itself undimmed.
      canvas.drawRect(ox, oy, r, inner.top, this.dimPaint);
      canvas.drawRect(ox, inner.bottom, r, b, this.dimPaint);
      canvas.drawRect(ox, inner.top, inner.left, inner.bottom, this.dimPaint);
      canvas.drawRect(inner.right, inner.top, r, inner.bottom, this.dimPaint);
      // Opaque red while recording.
      this.borderPaint.setColor(this.recording ? Color.RED : Color.parseColor("#22C55E"));
      canvas.drawRect(inner, this.borderPaint);
      if (this.scanning && !this.recording) {
         float top = inner.top;
         float p = this.progress;
         float bottom = inner.bottom;
         float lineY = (bottom - top) * p + top;
         // The tail spans 18% of the rectangle height, so a 500-pixel-tall rectangle gives 90.
         float span = (bottom - top) * 0.18F;
         // The fading tail trails behind the line in its direction of travel.
         float head = this.goingDown ? lineY - span : lineY + span;
         // The shader fades from transparent at the tail end to translucent green at the line, and
         // CLAMP holds the end colors outside that span.
         this.gradientPaint.setShader(new LinearGradient(0.0F, head, 0.0F, lineY, Color.TRANSPARENT, Color.argb(120, 34, 197, 94), Shader.TileMode.CLAMP));
         canvas.drawRect(inner.left, Math.min(head, lineY), inner.right, Math.max(head, lineY), this.gradientPaint);
         canvas.drawLine(inner.left, lineY, inner.right, lineY, this.linePaint);
      }
   }

   @Override
   public final void onDetachedFromWindow() {
      // Cancelling here stops the update callbacks from redrawing a view that has left the window.
      ValueAnimator running = this.animator;
      if (running != null) {
         running.cancel();
      }

      this.animator = null;
      super.onDetachedFromWindow();
   }
}
