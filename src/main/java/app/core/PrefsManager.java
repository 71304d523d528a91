package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the account server whether the signed-in account is pro, and tells the listener on the
 * main thread.
 */
public final class PrefsManager {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    ProStatusListener listener;
    final Queue queue = new Queue();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    PrefsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    final class Queue {
        void enqueue(PrefsRequest request) {
            worker.submit(request);
        }
    }

    final class PrefsRequest implements Runnable {
        @Override
        public void run() {
            int answer;
            try {
                AccountServer reply = AccountServer.call(AccountServer.STATUS,
                        LoginHelper.getInstance(context).credentials, null, null);
                answer = reply.status == 200 && new JSONObject(reply.body).optBoolean("pro") ? 1 : 0;
            } catch (Exception e) {
                answer = -1;
            }
            final int result = answer;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    if (result == 1) listener.onResume();
                    else if (result == 0) listener.onPause();
                    else listener.onStop();
                }
            });
        }
    }
}
