package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class is the common entry point for all requests to the remote service.
 * It handles several stages of service connection:
 * <ol>
 * <li>Try to connect to service if available.</li>
 * <li>If service disconnects, try to reconnect within some time limit.</li>
 * <li>If unable to establish connection in time, use local dispatcher.</li>
 * <li>Disconnect service if idle for some period of time.</li>
 * </ol>
 */
public final class ConnectionManager implements ServiceProxy, ServiceCallbacks {

    /** Encoded log messages and timer names, read by decode(). */
    private static final byte[] encodedData = {24, -84, -26, -29, 26, -8, 20, -7, -10, -1, 18, -14, 0, -67, 69, 6, 11, -15, 13,
            0, 1, -8, -1, 18, -69, 6, 11, -15, 13, 0, 1, -8, -1, 18, -83, 68, 6, -2, -1, 9, 19, 14, 5, -12, -5, 3, -68,
            86, -6, -12, 22, -20, 9, 4, -10, 2, 11, -6, -68, 9, 60, 13, -10, 2, -39, 28, 9, 4, -6, 0, -67, 36, 45, 0, 1,
            -8, -1, 18, 19, 10, -9, 6, 6, -6, -70, 73, 2, 12, -83, 85, -4, -78, 84, -13, 14, 5, -12, -5, 3, -68, 1, 1,
            24, 1, 0, -67, 85, -4, -78, 83, -12, -1, 13, 0, 1, -8, -1, 18, 10, -6, -3, 18, -41, 34, 12, 0, -82, 68, -1,
            12, 1, -6, 0, 38, 11, -15, 13, 0, 1, -8, -1, 18, -14, 0, -67, 71, 13, -2, -1, -76, 84, -13, 14, 5, -12, -5,
            3, 6, 0, -43, 34, 12, -83, 68, -1, 12, 1, -6, 0, 4, -11, 86, -1, -9, 6, -6, -70, 77, 4, -11, -1, 12, -75,
            84, 2, -4, 4, -12, -54, 45, 0, 1, -8, -1, 18, -14, 0, -67, 85, -4, -78, 84, -13, 14, 5, -12, -5, 3, 13, 0,
            1, -8, -1, 18, -10, 6, -6, -70, 85, -4, -78, 34, 46, -12, 12, 14, -4, -10, -5, 17, -82, 84, -13, 14, 5, -12,
            -5, 3, -4, 12, 1, -2, 6, -6, -70, 67, 0, 3, 9, -74, 85, -4, -78, 77, 4, -11, -1, 12, -75, 84, 2, -4, 4, -12,
            47, 8, -88, 83, 4, -6, -77, 70, 10, -12, 2, 11, -6, 0, -53, -13, 41, 34, 12, -83, 79, 2, 6, -83, 66, 3, 18,
            2, -19, 12, 1, 14, -88, 84, -13, 10, 7, -83, 85, -4, -78, 84, -13, 14, 5, -12, -5, 3, -54, 19, 10, -9, 6, 6,
            -6, -70, 73, 2, 12, -83, 85, -4, -78, 84, 2, -4, 4, -12, -68, 1, -13, 16, -45, 42, 4, -14, 3, -24, 36, -11,
            -1, 12, -39, 38, 11, -2, -14, 20, -16, 6, -71, 68, -1, 12, 1, -6, 0, -53, 19, 14, 5, -12, -5, 3, -68, 51,
            20, -1, 13, 0, 1, -8, -1, 18, 4, -11, 88, -13, 4, 1, -75, 83, -12, 16, -1, 8, -74, -13, -1, 19, -2, -8, 12,
            6, -88, 70, 20, -20, 3, 12, 5, -10, 7, 0, -77, 80, 0, -77, 68, 13, 0, 1, -8, -1, 18, -31, 28, -27, 19, 14,
            5, -12, -5, 3, 10, -2, -3, 10, 7, -83, 79, 2, 6, -83, 74, 6, -4, 12, -10, -7, 12, -2, 18, -20, 0, -53};

