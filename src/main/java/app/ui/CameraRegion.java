package app.ui;

import android.content.Context;
import android.graphics.RectF;

public abstract class CameraRegion {

    /** Kamera bölgesi, ekran oranında (0..1). The one scan-zone state; ScanZone.rect reads and writes it. */
    public static volatile RectF region = new RectF(0.12f, 0.10f, 0.88f, 0.44f);

    /** Ayarlardaki genişlik/konum/yükseklik değerlerinden kamera kutusunu güncelle. */
    public static void updateRegion(Context ctx) {
        float w  = ctx.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("bolge_gen", 76) / 100f;   // ekran genişliğine oran
        float h  = ctx.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("bolge_yuk", 34) / 100f;   // ekran yüksekliğine oran
        int   uP = ctx.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("bolge_ust", 10);          // üstten konum %
        // Clamping keeps top + height ≤ 1. With height 34, the top is at most 66. The defaults
        // (76, 34, 10) give 0.12, 0.10, 0.88, 0.44.
        if (uP > 100 - (int)(100 * h)) uP = 100 - (int)(100 * h); // taşmasın
        float top = uP / 100f;
        region = new RectF((1 - w) / 2f, top, (1 + w) / 2f, top + h);
    }
}
