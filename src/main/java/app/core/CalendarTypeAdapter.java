/*
 * Writes a Calendar as one JSON object of six integers: year, month, day of month, hour of day,
 * minute and second. Each integer goes under a name that decodeString rebuilds from a byte table
 * of deltas. A null Calendar is written as JSON null.
 */
package app.core;

import java.io.IOException;
import java.util.Calendar;

final class CalendarTypeAdapter extends TypeAdapter {

    private static final byte[] encodedBytes = new byte[]{(byte) 21, (byte) -127, (byte) -23, (byte) -31, (byte) -10, (byte) 2, (byte) 16, (byte) 3, (byte) -6, (byte) 11, (byte) 10, (byte) 1, (byte) -31, (byte) 27, (byte) -30, (byte) 33, (byte) 28, (byte) -16, (byte) 0, (byte) 21, (byte) 1, (byte) 28, (byte) -38, (byte) 27, (byte) -21, (byte) 38, (byte) 3, (byte) 10, (byte) -8, (byte) 6, (byte) 3, (byte) 10, (byte) -8, (byte) 0, (byte) 9, (byte) 11, (byte) 3, (byte) -11};
    private static int keySeed = 215;

    // Rebuilds a string by summing the byte table's deltas, each reduced by 4.
    private static String decodeString(int key, int offset, int length) {
        int position = -1;
        // Reading begins at index 33 - key, so a key of 13 starts at index 20.
        int sourceIndex = 33 - key;
        // The start value is offset + 100, and the result has length + 4 characters.
        int currentValue = offset + 100;
        int targetLength = length + 4;
        byte[] bytes = encodedBytes;
        byte[] buffer = new byte[targetLength];
        int bufferIndex = targetLength - 1;
        if (bytes == null) {
            currentValue = bufferIndex + sourceIndex++ - 4;
        }
        while (true) {
            position++;
            buffer[position] = (byte) currentValue;
            if (position == bufferIndex) {
                return new String(buffer, 0);
            }
            byte value = bytes[sourceIndex];
            sourceIndex++;
            // Each step adds the next delta and subtracts 4, so a stored delta of 4 repeats the
            // previous character.
            currentValue = currentValue + value - 4;
        }
    }

    @Override
    public final void write(JsonWriter writer, Object object) throws IOException {
        Calendar value = (Calendar) object;
        if (value == null) {
            writer.nullValue();
        } else {
            writer.beginObject();
            writer.name(decodeString(encodedBytes[6], encodedBytes[0], encodedBytes[18]));
            writer.value(value.get(Calendar.YEAR));
            writer.name(decodeString(keySeed & 12, encodedBytes[34], encodedBytes[11]));
            // Calendar.MONTH counts from zero, so January is written as 0.
            writer.value(value.get(Calendar.MONTH));
            writer.name(decodeString(13, encodedBytes[18], encodedBytes[29]));
            writer.value(value.get(Calendar.DAY_OF_MONTH));
            // keySeed & 12 is 4, because 215 is 0xD7, so this name uses offset 4 and length
            // argument 5, which gives 9 characters.
            writer.name(decodeString(24, keySeed & 12, (keySeed & 12) + 1));
            writer.value(value.get(Calendar.HOUR_OF_DAY));
            writer.name(decodeString(encodedBytes[18], encodedBytes[34], encodedBytes[5]));
            writer.value(value.get(Calendar.MINUTE));
            writer.name(decodeString(encodedBytes[16] + 1, encodedBytes[6] - 1, encodedBytes[5]));
            writer.value(value.get(Calendar.SECOND));
            // Closes the object opened by beginObject. Without this call the object would stay
            // open in the output.
            writer.closeScope(JsonToken.EMPTY_OBJECT, JsonToken.NONEMPTY_OBJECT, "}");
        }
    }

}
