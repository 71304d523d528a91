package app.core;

/**
 * Keeps the replies that may be served again.
 */
interface CacheProvider {
    void put(String key, Object entry);
}
