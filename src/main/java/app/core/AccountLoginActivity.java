package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvivia.it.R;

import java.util.ArrayList;

/**
 * The login screen: an account of the device and a password, checked by the account server.
 */
public class AccountLoginActivity extends Activity implements DialogInterface.OnCancelListener {
    protected TextView messageView;
    protected TextView titleView;
    protected EditText passwordField;
    protected Spinner accountSpinner;
    String preselectedAccount;
    boolean cancelled;
    private ProgressDialog progressDialog;

    /** The login screen, with the account to preselect (or null). */
    public static Intent newIntent(Context context, String account) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (account != null) intent.putExtra(LoginActivity.decodeExtraKey(), account);
        return intent;
    }

    protected final void setUpSpinner() {
        ArrayList<String> accounts = LoginHelper.listAccountEmails(this);
        if (preselectedAccount != null && !accounts.contains(preselectedAccount)) accounts.add(0, preselectedAccount);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, accounts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(adapter);
        if (preselectedAccount != null) accountSpinner.setSelection(accounts.indexOf(preselectedAccount));
    }

    final void attemptLogin() {
        Object account = accountSpinner.getSelectedItem();
        String password = passwordField.getText().toString();
        if (account == null || TextUtils.isEmpty(account.toString()) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.loginFailed), getString(R.string.invalidCredentials));
            return;
        }
        cancelled = false;
        progressDialog = ProgressDialog.show(this, getString(R.string.accountName), getString(R.string.loggingInMessage), true, true, this);
        new AccountRequestTask(LoginHelper.getInstance(this), account.toString(), password, new LoginCallback(this),
                AccountServer.LOGIN).execute();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void showError(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, new FocusDismissListener(this, passwordField)).show();
    }

    final void openResetPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AccountServer.URL + AccountServer.RESET)));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelled = true;
        hideProgress();
    }
}
