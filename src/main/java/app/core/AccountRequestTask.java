package app.core;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Creates an account on the server and signs in with it. A name the server already knows is
 * reported as rejected.
 */
final class AccountRequestTask extends AsyncTask<Void, Void, Object> {
    private final LoginHelper helper;
    private final String username;
    private final String password;
    private final BaseEventEmitter listener;
    private final String path;

    AccountRequestTask(LoginHelper helper, String username, String password, BaseEventEmitter listener) {
        this(helper, username, password, listener, AccountServer.CREATE);
    }

    AccountRequestTask(LoginHelper helper, String username, String password, BaseEventEmitter listener, String path) {
        this.helper = helper;
        this.username = username;
        this.password = password;
        this.listener = listener;
        this.path = path;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            BasicCredentials credentials = new BasicCredentials(username, password, true);
            AccountServer reply = AccountServer.call(path, credentials, username, password);
            if (reply.status / 100 == 2) {
                helper.saveCredentials(credentials);
                return Boolean.TRUE;
            }
            if (reply.status == 401 || reply.status == 409) return Boolean.FALSE;
            return new IOException("HTTP " + reply.status);
        } catch (IOException e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result == Boolean.TRUE) listener.onComplete();
        else if (result == Boolean.FALSE) listener.sendEndEvent();
        else listener.onError((Exception) result);
    }
}
