/*
 * Holds only abstract hooks, with no state or default behaviour; release and setEnabled are
 * package-private, so only subclasses inside app.core can implement them.
 */
package app.core;

/**
 * Base for components that can be started, released, given a level and
 * switched on or off.
 */
public abstract class TrackerListener {
    abstract void release();

    @Deprecated
    public abstract void start();

    @Deprecated
    public abstract void setLevel(int seconds);

    /**
     * Sets the enabled/disabled state.
     *
     * @param enabled true to enable, false to disable
     */
   abstract void setEnabled(boolean enabled);
}
