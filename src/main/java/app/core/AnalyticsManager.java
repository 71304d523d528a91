/*
 * Manages the periodic dispatch schedule for a GAThread. The schedule is a Handler message with
 * code 1 on the main looper, and it is allowed only while optedOut is false, dispatchEnabled is
 * true and dispatchPeriod is positive. initialize binds the context and thread once and replays a
 * start that arrived too early. getDispatcher lazily builds the Dispatcher and the Handler, queues
 * the first delayed message, and registers a network receiver. A call made before its collaborator
 * exists is logged and remembered instead: start sets startPending, and setLevel stores the
 * period. Every state-changing method is synchronized on the instance.
 */
package app.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

public final class AnalyticsManager extends TrackerListener {
    /**
     * Every code-1 message carries this object as its obj, so removeMessages(1, dispatchLock)
     * cancels only these scheduled dispatches.
     */
    static final Object dispatchLock = new Object();
    static AnalyticsManager instance;
    private static final byte[] keyBytes = new byte[]{53, 50, -12, 12, -29, -12, -5, 85, -70, 3, -14, 85, -64, 66, -82, 0, 6, -2, 14, 70, -84, 8, 3, 8, -13, 1, 84, -86, 19, 70, -71, 8, -20, 18, 70, -64, 66, -66, -11, 2, -5, 16, -18, 5, 15, -14, 47, -40, -2, 16, -1, 26, -34, 13, 3, -10, 41, -36, -9, 4, 16, -18, 18, -4, 65, 0, 10, -80, -3, 17, -15, 17, 2, 55, 15, -40, -42, 85, -86, 15, -2, 1, 77, -65, -2, 70, -66, 3, -10, 1, 8, 2, 69, -78, 2, 12, -1, 70, -72, -4, 6, -10, 12, 9, -10, 4, -16, 26, -18, 12, -5, 2, 79, -72, -9, 84, -66, -11, 3, -2, 5, 8, -14, 16, 56, -4, 6, -10, 12, 9, -18, 16, 2, 55, -30, -7, 19, -12, 32, -13, -20, 18, 25, -33, 12, 0, 70, -36, -9, 4, 16, -18, 18, -4, 73, -66, 3, -10, 1, 77, -80, -3, 17, -15, 17, 2, 55, 15, -35, -36, -9, 4, 16, -18, 18, -4, 73, -86, 15, -2, 1, 77, -81, -2, 8, 79, -78, 2, 12, -1, 70, -72, -4, 6, -10, 12, 9, -10, 4, -16, 26, -18, 12, -5, 2, 79, -72, -9, 84, -66, -11, 3, -2, 5, 8, -14, 16, 56, -36, -9, 4, 16, -18, 18, -4, 73, -79, 12, -12, 10, -5, 12, 69, -82, 15, -14, 85, -86, 15, -10, 13, 73, -77, -6, 10, 1, 77, -71, 8, -12, 11, -7, 8, -12, 69, 15, -35, -36, -9, 4, 16, -18, 18, -4, 73, -86, 15, -2, 1, 77, -81, -2, 8, 79, -78, 2, 12, -1, 70, -72, -4, 6, -10, 12, 9, -10, 4, -16, 26, -18, 12, -5, 2, 79, -72, -9, 84, -66, -11, 3, -2, 5, 8, -14, 16, 56, 16, -12, 6, 5, -4, 14, -18, 16, 2, 55};
    private static int sessionId = 42;
    Handler handler;
    /**
     * Starts true, so the first successful initialize calls start once on the new thread.
     */
    private boolean startPending = true;
    
    public boolean dispatchEnabled = true;
    /**
     * Period in seconds, multiplied by 1000 for the Handler delay; the default 1800 gives
     * 1,800,000 ms.
     */
    int dispatchPeriod = 1800;
    private Dispatcher dispatcher;
    private boolean dispatchPending;
    private Context context;
    /**
     * When false, getDispatcher returns without registering the receiver.
     */
    private boolean receiverEnabled = true;
    private NetworkStateReceiver receiver;
    /**
     * Volatile because start, initialize and the dispatch paths read it; it is assigned only once,
     * in initialize.
     */
    private volatile GAThread thread;
    private UidProvider listener = new UidProvider(this);
    boolean optedOut = false;
    
