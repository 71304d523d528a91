package app.core;

/**
 * A platform node provider, held as an Object.
 */
public final class NodeProviderCompat {
    private final Object provider;

    NodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    Object getProvider() {
        return provider;
    }
}
