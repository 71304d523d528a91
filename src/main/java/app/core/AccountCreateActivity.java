/*
 * Lets the user pick an account email from a spinner, then starts a background account request
 * with a random 16-character lowercase name while a cancelable progress dialog is shown.
 * AccountCreateCallback reports back through the shared progressDialog and cancelled fields. On
 * success the activity finishes with RESULT_OK, a handoff outcome opens the login screen through
 * launchCreateAccount, and an error shows an alert. The login screen's result comes back to
 * onActivityResult under request code 4342338. accountSpinner must be set before
 * populateAccountList or createAccount runs.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.Locale;

public class AccountCreateActivity extends Activity implements DialogInterface.OnCancelListener {

    /**
     * Table read by decodeString, where each entry is a difference applied to a running value
     * rather than a character.
     */
    private static final byte[] encodedLabels = { 53, -78, -10, 76, -3, -78, -24, -14, 5, 4, 40, 23, -6, -5, -5, -8, 17, 23, -82, -2, 40, -44, 0, 3, -11, 64, -4, -22, 16, -1, -21, -2, 12, 8, 23, -86, 8, -10, -11, 51, -46, 4, -16, -5, 73, -4, -12, 7, 7, 23, -82, -2, 42, -37, -20, 8, -16, 10, -14, -8, 36, -22, -17, -5, 6, -11, 73, -3, -70, -38, 5, -5, -8, 75, -68, -5, -3, -15, -9, 4, -9, 81, -86, -5, 15, -3, -5, -3, -2, -4, -2, -6, -5,
            -5, -8, 17, 23, -82, -2, 42, -37, -20, 8, -16, 10, -14, -8, 36, -22, -17, -5, 6, -11, 73, -3, -71,
            -27, -17, -3, 15, -9, -1, 40, 23, -27, -1, -10, 77, -38, -40, 0, -1, -11, -3, -70, -38, 5, -5, -8,
            75, -68, -5, -3, -15, -9, 4, -9, 81, -70, -1, -16, 8, -5, -10, 4, -2, -22, 16, -1, -21, -2, 12, 8,
            23, -82, -2, 40, -33, -16, 8, -5, -10, 65, -79, -1, -6, 13, 57, 8, -23, 4, 8, -8, 11, 23, -47, -38,
            5, -5, -8, 42, -37, -20, 8, -16, 10, -14, -8, 86, -16, 10, -23, -2, -4, -1, -4, -3, -8 };
    /**
     * Created by createAccount and cleared by whichever of onCancel, launchCreateAccount or the
     * callback runs first; each of them checks for null before dismissing, so a second dismissal
     * never happens.
     */
    ProgressDialog progressDialog;
    FixItApplication_ app;
    protected Spinner accountSpinner;
    /**
     * Set by onCancel and reset at each createAccount; the callback reads it to drop results that
     * arrive after the user cancelled.
     */
    boolean cancelled;

    public static Intent createIntent(ScanLauncherActivity launcher) {
        // The intent targets CreateAccountActivity, using the launcher as its context.
        return new Intent(launcher, CreateAccountActivity.class);
    }

    protected final void populateAccountList() {
        // An empty list leaves the spinner with no selection, which createAccount then rejects.
        ArrayList accountIds = LoginHelper.listAccountEmails(this);

        ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, accountIds);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(dataAdapter);
    }

    protected final void createAccount() {
        // With no selection or an empty one, the error shows only if the warning resource is
        // non-empty, and the method returns before any dialog or request starts.
        if ((this.accountSpinner.getSelectedItem() == null) || (TextUtils.isEmpty(this.accountSpinner.getSelectedItem().toString()))) {
            String warning = getString(R.string.usernameEmptyWarning);
            if (!TextUtils.isEmpty(warning)) {
                showErrorDialog(getString(R.string.createAccountFailureTitle), warning);
            }
            return;
        }
        String title = getString(R.string.accountName);
        String message = getString(R.string.creatingAccountMessage);
        this.cancelled = false;
        // Indeterminate and cancelable, with this activity as the cancel listener, so pressing
        // back routes to onCancel.
        this.progressDialog = ProgressDialog.show(this, title, message, true, true, this);
        String username = this.accountSpinner.getSelectedItem().toString();

        Context context = getApplicationContext();
        // Creates the shared helper lazily from the application context, so the helper never holds
        // this activity.
        if (LoginHelper.instance == null) {
            LoginHelper.instance = new LoginHelper(context);
        }
        LoginHelper localLoginHelper = LoginHelper.instance;

        // Standard Base32 turns 10 bytes (80 bits) into exactly 16 characters without padding.
        // Locale.ENGLISH keeps the lowercasing independent of the device locale.
        byte[] uuidStuff = new byte[10];
        new SecureRandom().nextBytes(uuidStuff);
        String uuidName = Base32Encoder.encode(uuidStuff).toLowerCase(Locale.ENGLISH);

        AccountCreateCallback accountListener = new AccountCreateCallback(this);
        if (TextUtils.isEmpty(username)) {
            throw new IllegalArgumentException(LoginHelper.usernameRequiredMessage);
        } else if (TextUtils.isEmpty(uuidName)) {
            throw new IllegalArgumentException(LoginHelper.passwordRequiredMessage);
        } else {
                // Runs asynchronously, and its outcome arrives on accountListener.
                new AccountRequestTask(localLoginHelper, username, uuidName, accountListener).execute(new Void[1]);
        }
    }

    public final void launchCreateAccount() {
        // The progress dialog is closed before the handoff so it does not stay on screen behind
        // the login activity.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        startActivityForResult(AccountLoginActivity.newIntent(this, null), 4342338);
    }

    public void onCancel(DialogInterface dialog) {
        // Callbacks that arrive after this flag is set dismiss the dialog and then do nothing
        // else.
        this.cancelled = true;
        setResult(RESULT_CANCELED);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes fall through with no effect.
        if (4342338 == requestCode && resultCode == RESULT_OK) {
            // The login screen may return no intent, so an empty one is made to carry the extra.
            if (data == null) {
                data = new Intent();
            }
            // Adds a boolean extra set to false under a key decoded from the table.
            data.putExtra(decodeString(-encodedLabels[30], encodedLabels[0] + 1, encodedLabels[22]), false);

            setResult(RESULT_OK, data);

            finish();
        } else {
            // A cancelled login sets RESULT_CANCELED but leaves this activity open, so the user
            // can try again.
            if (4342338 == requestCode && resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);

                return;
            }
        }
    }

    final void showErrorDialog(String title, String message) {
        // The neutral button only closes the dialog, through DismissClickListener.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("Ok", new DismissClickListener(this, null))
                .show();
    }

    // Decodes a label from the byte table.
    private static String decodeString(int lengthKey, int indexKey, int valueKey) {
        // The start index is 177-indexKey, the first character is 83-valueKey, and the length is
        // 31-lengthKey.
        int i = 177 - indexKey;
        int j = 83 - valueKey;
        int i2 = 31 - lengthKey;
        byte[] data = encodedLabels;
        int m = 0;
        byte[] buffer = new byte[i2];
        if (data == null) {
            j = i + -j - 3;
        }
        // The first character is written before the table is read, so i2-1 entries are used,
        // starting at 178-indexKey. Each next character is the previous one minus the entry minus
        // 3, so 100 with entry -5 gives 102.
        while (true) {
            i++;
            buffer[m++] = ((byte) j);
            if (m == i2) {
                // The hibyte-0 String constructor maps each byte to a char from 0 to 255, and
                // negative bytes become 128 to 255.
                return new String(buffer, 0);
            }
            j = j + -data[i] - 3;
        }
    }

}
