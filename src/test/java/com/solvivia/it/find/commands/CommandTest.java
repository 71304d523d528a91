package com.solvivia.it.find.commands;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {

    @Test
    public void aCommandSurvivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(7);
        parcel.writeString("locate");
        parcel.setDataPosition(0);
        Command command = Command.CREATOR.createFromParcel(parcel);

        Parcel copy = Parcel.obtain();
        command.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        Command back = Command.CREATOR.createFromParcel(copy);
        assertEquals(7, back.code);
        assertEquals("locate", back.label);
    }
}
