/*
 * Callback for a usage request made from SaveProgressFragment. On failure it dismisses the
 * progress dialog and shows a cancelable alert carrying the message, storing the alert in
 * fragment.dialog. On success it sums one long field over the services in the JSON response whose
 * label matches any of six names. It then stores the sum under SAVE_USAGE and shows it alongside
 * the time since the last save. On success, malformed JSON or missing keys, it dismisses the
 * progress dialog and refreshes the fragment.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.solvivia.it.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UsageReportCallback implements UsageCallback {

    /**
     * Supplies both the decoded JSON keys and labels and many of the numbers passed as
     * decodeString arguments.
     */
    private static final byte[] encodedBytes = {61, -116, -80, 105, 30, 13, 13, 21, 12, 9, -6, 30, 0, 17, 10, -67, 49, 38, 19, 14, 20, 8, -2, -2, 6, 12, 21, 15, -1, 17, 9, 23, 10, 17, -8, 13, 28, 30, 26, 9, 18, 33, 28, -10, 45, 3, 11, -1, 28, 18, 66, -26, 48, 2, 0, 9, 22, 11, 48, 2, 0, 31, -6, 16, 17, 25, 32, -6, 10};
    /**
     * Used only in argument arithmetic: keyOffset - 5 is 39, and keyOffset & 0xf7 clears bit 3,
     * turning 44 into 36.
     */
    private static int keyOffset = 44;
    final SaveProgressFragment fragment;
    private final ProgressDialog progressDialog;
    private final Activity activity;

    UsageReportCallback(SaveProgressFragment savePageFragment, ProgressDialog progressDialog, Activity activity) {
        this.fragment = savePageFragment;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        progressDialog.dismiss();
        // The positive button gets a ConfirmClickListener bound to the activity, and the negative
        // button uses the platform's cancel label with a CancelClickListener. The dialog is kept
        // in fragment.dialog so the fragment holds a reference to it.
        fragment.dialog = new AlertDialog.Builder(activity).setCancelable(true).setTitle(decodeString(encodedBytes[12], encodedBytes[28], encodedBytes[63])).setMessage(message).setPositiveButton(decodeString(encodedBytes[27], encodedBytes[66], encodedBytes[63]), new ConfirmClickListener(this, activity)).setNegativeButton(fragment.getActivity().getString(android.R.string.cancel), new CancelClickListener(this)).create();
        fragment.dialog.show();
    }

    @Override
    public void onUsageReceived(JSONObject usageData) {
        // A null response or a missing top-level key skips all parsing, but the progress dialog is
        // still dismissed and the fragment refreshed below.
        if (usageData != null && usageData.has(decodeString(encodedBytes[5], keyOffset - 5, encodedBytes[13]))) {
            try {
                JSONObject usageEntry = usageData.getJSONObject(decodeString(encodedBytes[5], keyOffset - 5, encodedBytes[13]));
                if (usageEntry.has(decodeString(encodedBytes[19], encodedBytes[44], encodedBytes[12]))) {
                    JSONArray services = usageEntry.getJSONArray(decodeString(encodedBytes[19], encodedBytes[44], encodedBytes[12]));
                    long total = 0;
                    // Each service's string label is compared, ignoring case, with six names, one
                    // of them the literal "sms". Only matches add their long field to total.
                    // Example: labels matching with amounts 100 and 20, plus one non-matching
                    // entry with 5, give 120. A missing field throws JSONException, which abandons
                    // the sum.
                    for (int i = 0; i < services.length(); i++) {
                        JSONObject service = services.getJSONObject(i);
                        if (decodeString(encodedBytes[27], encodedBytes[56], keyOffset - 5).equalsIgnoreCase(service.getString(decodeString(encodedBytes[63], encodedBytes[63] | 0x25, encodedBytes[40])))) {
                            total += service.getLong(decodeString(encodedBytes[63], keyOffset & 0xf7, encodedBytes[13]));
                        } else if (decodeString(encodedBytes[27], 56, encodedBytes[61]).equalsIgnoreCase(service.getString(decodeString(encodedBytes[63], encodedBytes[63] | 0x25, encodedBytes[40])))) {
                            total += service.getLong(decodeString(encodedBytes[63], keyOffset & 0xf7, encodedBytes[13]));
                        } else if (decodeString(encodedBytes[27], encodedBytes[40], 52).equalsIgnoreCase(service.getString(decodeString(encodedBytes[63], encodedBytes[63] | 0x25, encodedBytes[40])))) {
                            total += service.getLong(decodeString(encodedBytes[63], keyOffset & 0xf7, encodedBytes[13]));
                        } else if (decodeString(encodedBytes[63], encodedBytes[63] | 0x22, encodedBytes[41]).equalsIgnoreCase(service.getString(decodeString(encodedBytes[63], encodedBytes[63] | 0x25, encodedBytes[40])))) {
                            total += service.getLong(decodeString(encodedBytes[63], keyOffset & 0xf7, encodedBytes[13]));
                        } else if ("sms".equalsIgnoreCase(service.getString(decodeString(encodedBytes[63], encodedBytes[63] | 0x25, encodedBytes[40])))) {
                            total += service.getLong(decodeString(encodedBytes[63], keyOffset & 0xf7, encodedBytes[13]));
                        } else if (decodeString(encodedBytes[5], encodedBytes[38], encodedBytes[41]).equalsIgnoreCase(service.getString(decodeString(encodedBytes[63], encodedBytes[63] | 0x25, encodedBytes[40])))) {
                            total += service.getLong(decodeString(encodedBytes[63], keyOffset & 0xf7, encodedBytes[13]));
                        }
                    }
                    // Stored even when no service matched, so an empty list saves 0. commit writes
                    // synchronously before the text is updated.
                    fragment.prefs.edit().putLong("SAVE_USAGE", total).commit();
                    // The elapsed time comes from a timestamp read under a decoded key, with the
                    // current time as default, so a missing value shows zero elapsed. The total is
                    // formatted by SaveProgressFragment.formatSize.
                    fragment.progressText.setText(fragment.getActivity().getString(R.string.frag_save_progress_return_usage, DeviceIds.formatElapsedTime(fragment.prefs.getLong(decodeString(encodedBytes[27], encodedBytes[27] << 2, encodedBytes[13]), System.currentTimeMillis())), SaveProgressFragment.formatSize(total)));
                }
            } catch (JSONException e) {
                // A malformed entry leaves SAVE_USAGE and the text unchanged, while the dismiss
                // and refresh below still run.
                e.printStackTrace();
            }
        }
        progressDialog.dismiss();
        fragment.refreshState();
    }

    /**
     * Builds a string of 20 - p1 bytes whose first char is 66 + p3. Each following char adds
     * data[index] - 11, with index starting at p2 + 5.
     */
    private static String decodeString(int p1, int p2, int p3) {
        int code = 66 + p3;
        int index = p2 + 4;
        int length = 20 - p1;
        int cursor = 0;
        byte[] data = encodedBytes;
        byte[] buffer = new byte[length];
        int first = length - 1;
        if (data == null) {
            code = code + first - 11;
        }
        while (true) {
            index++;
            buffer[cursor] = (byte) code;
            if (cursor == first)
                return new String(buffer, 0);
            cursor++;
            code = code + data[index] - 11;
        }
    }
}