    /**
     * Mutable seed for several message indexes below, e.g. 230 >>> 1 = 115 and 230 | 9 = 239;
     * changing it moves every message built from it.
     */
    private static int stringKey = 230;

    /**
     * This class keeps track of the state of our service connection.
     */
    enum ConnectionState {

        /** The service is in the process of connecting. */
        CONNECTING,

        /** We are currently connected to the remote service. */
        CONNECTED_SERVICE,

        /** We remain unconnected to the service and use the local dispatcher. */
        CONNECTED_LOCAL,

        BLOCKED,

        /** We see an intermittent problem but will try to reconnect. */
        PENDING_CONNECTION,

        /** We are going to stop using the service but await a callback first. */
        PENDING_DISCONNECT,
        /**
         * Initial state set by the constructor, and the state after an intentional unbind;
         * drainQueue reconnects from here only when requests are queued.
         */
        DISCONNECTED
    }


    /**
     * This class encapsulates all the data for a single action to add to
     * the pending request queue.
     */
    static final class PendingRequest {

        /** The set of parameters to include in the request. */
        final HashMap params;

        /** The timestamp of the request. */
        final long timestamp;

        /** The path identifier for this request. */
        final String path;

        /** A list of extra objects attached to this request. */
        final ArrayList extras;

        /**
         * Construct a pending request by combining all the necessary data.
         *
         * @param params the parameters
         * @param timestamp the timestamp
         * @param pathId the path id
         * @param collectables the collectables
         */
        public PendingRequest(HashMap params, long timestamp, String pathId, ArrayList collectables) {
            // The map and list are kept as passed, not copied, so later changes by the caller show
            // up when the request is dispatched.
            this.params = params;
            this.timestamp = timestamp;
            this.path = pathId;
            this.extras = collectables;
        }

        /**
         * Keys and values are cast to String, so a non-String entry throws ClassCastException;
         * with null params only the path is printed, and every entry ends with a trailing
         * separator.
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PATH: ");
            sb.append(this.path);
            if (params != null) {
                sb.append("  PARAMS: ");
                Iterator i = this.params.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry entry = (Map.Entry)i.next();
                    sb.append((String)entry.getKey());
                    sb.append("=");
                    sb.append((String)entry.getValue());
                    sb.append(",  ");
                }
            }
            return sb.toString();
        }
    }

    /**
     * This timeout task is scheduled when we connect to the service. If, after
     * a set amount of time, the connection has still not succeeded then we bail
     * and instead use the local dispatcher.
     */
    final class ConnectTimeoutTask extends TimerTask {
        private ConnectionManager manager;

        private ConnectTimeoutTask() {
            this.manager = ConnectionManager.this;
        }

        /**
         * Runs on the timer thread; it does nothing once a callback has moved the state off
         * CONNECTING, e.g. onConnectFailed setting PENDING_CONNECTION. The state is checked under
         * the manager's lock, so a connect that lands at the same time is not undone.
         */
        @Override
        public final void run() {
            /** When this task is executed we switch to the local client. */
            synchronized (manager) {
                if (manager.state == ConnectionState.CONNECTING) {
                    manager.switchToLocal();
                }
            }
        }
    }

    /**
     * This timeout task is scheduled when we connect to the service. If no new
     * requests were sent within the idle timeout, the service is disconnected;
     * otherwise the task is scheduled again.
     */
    final class IdleTimeoutTask extends TimerTask {
        private static final byte[] encodedStrings = { 40, -82, 48, -83, 35, 8, -18, 10, -3, -2, -11, -4, 15, -13, 3, -9, -73, 66, 15, -18, -71, 82, -7, -81, 71, 3, -15, 0, 15, -13, 11, -15, 9, 3 };
        private ConnectionManager manager;

        private IdleTimeoutTask() {
            this.manager = ConnectionManager.this;
        }

