package app.core;

/**
 * Hands a request's reply, or its error, to the request's listeners.
 */
interface ResponseDelivery {
    void execute(Request request, ParsedResponse response, Runnable then);

    void deliverError(Request request, RetryException error);
}
