package app.core;

/**
 * A page's background task: start reads the state, stop does the work, and the listener hears
 * when it is done.
 */
public interface Controller {
    void setListener(DoneListener listener);

    void start();

    void stop();
}
