package app.core;

import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Reads a Parcelable back from a parcel with a class loader, as ParcelableCompat's creators ask.
 */
public interface Converter<T> extends ParcelableCompatCreatorCallbacks<T> {
}
