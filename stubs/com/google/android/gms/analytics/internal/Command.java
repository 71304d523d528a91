// Stand-in for Google Play services' analytics Command, which no registry serves as a jar:
// a parcelable (id, URL parameter, value) that the analytics copy passes to the service binder.
package com.google.android.gms.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class Command implements Parcelable {
    public static final Parcelable.Creator<Command> CREATOR = new Parcelable.Creator<Command>() {
        @Override
        public Command createFromParcel(Parcel in) {
            return new Command(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Command[] newArray(int size) {
            return new Command[size];
        }
    };
    private final String id;
    private final String urlParam;
    private final String value;

    public Command(String id, String urlParam, String value) {
        this.id = id;
        this.urlParam = urlParam;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(urlParam);
        out.writeString(value);
    }
}
