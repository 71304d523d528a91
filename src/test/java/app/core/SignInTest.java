package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvivia.it.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackendServer server;
    private MainApplication app;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        app = (MainApplication) RuntimeEnvironment.getApplication();
        LoginHelper.instance = null;
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Starts a sign-in as onboarding does, with a listener that records what it hears. */
    private ScanLauncherActivity signIn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.getInstance(app).login(caller, new SignInListener() {
            public void onLoginRequired() { heard.add("required"); }
            public void onCompleted() { heard.add("cancel"); }
            public void onError(Exception e) { heard.add("error"); }
            public void onSessionChecked(boolean newAccount) { heard.add("done " + newAccount); }
        });
        Intent launcher = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ScanLauncherActivity.class, launcher).setup().get();
    }

    private CreateAccountActivity createScreen(ScanLauncherActivity launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CreateAccountActivity.class, next).setup().get();
    }

    private LoginActivity login(String account, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                AccountLoginActivity.newIntent(app, account)).setup().get();
        ((EditText) screen.findViewById(R.id.passwordEntry)).setText(password);
        screen.findViewById(R.id.loginButton).performClick();
        return screen;
    }

    @Test
    public void createAccountThenLogInWithItsPasswordButNotAnother() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        ScanLauncherActivity launcher = signIn();
        CreateAccountActivity create = createScreen(launcher);
        create.findViewById(R.id.create_button).performClick();
        Wait.until(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        BasicCredentials credentials = LoginHelper.getInstance(app).credentials;
        assertEquals("me@example.com", credentials.username);

        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("[done true]", heard.toString());

        String password = new String(android.util.Base64.decode(credentials.token, 0)).split(":")[1];
        LoginActivity wrong = login("me@example.com", "not-" + password);
        Wait.until(() -> app.getString(R.string.invalidCredentials)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(wrong.isFinishing());

        LoginActivity right = login("me@example.com", password);
        Wait.until(right::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
    }

    @Test
    public void anEmptyChoiceShowsTheWarningAndSendsNothing() {
        CreateAccountActivity create = createScreen(signIn());
        create.findViewById(R.id.create_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.usernameEmptyWarning), shadowOf(dialog).getMessage().toString());
        assertNull(LoginHelper.getInstance(app).credentials);
    }

    @Test
    public void cancelReachesTheCallback() {
        ScanLauncherActivity launcher = signIn();
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("[cancel]", heard.toString());
        assertTrue(launcher.isFinishing());
    }
}
