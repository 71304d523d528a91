/*
 * Handles taps on a threat row's more-info view. Online, it starts an activity with the item's URL
 * as intent data and an action rebuilt by decodeString; offline, it opens FtueActivity with
 * argument 1 instead.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

final class ThreatItemClickListener implements View.OnClickListener {
   private ThreatListAdapter adapter;
   private final ThreatRepairDialog.ThreatItem item;
   private static final byte[] encodedAction = {109, -86, 71, 44, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -45, 8, -1, -23};

   ThreatItemClickListener(ThreatListAdapter adapter, ThreatRepairDialog.ThreatItem item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      if (adapter.owner.online) {
         // Online taps on items with a null or empty url do nothing.
         if (this.item != null && !TextUtils.isEmpty(this.item.url)) {
            Intent intent;
            (intent = new Intent(decodeString(encodedAction[9], encodedAction[9], encodedAction[9]))).setData(Uri.parse(this.item.url));
            this.adapter.owner.startActivity(intent);
         }
      } else {
         adapter.owner.startActivity(FtueActivity.createIntent(adapter.owner.getActivity(), 1));
      }

   }

    /**
     * Builds 26 - 3*count bytes: the first is seed*4 + 97, and each following byte is the previous
     * one minus encodedAction[index] minus 5, reading upward from offset*2 + 4. The hibyte-0
     * String constructor turns each byte into one char.
     */
    private static String decodeString(int count, int offset, int seed) {
        byte[] source = encodedAction;
        int value = seed * 4 + 97;
        int index = offset * 2 + 4;
        // A count above 8 gives a negative length, so creating the array throws
        // NegativeArraySizeException.
        int length = 26 - count * 3;
        int pos = 0;
        byte[] result = new byte[length];
        if (source == null) {
            value = length + -value - 5;
            index++;
        }

        while (true) {
            result[pos++] = (byte) value;
            if (pos == length) {
                return new String(result, 0);
            }
            value = value + -source[index] - 5;
            index++;
        }
    }
}
