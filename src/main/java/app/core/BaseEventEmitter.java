package app.core;

/**
 * The outcome of an account request: done, rejected by the server, or failed.
 */
abstract class BaseEventEmitter {
    public abstract void onComplete();

    public abstract void sendEndEvent();

    public abstract void onError(Exception e);
}
