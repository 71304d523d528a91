package app.core;

/** The battery's charging status. */
enum ChargeStatus {
    UNKNOWN, CHARGING, DISCHARGING, NOT_CHARGING, FULL, OTHER
}
