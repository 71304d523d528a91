/*
 * Handles the positive button of a rating dialog. A rating above zero shows a toast, stores a flag
 * so the prompt is not shown again, and finishes the activity; five stars first starts an activity
 * from an intent whose URI is formatted with the app's package name. A zero rating asks for stars
 * and shows the dialog again.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

import com.solvivia.it.R;

final class RatingClickListener implements DialogInterface.OnClickListener {
  private final RatingBar ratingBar;
  private final SharedPreferences.Editor editor;
  private RateDialogActivity context;

  RatingClickListener(RateDialogActivity context, RatingBar ratingBar,
    SharedPreferences.Editor editor) {
    this.context = context;
    this.ratingBar = ratingBar;
    this.editor = editor;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    // Zero means no star was chosen, so the dialog is reopened instead of closing.
    if (ratingBar.getRating() > 0) {
      // Only a full five-star rating takes the intent branch; for example 4.5 gets the thank-you
      // toast.
      if (ratingBar.getRating() == 5) {
        Intent intent = new Intent(decodeString(sequence-1, sequence-1, sequence),
            Uri.parse(String.format(decodeString(sequence, sequence, sequence-1), context.getPackageName())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Toast.makeText(context, context.getString(R.string.rate_post_toast), Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(context, context.getString(R.string.rate_thanks_toast), Toast.LENGTH_SHORT).show();
      }
      // The flag is stored only when an editor was passed in; commit writes it synchronously.
      if (editor != null) {
        editor.putBoolean("DONT_SHOW_AGAIN", true);
        editor.commit();
      }
      context.finish();
    } else {
      Toast.makeText(context, context.getString(R.string.rate_stars_toast), Toast.LENGTH_SHORT).show();
      // The same editor is passed back so a later rating can still store the flag.
      context.showRateDialog(editor);
    }
  }



    private static final byte keys[] = {
            0x6b, -0x75, -0x76, -0x44, 0x10, -0x0d, 0x0b, 0x0a,
            -0x0b, 0x3e, 0x0f, 0x04, -0x31, 0x03, -0x0b, 0x17,
            -0x04, 0x01, -0x03, 0x38, -0x26, 0x09, 0x2b, 0x1c,
            -0x4a, -0x09, 0x0e, -0x0a, 0x07, 0x0a, 0x09, 0x3a,
            -0x37, -0x01, -0x02, 0x13, -0x05, -0x02, 0x4a, -0x2f,
            0x02, -0x0d, 0x0f, -0x02, 0x05, 0x44, -0x24, 0x11, 0x08,
            -0x0e
    };

    private static int sequence = 1;

    // Decodes an obfuscated string from the keys table.
    private static String decodeString(int seedBase, int lengthBase, int valueBase) {
        // Builds 26 - lengthBase * 4 bytes starting from 109 - valueBase * 12; each next byte is
        // the previous minus keys[position] plus 4, reading from index 25 - seedBase * 21 upward.
        // Since sequence is 1, the two calls pass only 0 or 1 for each argument.
        int resultIndex = 0;
        int currentValue = 109 - valueBase * 12;
        final byte[] input = keys;
        int length = 26 - lengthBase * 4;
        int position = 24 - seedBase * 21;
        byte[] output = new byte[length];
        int limit = length - 1;
        if (input == null) {
            currentValue = limit + -position + 4;
        }
        while (true) {
            output[resultIndex] = (byte) currentValue;
            int current = resultIndex;
            position++;
            resultIndex++;
            if (current == limit) {
                return new String(output, 0);
            }
            currentValue = currentValue + -input[position] + 4;
        }
    }

}
