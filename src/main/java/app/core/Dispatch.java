package app.core;

/**
 * The analytics copy's log level.
 */
final class Dispatch {
    enum DispatchMode { VERBOSE, INFO, WARNING, ERROR }

    DispatchMode mode = DispatchMode.WARNING;
}
