/*
 * Immutable holder for one configuration entry: a package-private code and public name, value and
 * url, each set once by the constructor.
 */
package app.core;

public final class ConfigEntry {
    final int code;
    public final String url;
    public final String name;
    public final String value;
    
    public ConfigEntry(int code, String name, String value, String url) {
        this.code = code;
        this.name = name;
        this.value = value;
        this.url = url;
    }
}
