package app.core;

/**
 * Answers one value of the app or the installation by its key, or null.
 */
interface InfoProvider {
    String getInfo(String key);
}
