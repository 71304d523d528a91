package app.core;

public abstract class Cancellable {

    /**
     * Never cancelled by default. Subclasses override this to report cancellation.
     */
    public boolean isCancelled() {
        return false;
    }
}
