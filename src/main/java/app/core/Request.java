package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request of the request queue, as its network workers see it: served in the order it came,
 * with its markers, its traffic tag and its cache key.
 */
public abstract class Request implements Comparable<Request> {
    private static final AtomicInteger sequences = new AtomicInteger();
    private final int sequence = sequences.incrementAndGet();
    final EventLog tracker = new EventLog();
    int tag;
    boolean delivered;
    boolean shouldCache = true;
    String cacheKey;

    protected abstract ParsedResponse parseNetworkResponse(ChunkBuffer response);

    void addMarker(String marker) {
        tracker.record(marker, Thread.currentThread().getId());
    }

    /** Ends the request's log on the main thread. */
    void finish(String marker) {
        long thread = Thread.currentThread().getId();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tracker.record(marker, thread);
            tracker.record(toString());
        } else {
            new Handler(Looper.getMainLooper()).post(new EventLogTask(this, marker, thread));
        }
    }

    @Override
    public int compareTo(Request other) {
        return sequence - other.sequence;
    }

    /** The markers of one request, logged together when it ends. */
    static final class EventLog {
        private final List<String> markers = new ArrayList<String>();

        synchronized void record(String marker, long thread) {
            markers.add(marker + " [" + thread + "]");
        }

        synchronized void record(String header) {
            Log.d("Request", header + " " + markers);
            markers.clear();
        }
    }
}
