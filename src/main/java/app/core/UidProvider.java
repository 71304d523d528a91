package app.core;

/**
 * Tells the analytics manager whether the local hit store is empty, so that periodic dispatch
 * pauses while there is nothing to send.
 */
final class UidProvider {
    private final AnalyticsManager manager;

    UidProvider(AnalyticsManager manager) {
        this.manager = manager;
    }

    void reportStoreIsEmpty(boolean empty) {
        manager.updateState(empty, manager.dispatchEnabled);
    }
}
