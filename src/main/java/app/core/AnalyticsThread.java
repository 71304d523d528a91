package app.core;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The analytics copy's worker thread: it queues hits and session changes and runs them in order.
 */
interface AnalyticsThread {
    void sendHit(HashMap hit);

    void startSession();

    void endSession();

    LinkedBlockingQueue<Runnable> getQueue();

    GAThread getDispatcher();
}
