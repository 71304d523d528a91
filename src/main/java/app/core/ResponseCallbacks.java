package app.core;

/** What a request tells its caller: the reply read, or that none came. */
public final class ResponseCallbacks {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onFinished();
    }
}