    AnalyticsManager() {
    }
    
    final synchronized void initialize(Context appContext, GAThread dispatchThread) {
        // A non-null context marks the manager as initialized, so later calls return here even if
        // they pass a different thread.
        if (this.context != null) {
            return;
        }
        
        this.context = appContext.getApplicationContext();
        if (this.thread == null) {
            this.thread = dispatchThread;
            // Replays a start requested before any thread existed, then clears the flag so it runs
            // only once.
            if (this.startPending) {
                this.start();
                this.startPending = false;
            }
            
            if (this.dispatchPending) {
                if (this.thread == null) {
                    Logger logger = Logger.instance;
                    int first = keyBytes[46] + 1;
                    int second = -keyBytes[135];
                    logger.log(decodeString(first, second, second | 32));
                    this.dispatchPending = true;
                } else {
                    EventTracker.instance.track(EventTracker.Feature.SET_FORCE_LOCAL_DISPATCH);
                    this.thread.endSession();
                }
                
                this.dispatchPending = false;
            }
        }
    }
    
    /**
     * Later calls reuse the objects built on the first call. It throws IllegalStateException if
     * initialize has not set the context yet.
     */
    final synchronized Dispatcher getDispatcher() {
        Dispatcher result;
        created:
        {
            if (this.dispatcher == null) {
                if (this.context != null) {
                    this.dispatcher = new Dispatcher(this.listener, this.context);
                } else {
                    int first = keyBytes[15];
                    int second = first | 48;
                    byte third = keyBytes[50];
                    throw new IllegalStateException(decodeString(first, second, third));
                }
            }
            
            if (this.handler == null) {
                this.handler = new Handler(this.context.getMainLooper(), new MessageHandlerCallback(this));
                // Queues only the first dispatch message. With a period of 0 or less nothing is
                // scheduled.
                if (this.dispatchPeriod > 0) {
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(1, dispatchLock), (long)(this.dispatchPeriod * 1000));
                }
            }
            
            if (this.receiver == null) {
                // The labelled break skips registration. receiver stays null, so each later call
                // checks this flag again.
                if (!this.receiverEnabled) {
                    result = this.dispatcher;
                    break created;
                }
                
                this.receiver = new NetworkStateReceiver(this);
                IntentFilter filter = new IntentFilter();
                int action = -NetworkStateReceiver.encodedBytes[8];
                byte offset = NetworkStateReceiver.encodedBytes[0];
                filter.addAction(NetworkStateReceiver.decode(action, offset, offset));
                // The three-argument overload with RECEIVER_NOT_EXPORTED is used from API 26.
                // Older levels fall back to the two-argument form.
                if (Build.VERSION.SDK_INT >= 26) this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                else this.context.registerReceiver(this.receiver, filter);
                IntentFilter categoryFilter = new IntentFilter();
                byte first = NetworkStateReceiver.encodedBytes[16];
                byte second = NetworkStateReceiver.encodedBytes[19];
                categoryFilter.addAction(NetworkStateReceiver.decode(first, second, second | 44));
                // The second filter also requires the app's package name as a category, so only
                // broadcasts carrying that category match it.
                categoryFilter.addCategory(this.context.getPackageName());
                if (Build.VERSION.SDK_INT >= 26) this.context.registerReceiver(this.receiver, categoryFilter, Context.RECEIVER_NOT_EXPORTED);
                else this.context.registerReceiver(this.receiver, categoryFilter);
            }
            
            result = this.dispatcher;
        }
        
