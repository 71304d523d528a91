package app.core;

/** Hears the answer of a pro-status check: not pro, pro, or no answer. */
public interface ProStatusListener {
    void onPause();

    void onResume();

    void onStop();
}