        /**
         * Runs every idleTimeoutMs from connect, not from last activity, so a disconnect can come
         * almost two timeouts after the last send: connect at 0, send at 1000, check at 300000
         * sees 301000 not yet passed, and the check at 600000 disconnects.
         */
        @Override
        public final void run() {
            /** When time expires we shut down the service connector. */
            if (manager.state == ConnectionState.CONNECTED_SERVICE) {
                // Queued requests count as activity, so the idle check is deferred while anything
                // is waiting.
                if (manager.pendingRequests.isEmpty()) {
                    /** Check that nothing was sent within the idle timeout. */
                    if (manager.lastActivityTime+manager.idleTimeoutMs< manager.clock.currentTimeMillis()) {
                        /** We have really timed out so disconnect the service. */
                        byte key = encodedStrings[27];
                        byte[] data = encodedStrings;
                        int current = key * 4 + 68;
                        int length = key * 4 + 31;
                        int pos = -1;
                        int index = 4 - key * 2;
                        byte[] out = new byte[length];
                        int last = length - 1;
                        if (data == null) {
                            int previous = index;
                            index++;
                            current = previous + last + 2;
                        }
                        while (true) {
                            pos++;
                            out[pos] = (byte) current;
                            if (pos == last) {
                                // String(byte[], 0) turns each byte into a char in 0-255 with no
                                // charset, so the result is the same on every device.
                                Logger.log.debug(new String(out, 0));
                                // This moves the state to PENDING_DISCONNECT, which is why the
                                // task returns instead of rescheduling.
                                manager.disconnectService();
                                return; // Bail now; don't fall through to reschedule the timer.
                            }
                            byte step = data[index];
                            index++;
                            current = current + step + 2;
                        }
                    }
                }
            }
            /** Otherwise reschedule the idle check. */
            manager.idleTimer.schedule(manager.new IdleTimeoutTask(), manager.idleTimeoutMs);
        }
    }

    /**
     * This task retries the service connection after an intermittent failure.
     */
    final class RetryConnectTask extends TimerTask {
        private ConnectionManager manager;

        private RetryConnectTask() {
            this.manager = ConnectionManager.this;
        }

        /**
         * connectService raises connectAttempts; the limit of two is enforced by onConnectFailed
         * and onServiceDisconnected, not here.
         */
        @Override
        public final void run() {
            /**
             * Try another connection now. If the number of allowed attempts
             * has been used up, this switches to the local dispatcher.
             */
             manager.connectService();
        }
    }


    /** The application context. */
    private Context context;

    /** The set of pending requests. */
    ConcurrentLinkedQueue pendingRequests;

    /** The main event dispatch thread. */
    private GAThread dispatcher;

    /** Supplies the dry run setting. */
    private GoogleAnalytics analytics;

    /** A delegate listener; the constructors leave it unset. */
    private ScreenController delegate;

    /**
     * A reference to the remote service client object which handles the actual
     * binding and connection to the remote service.
     */
    private volatile RemoteServiceConnector serviceClient;
    /** A reference to the local dispatch client object. */
    private Dispatcher localClient;

    /** A counter used to keep track of current service connection attempts. */
    private volatile int connectAttempts;
    /** The current connection state so we know where to send requests. */
    volatile ConnectionState state;

    /**
     * Keep track of how long we've been idle so we can unbind when our wait is
     * over.
     */
    volatile long lastActivityTime;

    /** The system timer for establishing connection timeouts. */
    private volatile Timer connectTimer;

    /** The system timer for retrying the connection. */
    private volatile Timer retryTimer;

    /** The system timer for idle service disconnection. */
    volatile Timer idleTimer;

    /**
     * The idle timeout indicates how long to wait for no events before
     * disconnecting the service.
     */
    long idleTimeoutMs;

    /** A flag which indicates whether to flush the current queue. */
    private boolean queueFlushPending;

    /** A flag which indicates whether we have shut down the service. */
    private boolean stopped;

    /** Set when shutdown() is called while we are still connecting. */
    private boolean shutdownPending;

    /** This is used to flush the dispatcher if it has been switched to local. */
    private boolean localFlushPending;
    /** The time source for the idle timeout. */
    SystemTimeSource clock;

    /** Instantiates a new connection manager. */
    public ConnectionManager() {
    }

