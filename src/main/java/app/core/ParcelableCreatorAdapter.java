package app.core;

import android.os.Parcel;

import com.solvivia.it.verticalpager.ViewPager;

/**
 * Parcelable creator that restores a ViewPager.SavedState from a parcel and class loader.
 */
public final class ParcelableCreatorAdapter implements Converter {
    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return new ViewPager.SavedState(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array type must be ViewPager.SavedState[] so callers' typed casts succeed.
        return new ViewPager.SavedState[size];
    }
}
