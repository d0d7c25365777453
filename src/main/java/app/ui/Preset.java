package app.ui;

/** Çözünürlük/bitrate ön ayarı. */
public final class Preset {

    public final String label, desc;
    public final int shortSide, bitrate;

    public Preset(int shortSide, int bitrate, String label, String desc) {
        this.label = label;
        this.shortSide = shortSide;
        this.bitrate = bitrate;
        this.desc = desc;
    }

    /**
     * Equality covers all four fields; label and desc must be non-null, or equals and hashCode
     * throw NullPointerException.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Preset)) return false;
        Preset other = (Preset) o;
        return label.equals(other.label) && shortSide == other.shortSide
                && bitrate == other.bitrate && desc.equals(other.desc);
    }

    /**
     * Hashes the same four fields as equals, so presets that are equal always hash alike.
     */
    @Override
    public final int hashCode() {
        int h = label.hashCode() * 31;
        h = (Integer.hashCode(shortSide) + h) * 31;
        h = (Integer.hashCode(bitrate) + h) * 31;
        return desc.hashCode() + h;
    }

    @Override
    public final String toString() {
        return "Preset(label=" + label + ", shortSide=" + shortSide + ", bitrate=" + bitrate + ", desc=" + desc + ")";
    }
}
