package app.core;

/**
 * Describes an exception in a line for an exception hit.
 */
interface ExceptionParser {
    String describeException(String msg, Throwable t);
}
