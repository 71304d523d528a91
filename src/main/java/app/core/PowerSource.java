package app.core;

/** What the battery is plugged into. */
enum PowerSource {
    NONE, AC, USB, WIRELESS, UNKNOWN
}
