/*
 * Forwards a broadcast to FileWriterService: when the intent's action equals a decoded action
 * string and it carries a non-null extra under a decoded key, the same value is put under the same
 * key on an explicit service intent, which is then started.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the {@link FileWriterService} with the string extra carried by the matching broadcast.
 */
public final class ServiceStarterReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {

    // Read before the action check; getStringExtra gives null when the extra is absent, which
    // blocks the start below.
    String filename = intent.getStringExtra(decode(encodedTable[26], encodedTable[26], encodedTable[26] - 1));

    // Calling equals on the decoded constant means a null action simply fails the test.
    if (decode(encodedTable[26] - 1, encodedTable[26] - 1, encodedTable[26]).equals(intent.getAction()) && filename != null) {

      Intent writeServiceIntent = new Intent(context, FileWriterService.class);
      writeServiceIntent.putExtra(decode(encodedTable[26], encodedTable[26], encodedTable[26] - 1), filename);
      context.startService(writeServiceIntent);
    }
  }

  // Builds a string from a running sum over the table deltas.
  private static String decode(int start, int count, int first) {
    // The size is 36 - count * 28, so a count of 1 yields 8 bytes; each byte after the first adds
    // the next table entry plus four.
    int value = 114 - first * 15;
    int index = 11 - start * 7;
    byte[] table = encodedTable;
    int pos = 0;
    int size = 36 - count * 28;
    byte[] out = new byte[size];
    int last = size - 1;
    if (table == null) {
      value = value + index++ + 4;
    }

    while (true) {
      out[pos] = (byte) value;
      if (pos++ == last) {
        return new String(out, 0);
      }
      byte delta = table[index];
      index++;
      value = value + delta + 4;
    }
  }

  private static final byte[] encodedTable = new byte[] {81, 64, -28, 109, -17,-3, -5, 9, -4, -17, 9,8, -6, -67, 47, 9, -14,10, -7, -10, -9, -58, 68, -21, 5, -14, 1, 1, -11, -61, 23,1, 1, -3,-23, 7, -4, 15, -17, -17, -3, -5, 9, -4,
      -17, 9,};
}