    /**
     * Constructs a new ConnectionManager using the supplied params.
     */
    private ConnectionManager(Context context, GAThread dispatcher, ScreenController delegate, GoogleAnalytics analytics) {
        // A concurrent queue because upload may add from any thread while the dispatcher thread
        // removes.
        this.pendingRequests = new ConcurrentLinkedQueue();
        // 5 * 60 * 1000 = 300000 ms, five minutes.
        this.idleTimeoutMs = 5 * 60 * 1000;
        // The delegate argument is not stored; the field stays null.
        this.delegate = null;

        this.context = context;
        this.dispatcher = dispatcher;
        this.analytics = analytics;

        this.clock = new SystemTimeSource(this);
        this.connectAttempts = 0;

        // Starting here means the first drain with queued requests triggers connectService.
        this.state = ConnectionState.DISCONNECTED;
    }

    /**
     * Constructs a new ConnectionManager using the process's GoogleAnalytics instance.
     *
     * @param context the context
     * @param dispatcher the dispatcher
     */
    ConnectionManager(Context context, GAThread dispatcher) {
        // Always passes a null delegate.
        this(context, dispatcher, null, GoogleAnalytics.getInstance(context));
    }

    /**
     * This method gets called whenever we have an action to fire. All actions
     * gets added to a queue and the queue is then processed by the dispatcher
     * thread.
     *
     * @param params the params
     * @param timestamp the timestamp
     * @param pathId the path id
     * @param collectables the collectables
     */

    @Override
    public final void upload(HashMap params, long timestamp, String pathId, ArrayList collectables) {
        Logger.log.debug(decode(271, encodedData[133] - 1, encodedData[145]));

        /** First of all, add this to the pending queue. */
        this.pendingRequests.add(new PendingRequest(params, timestamp, pathId, collectables));

        /** Schedule the handler to drain the queue at our earliest convenience. */
        this.drainQueue();
    }


    /**
     * Flush the current dispatcher.
     */

    @Override
    public final void flush() {
        /** Only the local dispatcher supports immediate flushing. */
        switch (this.state) {
            case CONNECTED_SERVICE :
                /** Nothing to do while connected to the service. */
                break;

            // switchToLocal assigns localClient before setting CONNECTED_LOCAL, so it is non-null
            // here.
            case CONNECTED_LOCAL :
                this.localClient.flush();
                this.localFlushPending = false;
                break;

            // The flag is applied by drainQueue's CONNECTED_LOCAL branch; if the manager never
            // goes local it simply stays set.
            default :
                /**
                 * In this case we need to keep track of the fact that we want
                 * to flush, and then act upon it as soon as we switch to local.
                 */
                this.localFlushPending = true;
                break;
        }
    }

    /**
     * Sets the stop flag and disconnects from the service. If we are still
     * connecting, the disconnect is postponed until the connection is made.
     */

    @Override
    public final synchronized void shutdown() {
        // Repeated calls are no-ops once stopped.
        if (this.stopped) {
            return;
        }

        Logger.log.debug(decode(94, encodedData[50] - 1, encodedData[438]));

        // Set before the switch so that any later connectService call, including a pending retry
        // in PENDING_CONNECTION, goes local instead of binding.
        this.stopped = true;

        /** If we were trying to connect then postpone the disconnect. */
        switch (this.state) {
            case CONNECTED_LOCAL :
                break;

            // disconnectService would ignore this state, so onServiceConnected performs the
            // disconnect once the bind completes.
            case CONNECTING :
                this.shutdownPending = true;
                break;

            case CONNECTED_SERVICE :
                this.disconnectService();
                break;

            default :
                break;
        }
    }

    /**
     * Cancels and clears the retry, connect and idle timers so that they
     * don't race with one another.
     */
    private void cancelTimers() {
        // A cancelled Timer can't be scheduled again, so each field is nulled and a fresh Timer is
        // made on next use.
        if (this.retryTimer != null) {
            this.retryTimer.cancel();
        }
        this.retryTimer = null;

        if (this.connectTimer != null) {
            this.connectTimer.cancel();
        }
        this.connectTimer = null;

        if (this.idleTimer != null) {
            this.idleTimer.cancel();
        }
        this.idleTimer = null;
    }

