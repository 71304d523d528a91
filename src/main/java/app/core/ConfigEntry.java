package app.core;

/**
 * Immutable value holder. code is visible only within the package.
 */
public final class ConfigEntry {
    final int code;
    public final String label;
    public final String name;
    public final String value;
    
    public ConfigEntry(int code, String name, String value, String label) {
        this.code = code;
        this.name = name;
        this.value = value;
        this.label = label;
    }
}
