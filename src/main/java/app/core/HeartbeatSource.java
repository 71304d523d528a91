package app.core;

/**
 * Something that sends a heartbeat when its timer asks for one.
 */
interface HeartbeatSource {
    void sendHeartbeat();
}
