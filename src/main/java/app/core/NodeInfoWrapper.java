package app.core;

/**
 * A platform node info, held as an Object.
 */
public final class NodeInfoWrapper {
    private final Object info;

    NodeInfoWrapper(Object info) {
        this.info = info;
    }

    Object getInfo() {
        return info;
    }
}