    /** Start. */

    @Override
    public final void start() {
        // Only the first call creates a connector; later calls return whatever the state.
        if (this.serviceClient != null) {
            return;
        }

        this.serviceClient = new RemoteServiceConnector(this.context, this, this);
        this.connectService();
    }

    /**
     * This method gets called whenever we're ready to process the queue.
     * Here we handle all of the state transitions as necessary to get into the
     * appropriate connection state. Requests remain in the queue until we're
     * ready to send them off to the appropriate client.
     */
    @SuppressWarnings({"unchecked", "unchecked"})
    final synchronized void drainQueue() {
        PendingRequest queuedObject;

        /**
         * Ensure we're running this in the dispatcher thread so that we can
         * be sure about the state of synchronization on all the pending queues.
         */
        if (!Thread.currentThread().equals(this.dispatcher.getDispatcher())) {
            // Run this method again on the dispatcher thread.
            this.dispatcher.getQueue().add(new QueueDrainTask(this));
            return;
        }

        /** If any shared resources need purging then do this now. */
        if (this.queueFlushPending) {
            byte base = encodedData[123];
            Logger.log.debug(decode(310, base, base | 0x18));
            this.pendingRequests.clear();
            switch (this.state) {
                case CONNECTED_LOCAL :
                    this.localClient.clear();
                    this.queueFlushPending = false;
                    break;

                case CONNECTED_SERVICE :
                    this.serviceClient.flush();
                    this.queueFlushPending = false;
                    break;

                default :
                    this.queueFlushPending = true;
                    break;
            }
        }

        switch (this.state) {
            case CONNECTED_LOCAL :
                // Each request is removed before it is dispatched, so one whose dispatch throws is
                // not retried.
                while (!this.pendingRequests.isEmpty()) {
                    queuedObject = (PendingRequest)this.pendingRequests.poll();
                    Logger.log.debug(decode(stringKey >>> 1, encodedData[65], encodedData[337]) + queuedObject);
                    this.localClient.dispatch(queuedObject.params, queuedObject.timestamp, queuedObject.path, queuedObject.extras);
                }
                if (this.localFlushPending) {
                    /** Process any requested flush immediately. */
                    this.localClient.flush();
                    this.localFlushPending = false;
                }
                break;

            case CONNECTED_SERVICE :
                while (!this.pendingRequests.isEmpty()) {
                    // Peek first and poll only after the upload, so a request whose upload throws
                    // stays at the head of the queue.
                    queuedObject = (PendingRequest)this.pendingRequests.peek();
                    Logger.log.debug(decode(350, encodedData[4] - 1, encodedData[337]) + queuedObject);

                    // With dry run enabled the request is only logged, not sent.
                    EventTracker.instance.track(EventTracker.Feature.GET_DRY_RUN);
                    // The dry-run setting is read per request, and a dry-run request is still
                    // removed below, so it is dropped rather than kept.
                    if (!this.analytics.dryRun) {
                        this.serviceClient.upload(queuedObject.params, queuedObject.timestamp, queuedObject.path, queuedObject.extras);
                    } else {
                        Logger.log.debug(decode(stringKey & 0x3bd, encodedData[12], -encodedData[421]));
                    }

                    this.pendingRequests.poll();
                }
                // Updated on every drain in this state, even with an empty queue, so any drain
                // postpones the idle disconnect.
                this.lastActivityTime = this.clock.currentTimeMillis();
                break;

            case DISCONNECTED :
                int start = encodedData[123] - 1;
                Logger.log.debug(decode(326, start, start + 4));
                if (!this.pendingRequests.isEmpty()) {
                    this.connectService();
                }
                break;

            // In CONNECTING and the pending states requests wait; onServiceConnected or
            // switchToLocal drains them later.
            default :
                break;
        }
    }

