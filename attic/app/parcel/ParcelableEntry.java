/*
 * A final Parcelable type whose constructors hand a Parcel, or two strings, straight to the
 * superclass, and which exposes the static CREATOR that Android's Parcelable contract requires.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import l3.b_2;

import n3.e_2;

public final class ParcelableEntry extends b_2 {
    public static final Parcelable.Creator<ParcelableEntry> CREATOR = new e_2(14);

    public ParcelableEntry(Parcel parcel) {
        super(parcel);
    }

    public ParcelableEntry(String str, String str2) {
        super(str, str2);
    }
}
