package app.ui;

import com.bradetor.kargokolay.mobil.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

// Bölge kaydırıcısı değiştiğinde değeri saklar ve bölgeyi günceller.

public final class RegionPrefSaver implements Function1 {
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
    public final Object invoke(Object obj) {
        // Every kind stores the new value in ustHolder and writes all three keys in one apply().
        // The kind only decides which key gets the new value.
        switch (this.kind) {
            case 0: {
                int intValue = ((Integer) obj).intValue();
                int settingsIndex = SettingsActivity.DEFAULT_INDEX;
                this.ustHolder.element = intValue;
                int yukValue = this.yukHolder.element;
                int genValue = this.genHolder.element;
                // Kind 0 writes the new value to bolge_ust. apply() updates the in-memory
                // preferences at once and writes to disk later, so a read made right after already
                // sees them.
                this.activity.getSharedPreferences("ayarlar", 0).edit().putInt("bolge_ust", intValue).putInt("bolge_yuk", yukValue).putInt("bolge_gen", genValue).apply();
                CameraRegion.updateRegion(this.activity);
                return Unit.INSTANCE;
            }
            case 1: {
                int intValue = ((Integer) obj).intValue();
                int settingsIndex = SettingsActivity.DEFAULT_INDEX;
                this.ustHolder.element = intValue;
                int yukValue = this.yukHolder.element;
                int genValue = this.genHolder.element;
                // Kind 1 writes the new value to bolge_yuk, while yukHolder's value goes to
                // bolge_ust.
                this.activity.getSharedPreferences("ayarlar", 0).edit().putInt("bolge_ust", yukValue).putInt("bolge_yuk", intValue).putInt("bolge_gen", genValue).apply();
                CameraRegion.updateRegion(this.activity);
                return Unit.INSTANCE;
            }
            default: {
                int intValue = ((Integer) obj).intValue();
                int settingsIndex = SettingsActivity.DEFAULT_INDEX;
                this.ustHolder.element = intValue;
                int yukValue = this.yukHolder.element;
                int genValue = this.genHolder.element;
                // The default kind writes the new value to bolge_gen. yukHolder's value goes to
                // bolge_ust and genHolder's to bolge_yuk.
                this.activity.getSharedPreferences("ayarlar", 0).edit().putInt("bolge_ust", yukValue).putInt("bolge_yuk", genValue).putInt("bolge_gen", intValue).apply();
                CameraRegion.updateRegion(this.activity);
                return Unit.INSTANCE;
            }
        }
    }
}
