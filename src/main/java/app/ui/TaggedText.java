package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bir metni tutar; tür 1 ise açılı ayraç içinde yazdırılır.
 */
public final class TaggedText {
    public final String text;
    public final int kind;

    public TaggedText(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    public TaggedText(String text) {
        this.kind = 0;
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
    }

    @Override
    public String toString() {
        // Only kind 1 adds the angle brackets. Any other kind, including the 0 set by the
        // single-argument constructor, prints the text as it is.
        switch (kind) {
            case 1:
                return "<" + text + ">";
            default:
                return text;
        }
    }
}
