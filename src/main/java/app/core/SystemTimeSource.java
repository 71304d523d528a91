package app.core;

/**
 * The connection manager's clock.
 */
final class SystemTimeSource {
    SystemTimeSource(ConnectionManager manager) {
    }

    long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
