package app.core;

/**
 * What the remote-service connector reports about its binding.
 */
interface ServiceCallbacks {
    void onServiceConnected();

    void onServiceDisconnected();

    void onConnectFailed(int errorCode);
}
