package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The app's account: the credentials kept across restarts (null when signed out), and the
 * sign-in that ScanLauncherActivity runs for a caller.
 */
public final class LoginHelper {
    public static LoginHelper instance;
    static String usernameRequiredMessage = "A username is required";
    static String passwordRequiredMessage = "A password is required";
    private static final String PREFS = "account";

    public BasicCredentials credentials;
    SignInListener callback;
    private final SharedPreferences prefs;

    public LoginHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String username = prefs.getString("username", null);
        String token = prefs.getString("token", null);
        if (username != null && token != null) credentials = new BasicCredentials(username, token);
    }

    public static LoginHelper getInstance(Context context) {
        if (instance == null) instance = new LoginHelper(context.getApplicationContext());
        return instance;
    }

    public void saveCredentials(BasicCredentials credentials) {
        this.credentials = credentials;
        if (credentials == null) {
            prefs.edit().clear().commit();
        } else {
            prefs.edit().putString("username", credentials.username).putString("token", credentials.token).commit();
        }
    }

    public void login(Activity activity, SignInListener callback) {
        this.callback = callback;
        activity.startActivity(ScanLauncherActivity.createIntent(activity));
    }

    static ArrayList<String> listAccountEmails(Context context) {
        ArrayList<String> emails = new ArrayList<String>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (account.name.contains("@") && !emails.contains(account.name)) emails.add(account.name);
        }
        return emails;
    }
}
