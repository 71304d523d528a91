package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** A creator that hands the class loader on to the converter, for API 13 and later. */
final class ParcelHelper {
    static <T> Parcelable.ClassLoaderCreator<T> register(final Converter<T> converter) {
        return new Parcelable.ClassLoaderCreator<T>() {
            @Override
            public T createFromParcel(Parcel source, ClassLoader loader) {
                return converter.createFromParcel(source, loader);
            }

            @Override
            public T createFromParcel(Parcel source) {
                return converter.createFromParcel(source, null);
            }

            @Override
            public T[] newArray(int size) {
                return converter.newArray(size);
            }
        };
    }
}
