/*
 * Receives the outcome of the request started by AccountCreateActivity and drives that activity.
 * Every handler first dismisses the activity's progress dialog, then returns if the user
 * cancelled. Otherwise onComplete records an event and finishes with RESULT_OK, sendEndEvent hands
 * off to the login screen, and onError shows an alert made of a decoded prefix plus the exception
 * message.
 */
package app.core;

import android.app.Activity;

import com.solvivia.it.R;

final class AccountCreateCallback extends BaseEventEmitter {

    private static final byte[] encodedMessages = { 118, -19, -36, 38, 0, 76, 25, -3, 3, 1, 8, -9, -78, 69, 19, -21, 2, 11, 4, -11, 6, -1, -52, -26, 8, -12,
            78, -9, 18, -54, 34, 0, 12, 6, -7, 6, -58, -26, 84, -2, 3, -16, -60, -9, 83, 2, -18, 0, 2, 0, -1,
            1, -1, 45, -78, 85, -7, -3, 3, 1, 8, -9, -78, 80, 2, -3, -13, 10, -7, 8, -77, 79, -12, 0, 18, -3, 0,
            -13, -1, -42, -26, 34, -1, -9, 15, -11, 17, -21, -69, 35, 47, -13, -4, 19, -15, -1, -68, 33, 34, 0,
            12, 6, -7, 6, 0, 59, 49, -5, -4, -3, -6, -2, 19, -15, -69, 85, -2, -14, 13, -4, -13, 12, -8, 0, 58,
            47, -13, -4, 19, -15, -69, 33, 34, 0, 12, 6, -7, 6, -84, 8 };

    /**
     * The activity's progressDialog and cancelled fields are read and written directly through
     * this reference.
     */
    private AccountCreateActivity activity;

    AccountCreateCallback(AccountCreateActivity accountCreateActivity) {
        super();
        this.activity = accountCreateActivity;
    }

    @Override
    public void onComplete() {
        // The dialog is dismissed before the cancel check, so it closes even when the result is
        // ignored.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        if (this.activity.cancelled) {
            return;
        }
        MainApplication.getInstance(activity).trackEventWithParams(decodeString(-encodedMessages[96], -encodedMessages[79], encodedMessages[20]), null);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public final void sendEndEvent() {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        if (this.activity.cancelled) {
            return;
        }
        this.activity.launchCreateAccount();
    }

    @Override
    public void onError(Exception e) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        if (this.activity.cancelled) {
            return;
        }
        // If the exception message is null, the concatenation appends the text "null".
        activity.showErrorDialog(
                activity.getString(R.string.createAccountFailureTitle), decodeString(56, encodedMessages[13] + 1, encodedMessages[17]) +
                        e.getMessage());
    }

    // Decodes a message from the byte table.
    private static String decodeString(int valueKey, int indexKey, int lengthKey) {
        // The length is lengthKey+18, the first character is valueKey+9, and reading starts at
        // index 123-indexKey.
        byte[] data = encodedMessages;
        int i = 0;
        int j = valueKey + 9;
        int k = lengthKey + 18;

        int m = 123 - indexKey;
        byte[] buffer = new byte[k];
        int last = k - 1;
        int index;
        if (data == null) {
            index = m + 1;
            m = last + m;
        } else {
            index = m;
            m = j;
        }
        // Each next character adds the next table entry to the previous one, so 100 with entries 5
        // and -2 gives 100, 105, 103. The last character is written without a read, so k-1 entries
        // are used.
        while (true) {
            buffer[i] = ((byte) m);
            if (i == last) {
                return new String(buffer, 0);
            }
            m += data[index];
            i++;
            index++;
        }
    }

}
