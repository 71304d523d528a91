/*
 * An IntentService that, for each intent, reads one string extra and writes its bytes to a private
 * app file. Mode 0 is MODE_PRIVATE, which replaces any earlier content. The worker name, the extra
 * key, the file name and the error text are all rebuilt by decodeString, which subtracts
 * byte-table deltas from a start value. If an IOException occurs, the only result is a logged
 * error.
 */
package app.core;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;

public class FileWriterService extends IntentService {

    private static final byte[] encodedBytes = new byte[]{(byte) 31, (byte) -90, (byte) -41, (byte) -34, (byte) 6, (byte) 24, (byte) -37, (byte) -5, (byte) -1, (byte) 19, (byte) -11, (byte) 0, (byte) 40, (byte) -29, (byte) -19, (byte) 19, (byte) -45, (byte) 0, (byte) 3, (byte) -3, (byte) 82, (byte) -83, (byte) -1, (byte) 5, (byte) -3, (byte) 9, (byte) -5, (byte) 7, (byte) 71, (byte) -73, (byte) -5, (byte) -5, (byte) -1, (byte) 19, (byte) -11, (byte) 0, (byte) 76, (byte) -67, (byte) 2, (byte) -12, (byte) -3, (byte) 15, (byte) -8, (byte) 2, (byte) -7, (byte) 64, (byte) -30, (byte) -12, (byte) -3, (byte) 15, (byte) -8, (byte) 2, (byte) -7, (byte) 37, (byte) -37, (byte) -6, (byte) 15, (byte) -9, (byte) -6, (byte) 33, (byte) -18, (byte) -13, (byte) -4, (byte) 13, (byte) 6, (byte) -2, (byte) 13, (byte) -1, (byte) 1, (byte) -13, (byte) 0, (byte) 13, (byte) -13};
    private static int keySeed = 34;

    // Rebuilds a string by subtracting the byte table's deltas from a start value.
    private static String decodeString(int encodedLength, int key, int keyOffset) {
        int position = -1;
        byte[] bytes = encodedBytes;
        // The start value is keyOffset + 67 and the length is encodedLength + 8. Because
        // sourceIndex is increased before each read, the first delta comes from index key + 5.
        int keyValue = keyOffset + 67;
        int targetLength = encodedLength + 8;
        int sourceIndex = key + 4;
        byte[] buffer = new byte[targetLength];
        int bufferIndex = targetLength - 1;
        if (bytes == null) {
            keyValue += -sourceIndex;
        }
        while (true) {
            position++;
            sourceIndex++;
            buffer[position] = (byte) keyValue;
            if (position == bufferIndex) {
                return new String(buffer, 0);
            }
            // Deltas are subtracted, so a stored -3 raises the next character code by 3.
            keyValue += -bytes[sourceIndex];
        }
    }

    public FileWriterService() {
        // IntentService uses this name for its worker thread.
        super(decodeString(encodedBytes[63], -encodedBytes[2], encodedBytes[11]));
    }

    @Override
    public void onHandleIntent(Intent intent){
        String ftueText = intent.getStringExtra(decodeString(encodedBytes[11], encodedBytes[11] | 61, keySeed | 13));
        try {
            OutputStream os = openFileOutput(decodeString(encodedBytes[23], encodedBytes[8], encodedBytes[8] & 36), 0);
            os.write(ftueText.getBytes());
            os.close();
        }catch (IOException e){
            Logger.defaultInstance.error(decodeString(encodedBytes[5] - 1, -encodedBytes[10], encodedBytes[38]));
        }

    }
}