    /**
     * This method gets called to switch to local client mode. It cancels any
     * pending timers, sets up the local dispatcher and drains the queue to it.
     */
    final synchronized void switchToLocal() {
        // Idempotent once local.
        if (this.state == ConnectionState.CONNECTED_LOCAL) {
            return;
        }

        /** Clear out any pending timers before leaving. */
        this.cancelTimers();

        Logger.log.debug(decode(190, encodedData[0] - 1, encodedData[60] + 1));

        // Initialize the analytics manager explicitly.
        if (AnalyticsManager.instance == null) {
            AnalyticsManager.instance = new AnalyticsManager();
        }

        AnalyticsManager manager = AnalyticsManager.instance;
        manager.initialize(this.context, this.dispatcher);

        // The client is set before the state so that CONNECTED_LOCAL always comes with a usable
        // localClient.
        this.localClient = manager.getDispatcher();
        this.state = ConnectionState.CONNECTED_LOCAL;
        // When called from a timer thread, this re-posts, and the drain happens later on the
        // dispatcher thread.
        this.drainQueue();
    }

    /**
     * This method gets called to initiate connection with the service client.
     * If a service connection is unavailable then we have to fall back to local
     * client mode.
     */
    final synchronized void connectService() {
        // Once local, every connect attempt ends here, so connectService never leaves
        // CONNECTED_LOCAL.
        if (this.stopped || (this.serviceClient == null) || (this.state == ConnectionState.CONNECTED_LOCAL)) {
            Logger.log.error(decode(encodedData[12], -encodedData[421], 58));
            this.switchToLocal();
            return;
        }

        try {
            // Counts consecutive attempts since the last successful connect; onServiceConnected
            // resets it to zero.
            this.connectAttempts++;
            // The previous timeout must not fire against this new attempt.
            if (this.connectTimer != null) {
                this.connectTimer.cancel();
            }

            this.state = ConnectionState.CONNECTING;

            /** The timer switches to local if the connection times out. */
            this.connectTimer = new Timer(decode(363, encodedData[71], -encodedData[3]));
            // If no callback arrives within 3000 ms and the state is still CONNECTING, the task
            // switches to local.
            this.connectTimer.schedule(new ConnectTimeoutTask(), 3000);

            Logger.log.debug(decode(220, encodedData[40], 58));
            // Bind comes after the timer is armed, so onServiceConnected always finds a timer to
            // cancel.
            this.serviceClient.bind();
        } catch (SecurityException e) {
            Logger.log.error(decode(encodedData[133] - 1, encodedData[87], encodedData[438]));
            this.switchToLocal();
        }
    }

    /**
     * Disconnect service.
     */
    final synchronized void disconnectService() {
        // Only a live service connection is unbound; in any other state this is a no-op, including
        // PENDING_CONNECTION.
        if ((this.serviceClient == null) || (this.state != ConnectionState.CONNECTED_SERVICE)) {
            return;
        }

        /** Change our state so that we know this is intentional. */
        this.state = ConnectionState.PENDING_DISCONNECT;

        /** Tell the service client to unbind. */
        this.serviceClient.unbind();

        /** We then wait for the call to onServiceDisconnected(). */
    }

    /**
     * This callback is invoked by the service connector whenever we have
     * established a successful service connection. It is at this time that we
     * can start transmitting and dispatching remote calls. If the shutdownPending
     * flag has been set (i.e. the shutdown() method was called while we were
     * trying to connect) then we disconnect the service here.
     */

    @Override
    public final synchronized void onServiceConnected() {
        // A bind that completes after the switch to local is undone; local mode stays.
        if (this.state == ConnectionState.CONNECTED_LOCAL) {
            this.serviceClient.unbind();
            return;
        }
        if (this.connectTimer != null) {
            this.connectTimer.cancel();
        }
        this.connectTimer = null;
        // A successful connect resets the count, so a later unexpected drop gets a fresh retry.
        this.connectAttempts = 0;
        Logger.log.debug(decode(stringKey | 9, 30, encodedData[4]));
        // Set before the check below, because disconnectService acts only in CONNECTED_SERVICE and
        // drainQueue only sends in this state.
        this.state = ConnectionState.CONNECTED_SERVICE;
        // On shutdown the queue is left undrained, and the idle timer is never started.
        if (this.shutdownPending) {
            /** We've been cancelled so don't flush the queue. */
            this.disconnectService();
            this.shutdownPending = false;
        } else {
            this.drainQueue();

            /** On connect, we set an activity timeout monitor so we aren't idle. */
            if (this.idleTimer != null) {
                this.idleTimer.cancel();
            }
            this.idleTimer = null;
            // A new Timer per connection, since cancelTimers may have cancelled the old one; the
            // first idle check runs after idleTimeoutMs.
            byte base = encodedData[123];
            this.idleTimer = new Timer(decode(403, base, base | 0x19));
            this.idleTimer.schedule(new IdleTimeoutTask(), this.idleTimeoutMs);
        }
    }

