/*
 * Carries an integer code and a string label through Android parcels; the code is written before
 * the label and read back in that same order.
 */
package com.solvivia.it.find.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.CommandCreator;

public class Command implements Parcelable {


	public static final Creator<Command> CREATOR = new CommandCreator();

	public final String	label;
	public int			code;

	@Override
    public int describeContents() {
		return 0;
	}

	@Override
    public void writeToParcel(Parcel out, int flags) {
		// The private constructor reads fields in this exact order, so both sides must change
		// together.
		out.writeInt(code);
		out.writeString(label);
	}

	private Command(Parcel in) {
		code = in.readInt();
		label = in.readString();
	}

	/**
	 * The second argument is ignored; this only delegates to the parcel-reading constructor.
	 */
	public Command(Parcel in, Command command) {
		this(in);
	}

}
