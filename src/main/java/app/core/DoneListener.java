package app.core;

/**
 * Told on the main thread when a page's task is done.
 */
public interface DoneListener {
    void onDone();
}
