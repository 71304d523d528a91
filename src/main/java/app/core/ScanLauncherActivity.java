package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Starts the account screen when a token extra is given, the login screen otherwise,
 * and reports the result to the login helper's callback.
 */
public class ScanLauncherActivity extends Activity {

    /**
     * Request codes tell onActivityResult which screen returned: REQ_SCAN_CONFIG for the account
     * screen and REQ_SCAN for the login screen.
     */
    private static final int REQ_SCAN_CONFIG = 16930;
    private static final int REQ_SCAN = 1057;

    private static final byte[] encodedKeys = {81, 64, -28, 109, -3, -2, -2, -5, 20, 26, -79, 1, 43, -47, 13, 4, -19,
            15, 61, -1, 2, 14, -13, 4, 13, -12, 8, -9, 10, 10, 26, -79, 1, 45, -34, -17, 11, -13, 13, -11, -5, 39, -19,
            -14, -2, 9, -8, 76, -3, -2, -2, -5, 20, 26, -79, 1, 45, -34, -17, 11, -13, 13, -11, -5, 39, -19, -14, -2, 9,
            -8, 76, -24, 2, -7, 80, -35, -37, 3, 2, -8, -9, 10, 10, 26, -79, 1, 43, -47, 13, 4, -19, 15, 61, -1};

    /**
     * Returns intent for creating this activity.
     *
     * @param context    Application or activity context.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ScanLauncherActivity.class);
    }
    /**
     * Returns intent for creating this activity.
     *
     * @param context    Application or activity context.
     * @param validationToken    Value passed on to the account screen.
     */
    public static Intent createIntentWithExtra(Context context, String validationToken) {
        Intent intent = new Intent(context, ScanLauncherActivity.class);
        // The extra key is decoded at run time. onCreate reads it with the same three arguments,
        // so changing either call breaks the lookup.
        intent.putExtra(decodeString(51, 16, encodedKeys[11] - 1), validationToken);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // A missing or empty token sends the user to the login screen instead.
        if (extras != null && !TextUtils.isEmpty(extras.getString(decodeString(51, 16, encodedKeys[11] - 1)))) {
            LoginHelper loginHelper = LoginHelper.getInstance(this.getApplicationContext());
            String validationToken = extras.getString(decodeString(51, 16, encodedKeys[11] - 1));
            startActivityForResult(AccountLoginActivity.newIntent(this, validationToken), REQ_SCAN_CONFIG);
        } else {
            // start 'login activity'
            LoginHelper loginHelper = LoginHelper.getInstance(this.getApplicationContext());
            startActivityForResult(AccountCreateActivity.createIntent(this), REQ_SCAN);

        }
    }

    // handle results from the started activities
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with any other request code are ignored, and this activity stays open.
        if (REQ_SCAN_CONFIG == requestCode || REQ_SCAN == requestCode) {
            // A cancel is passed to the callback, if one is set, before finishing.
            if (resultCode == Activity.RESULT_CANCELED) {
                LoginHelper loginHelper = LoginHelper.getInstance(this.getApplicationContext());
                if (loginHelper.callback != null) {
                    loginHelper.callback.onCompleted();
                }

                finish();
                return;
            } else if (resultCode == Activity.RESULT_OK) {
                // The default is true after the login screen and false after the account screen.
                // When data is present, its extra wins, and it defaults to true even after the
                // account screen.
                boolean isNewAccount = REQ_SCAN == requestCode;
                if (null != data) {
                    isNewAccount = data.getBooleanExtra(decodeString(-encodedKeys[35], 67, encodedKeys[20]), true);
                }

                LoginHelper loginHelper = LoginHelper.getInstance(this.getApplicationContext());
                if (loginHelper.callback != null) {
                    loginHelper.callback.onSessionChecked(isNewAccount);
                }
            } else {
                // Any other result code is reported as an error with a null exception.
                LoginHelper loginHelper = LoginHelper.getInstance(this.getApplicationContext());
                if (loginHelper.callback != null) {
                    SignInListener callback = loginHelper.callback;
                    callback.onError((Exception) null);
                }
            }
            finish();
        }
    }

    /**
     * Builds length + 8 bytes, so a length argument of 0 gives 8. The first byte is base + 66.
     * Each later byte subtracts keys[l], reading keys[offset+4] through keys[offset+size+2], and
     * that range must stay inside encodedKeys. The high byte of each char is 0, so every byte maps
     * to a char from 0 to 255.
     */
    private static String decodeString(int base, int offset, int length) {
        byte[] keys = encodedKeys;
        int index = 0;
        int k = base + 66;
        int l = offset + 4;
        int size = length + 8;
        byte[] result = new byte[size];
        int limit = size - 1;
        if (keys == null) {
            k = limit + -k;
            l++;
        }
        while (true) {
            result[index] = (byte) k;
            if (index == limit) {
                return new String(result, 0);
            }
            index++;
            k += -keys[l];
            l++;
        }
    }

}