    /**
     * This callback is invoked when we have disconnected from the service
     * client. This happens either when there is something wrong with the
     * service or when we have intentionally disconnected in order to save
     * resources. Here we need to figure out why we disconnected so we know what
     * to do next.
     */

    @Override
    public final synchronized void onServiceDisconnected() {
        /** If this was pending then set the state to be disconnected now. */
        if (this.state == ConnectionState.PENDING_DISCONNECT) {
            // PENDING_DISCONNECT means the unbind was requested, so all timers, including the idle
            // check, are stopped.
            Logger.log.debug(decode(295, encodedData[4] - 1, -encodedData[421]));
            this.cancelTimers();
            this.state = ConnectionState.DISCONNECTED;
        } else {
            // Any other state means an unexpected drop, which is retried or answered by switching
            // to local.
            Logger.log.debug(decode(424, encodedData[65], encodedData[72] - 1));
            this.state = ConnectionState.PENDING_CONNECTION;

            /**
             * Before giving up altogether really try to reconnect. This might
             * be a transient or intermittent problem so we don't want to
             * immediately fail and switch to local mode.
             */
            if (this.connectAttempts < 2) {
                this.scheduleRetry();
            } else {
                this.switchToLocal();
            }
        }
    }

    /**
     * Called by the service connector when a connection attempt failed.
     * Retry once and then use the local dispatcher.
     *
     * @param errorCode the error code
     */

    @Override
    public final synchronized void onConnectFailed(int errorCode) {
        /**
         * Echo back the error code so that we have a better chance of seeing
         * why the connection failed.
         */
        this.state = ConnectionState.PENDING_CONNECTION;
        // First failure (count 1) schedules a retry; the retry's failure (count 2) switches to
        // local.
        if (this.connectAttempts < 2) {
            Logger.log.error(decode(388, encodedData[0], encodedData[337]) + errorCode + decode(encodedData[369] - 1, encodedData[71], encodedData[12]));
            this.scheduleRetry();
        } else {
            Logger.log.error(decode(388, encodedData[0], encodedData[337]) + errorCode + decode(259, -encodedData[3], encodedData[12]));
            this.switchToLocal();
        }
    }

    /**
     * Schedules and starts a timer which will fire and retry the connect routine
     * in case of some intermittent failure.
     */
    private void scheduleRetry() {
        if (this.retryTimer != null) {
            this.retryTimer.cancel();
        }

        this.retryTimer = null;
        byte base = encodedData[288];
        // A new Timer each time, since cancel makes the old one unusable; the retry runs after
        // 5000 ms while the state stays PENDING_CONNECTION, so the connect timeout does nothing.
        this.retryTimer = new Timer(decode(base, base >>> 1, encodedData[337]));
        this.retryTimer.schedule(new RetryConnectTask(), 5000);
    }

    /** Decodes a string from encodedData. */
    private static String decode(int index, int lengthKey, int startValue) {
        int current = startValue + 41;
        int pos = 0;
        int size = 50 - lengthKey;
        int offset = 427 - index;
        byte[] data = encodedData;
        byte[] out = new byte[size];
        int last = size - 1;
        if (data == null) {
            current = offset + current - 1;
        }
        while (true) {
            offset++;
            out[pos] = (byte) current;
            if (pos++ == last) {
                // The hibyte constructor maps each byte to a char in 0-255, with no charset
                // involved.
                return new String(out, 0);
            }
            current = current + data[offset] - 1;
        }
    }

}
