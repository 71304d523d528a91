/*
 * Activity whose only content is a non-cancelable thank-you dialog built from a layout, with
 * ThanksContinueListener handling its single button. The layout inflater comes from a system
 * service whose name is decoded inline from a byte table. The dialog theme is chosen by API level.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.solvivia.it.R;

public class ThanksDialogActivity extends Activity {

    /**
     * 18 entries; the loop reads indices 4 to 17 to build 15 characters.
     */
    private static final byte[] encodedBytes = {40, -82, 48, -83, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decode the system service name from the byte table.
        int index = -1 + 4;
        byte[] data = encodedBytes;
        int pos = 0;
        // Starts at 108, and each next character is the previous one plus the entry plus 1, so 108
        // with entry -12 gives 97.
        int value = 108;
        byte[] buffer = new byte[15];
        if (data == null) {
            value = 15 + 3 + 1;
        }
        while (true) {
            buffer[pos++] = (byte) value;
            if (pos == 15) {
                break;
            }
            index++;
            value = value + data[index] + 1;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(new String(buffer, 0));
        final View thanksDialogLayout = inflater.inflate(R.layout.thanks_dialog, null);
        AlertDialog.Builder builder;

        // API 14 and later use the device default light theme, API 11 to 13 use Holo light, and
        // earlier versions use the plain builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            } else {
                builder = new AlertDialog.Builder(this);
            }
        }

        builder.setView(thanksDialogLayout);
        builder.setTitle(R.string.thanks_title);
        // Back cannot dismiss this dialog, so the positive button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.thanks_continue, new ThanksContinueListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }

}
