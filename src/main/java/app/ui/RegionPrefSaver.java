/*
 * Slider callback on the settings screen. Each call puts the new integer into ustHolder, writes
 * the three region values to the "ayarlar" preferences in one edit, and then asks CameraRegion to
 * refresh. Which key receives the new value depends on kind.
 */
package app.ui;

import android.content.Context;

import com.bradetor.kargokolay.mobil.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

// Bölge kaydırıcısı değiştiğinde değeri saklar ve bölgeyi günceller.

public final class RegionPrefSaver implements Function1 {
    /**
     * kind 0 writes the new value as bolge_ust, kind 1 writes it as bolge_yuk, and any other kind
     * writes it as bolge_gen. The other two keys are filled from the holders.
     */
    public final int kind;
    public final Ref.IntRef ustHolder;
    public final SettingsActivity activity;
    public final Ref.IntRef yukHolder;
    public final Ref.IntRef genHolder;

    public RegionPrefSaver(Ref.IntRef ustHolder, SettingsActivity activity, Ref.IntRef yukHolder, Ref.IntRef genHolder, int kind) {
        this.kind = kind;
        this.ustHolder = ustHolder;
        this.activity = activity;
        this.yukHolder = yukHolder;
        this.genHolder = genHolder;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                // The value is cast to Integer, so a callback that passes another type throws
                // ClassCastException before anything is stored.
                int newValue = ((Integer) value).intValue();
                this.ustHolder.element = newValue;
                int yukValue = this.yukHolder.element;
                int genValue = this.genHolder.element;
                // All three keys go into one editor, so they change together. apply() updates the
                // in-memory preferences at once and writes to disk in the background.
                this.activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("bolge_ust", newValue).putInt("bolge_yuk", yukValue).putInt("bolge_gen", genValue).apply();
                // Because apply() has already updated the in-memory values, reading these
                // preferences from here sees the new numbers.
                CameraRegion.updateRegion(this.activity);
                return Unit.INSTANCE;
            }
            case 1: {
                int newValue = ((Integer) value).intValue();
                this.ustHolder.element = newValue;
                int yukValue = this.yukHolder.element;
                int genValue = this.genHolder.element;
                this.activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("bolge_ust", yukValue).putInt("bolge_yuk", newValue).putInt("bolge_gen", genValue).apply();
                CameraRegion.updateRegion(this.activity);
                return Unit.INSTANCE;
            }
            default: {
                int newValue = ((Integer) value).intValue();
                this.ustHolder.element = newValue;
                int yukValue = this.yukHolder.element;
                int genValue = this.genHolder.element;
                this.activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).edit().putInt("bolge_ust", yukValue).putInt("bolge_yuk", genValue).putInt("bolge_gen", newValue).apply();
                CameraRegion.updateRegion(this.activity);
                return Unit.INSTANCE;
            }
        }
    }
}
