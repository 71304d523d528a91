/*
 * Wraps a Converter as a Parcelable.Creator that delegates both object and array creation to it;
 * on API level 13 and above the converter is also registered with ParcelHelper before the creator
 * is returned.
 */
package app.core;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableFactory {

    static class ParcelCreator<T> implements Parcelable.Creator<T> {
        final Converter<T> reader;

        public ParcelCreator(Converter<T> converter) {
            this.reader = converter;
        }

        @Override
        public T createFromParcel(Parcel source) {
            // The converter always receives null as its second argument here.
            return this.reader.createFromParcel(source, null);
        }

        @Override
        public T[] newArray(int size) {
            return this.reader.newArray(size);
        }
    }

    public static <T> Parcelable.Creator<T> createCreator(Converter<T> converter) {
        if (Build.VERSION.SDK_INT >= 13) {
            ParcelHelper.register(converter);
        }
        return new ParcelCreator<T>(converter);
    }
}
