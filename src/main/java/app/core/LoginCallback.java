package app.core;

import android.app.Activity;

import com.solvivia.it.R;

/**
 * Every callback first calls hideProgress, then does nothing further if the activity was cancelled.
 */
final class LoginCallback extends BaseEventEmitter {
    private static final byte[] encodedStrings = {21, -127, -23, -31, 0, 76, 25, -3, 3, 1, 8, -9, -78, 69, 19, -21, 2, 11, 4, -11, 6, -1, -52, -26, 8, 0, 64, 37, 8, -21, 11, -3, -5, -68, 67, 15, -13, -1, 1, 9, 6, -11, -8, 11, 7, -12, 78, -9, 18, -54, 34, 0, 12, 6, -7, 6, -58, -26, 84, -2, 3, -16, -60, -9, 83, 2, -18, 0, 2, 0, -1, 1, -1, 45, -78, 85, -7, -3, 3, 1, 8, -9, -78, 80, 2, -3, -13, 10, -7, 8, -77, 79, -12, 0, 18, -3, 0, -13, -1, -42, -26, 0, 58, 47, -13, -4, 19, -15, -69, 33, 34, 0, 12, 6, -7, 6, -84, 8};
    private AccountLoginActivity activity;

    LoginCallback(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.hideProgress();
        if (!this.activity.cancelled) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }

    @Override
    public final void sendEndEvent() {
        this.activity.hideProgress();
        if (!this.activity.cancelled) {
            // Shows the loginFailed title with the invalidCredentials message.
            this.activity.showError(this.activity.getString(R.string.loginFailed), this.activity.getString(R.string.invalidCredentials));
        }
    }

    @Override
    public final void onError(Exception ex) {
        this.activity.hideProgress();
        if (!this.activity.cancelled) {
            // The decoded prefix is followed by the exception message. A null message is appended
            // as "null".
            this.activity.showError(this.activity.getString(R.string.loginFailed), new StringBuilder(decryptString(encodedStrings[4], encodedStrings[17], -encodedStrings[33])).append(ex.getMessage()).toString());
        }
    }

    // Decodes an entry of the obfuscated string table.
    private static String decryptString(int skip, int decodeSeed, int seed) {
        int current = 65 - (skip * 7);
        int length = decodeSeed + 18;
        decodeSeed = 0;
        byte[] encodedString = encodedStrings;
        seed += 4;
        // Output length is decodeSeed + 18. Table reads begin at the original seed + 5.
        byte[] dest = new byte[length];
        int end = dest.length - 1;
        if (encodedString == null) {
            current = end + seed;
        }
        while (true) {
            seed++;
            dest[decodeSeed] = (byte) current;
            if (decodeSeed == end) {
                return new String(dest, 0);
            }
            byte currByte = encodedString[seed];
            decodeSeed++;
            current += currByte;
        }
    }
}
