package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvivia.it.find.commands.Command;

/**
 * Reads a Command back from a parcel.
 */
public final class CommandCreator implements Parcelable.Creator<Command> {
    @Override
    public Command createFromParcel(Parcel in) {
        return new Command(in, null);
    }

    @Override
    public Command[] newArray(int size) {
        return new Command[size];
    }
}