        return result;
    }
    
    @Override
    @Deprecated
    public final synchronized void start() {
        // Without a thread, the request is logged and kept in startPending for initialize to
        // replay.
        if (this.thread == null) {
            Logger logger = Logger.instance;
            int first = keyBytes[25];
            byte second = keyBytes[69];
            logger.log(decodeString(first, second, 142));
            this.startPending = true;
        } else {
            EventTracker.instance.track(EventTracker.Feature.DISPATCH);
            this.thread.startSession();
        }
    }
    
    @Override
    @Deprecated
    public final synchronized void setLevel(int period) {
        // Before the Handler exists, only the period is stored; getDispatcher uses it when it
        // schedules the first message.
        if (this.handler == null) {
            byte first = keyBytes[25];
            byte second = keyBytes[15];
            Logger.instance.log(decodeString(first, second, second | 213));
            this.dispatchPeriod = period;
        } else {
            EventTracker.instance.track(EventTracker.Feature.SET_DISPATCH_PERIOD);
            // Cancels only under the same conditions that would have scheduled a message, then
            // reschedules with the new period. For example, setLevel(60) queues the next dispatch
            // in 60,000 ms, and setLevel(0) cancels it and queues nothing.
            if (!this.optedOut && this.dispatchEnabled && this.dispatchPeriod > 0) {
                this.handler.removeMessages(1, dispatchLock);
            }
            
            this.dispatchPeriod = period;
            if (period > 0 && !this.optedOut && this.dispatchEnabled) {
                this.handler.sendMessageDelayed(this.handler.obtainMessage(1, dispatchLock), (long)(period * 1000));
            }
        }
    }
    
    /**
     * Does nothing when both values are unchanged. When dispatchPeriod is positive, handler is
     * dereferenced, so getDispatcher must already have created it.
     */
    public final synchronized void updateState(boolean optOut, boolean enabled) {
        if (this.optedOut != optOut || this.dispatchEnabled != enabled) {
            // The new arguments decide both branches. Moving from (false, true) to (true, true)
            // with period 1800 removes the pending message and schedules none.
            if ((optOut || !enabled) && this.dispatchPeriod > 0) {
                this.handler.removeMessages(1, dispatchLock);
            }
            
            if (!optOut && enabled) {
                if (this.dispatchPeriod > 0) {
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(1, dispatchLock), (long)(this.dispatchPeriod * 1000));
                }
            }
            
            Logger logger = Logger.instance;
            StringBuilder message = new StringBuilder();
            int first = keyBytes[53];
            String prefix = decodeString(first, 75, 129);
            byte second = keyBytes[1];
            message.append(prefix);
            String state;
            // The logged suffix depends on whether dispatch is blocked after the change.
            if (optOut || !enabled) {
                state = decodeString(sessionId - 4, keyBytes[112], 120);
            } else {
                state = decodeString(second - 1, -keyBytes[93], 301);
            }
            
            message.append(state);
            logger.log(message.toString());
            // The fields are updated only after scheduling, so the comparison above saw the old
            // values.
            this.optedOut = optOut;
            this.dispatchEnabled = enabled;
        }
    }
    
    @Override
    final synchronized void setEnabled(boolean enabled) {
        // Keeps the current opt-out and changes only the enabled flag, so the update logic is
        // shared.
        this.updateState(this.optedOut, enabled);
    }
    
    @Override
    final synchronized void release() {
        // While periodic dispatch is active, the delayed message is replaced by one sent at once,
        // so dispatch runs now.
        if (!this.optedOut && this.dispatchEnabled && this.dispatchPeriod > 0) {
            this.handler.removeMessages(1, dispatchLock);
            this.handler.sendMessage(this.handler.obtainMessage(1, dispatchLock));
        }
    }
    
    // Decodes an obfuscated string from keyBytes.
    private static String decodeString(int start, int lengthOffset, int offset) {
        // The output has 89 - lengthOffset bytes. The first byte is start + 67, and each later
        // byte is the previous one minus the next table entry plus one, reading from
        // keyBytes[offset + 5] onward.
        int value = start + 67;
        int index = offset + 4;
        int pos = 0;
        int last = 89 - lengthOffset;
        final byte[] table = keyBytes;
        byte[] out = new byte[last];
        last += -1;
        if (table == null) {
            value = last + -index + 1;
        }
        
        while (true) {
            out[pos] = (byte)value;
            if (pos++ == last) {
                break;
            }
            
            ++index;
            value = value + -table[index] + 1;
        }
        
        // The high-byte String constructor with 0 maps each byte b to the char (b & 0xff).
        return new String(out, 0);
    }
}
