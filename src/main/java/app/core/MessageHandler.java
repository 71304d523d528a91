package app.core;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
  private MessageCallback listener;
  MessageHandler(MessageCallback listener) {
    this.listener = listener;
  }
  @Override
  public final void handleMessage(Message msg) {
    // Forwards every message to the listener on this handler's looper thread.
    listener.onMessage(msg);
  }
}
