package app.core;

import android.os.Message;

/** Hears each message of a MessageHandler. */
interface MessageCallback {
    void onMessage(Message message);
}
