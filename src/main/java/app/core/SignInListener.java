package app.core;

/** Hears how a sign-in started by LoginHelper.login ended. */
public interface SignInListener {
    void onLoginRequired();

    void onCompleted();

    void onError(Exception e);

    void onSessionChecked(boolean newAccount);
}
