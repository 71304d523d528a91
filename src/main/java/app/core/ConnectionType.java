package app.core;

/** The battery's health code, 1 to 7. */
enum ConnectionType {
    CONNECTION_1, CONNECTION_2, CONNECTION_3, CONNECTION_4, CONNECTION_5, CONNECTION_6, CONNECTION_7, UNKNOWN
}
