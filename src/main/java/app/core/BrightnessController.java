/*
 * Applies a screen brightness level and keeps a snapshot of battery state, both driven by messages
 * to a Handler that runs on the thread that built the controller. Message 2 carries an Intent
 * whose extras are mapped to enums and stored as a PendingRequest, which is replaced only when
 * some field differs. Message 3 clamps a level to 1..255, shows a full-window progress dialog,
 * writes the level to system settings and to the dialog window, then schedules message 4. Messages
 * 4, 5 and 1 then run in turn: close the dialog, set ready, notify the listener. Every extra and
 * setting key comes from decode.
 */
package app.core;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BrightnessController implements Controller {
    private final ExecutorService executor;
    final IntentFilter filter = new IntentFilter(decode(seed & 0x60, encodedStrings[101], encodedStrings[101]));
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the controller
     * must be constructed on a thread that has one, and every case below runs on that thread.
     */
    final ControllerHandler handler = new ControllerHandler();
    DoneListener listener;
    /**
     * Latest battery snapshot; stays null until message 2 arrives with a non-null Intent.
     */
    PendingRequest pendingRequest = null;
    /**
     * Cleared by stop() and set again by message 5.
     */
    boolean ready = false;
    final AppContext service;
    /**
     * decode reads successive deltas from this table, starting at an offset taken from its third
     * argument.
     */
    static final byte[] encodedStrings = new byte[]{2, 104, 94, 10, -10, 13, 8, -6, 18, -12, 24, 6, 2, -8, 2, 1, 16, 13, -7, 7, -8, 19, -9, 14, 11, -2, 2, 13, -14, 11, 3, -10, 3, 10, 11, 6, 2, 8, -3, 23, -2, 22, -12, 12, 6, -14, 24, 6, 3, -11, 20, -8, 5, 14, -10, 8, 21, -4, 3, 6, 17, -1, -4, 19, 5, 1, 14, -9, 5, 3, 4, -11, 3, 16, -2, -11, 20, -8, 5, 14, -10, 8, 21, -4, 3, 6, 17, -1, -4, 19, 5, -15, 19, 7, -6, 6, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4, -59, 25, 4, 24, 5, -10, 18, 12, 11, -23, 10, -2, 18, -2, 3, 4};
    /**
     * Also feeds argument arithmetic: with 190, seed >>> 2 is 47 and 117 & seed is 52, so changing
     * it changes which keys are decoded.
     */
    static int seed = 190;

    /**
     * One battery reading plus the brightness read when it was built; message 2 compares it field
     * by field against each new Intent.
     */
    final class PendingRequest {
        private BrightnessController controller = BrightnessController.this;
        private int brightness;
        int level;

        ConnectionType connectionType;
        int maxLevel;

        PowerSource powerSource;
        boolean present;

        ChargeStatus chargeStatus;
        int temperature;

        String technology;

        int voltage;

        private PendingRequest(int brightness, ConnectionType connectionType, int level, int maxLevel, PowerSource powerSource, boolean present, ChargeStatus chargeStatus, String technology, int temperature, int voltage) {
            this.brightness = brightness;
            this.connectionType = connectionType;
            this.level = level;
            this.maxLevel = maxLevel;
            this.powerSource = powerSource;
            this.present = present;
            this.chargeStatus = chargeStatus;
            this.technology = technology;
            this.temperature = temperature;
            this.voltage = voltage;

        }
    }

    final class ControllerHandler extends Handler {
        private BrightnessController controller;

        private ControllerHandler() {
            this.controller = BrightnessController.this;
        }

        @Override
        public final void handleMessage(Message message) {
            // Codes 1 to 5 are handled; any other code falls through to the base Handler, which
            // does nothing.
            switch (message.what) {
                case 1: {
                    BrightnessController controller = this.controller;
                    if (controller.listener != null) {
                        controller.listener.onDone();
                    }
                    break;
                }
                // message.obj must be an Intent or null; any other type fails the cast, and a null
                // Intent leaves pendingRequest as it was.
                case 2: {
                    PowerSource powerSource;
                    ChargeStatus chargeStatus;
                    Intent intent = (Intent) message.obj;
                    if (intent != null) {
                        ConnectionType connectionType;
                        // Extra values 1 to 7 map to CONNECTION_1..7; a missing extra reads as 0
                        // and, like any other value, gives UNKNOWN.
                        switch (intent.getIntExtra(decode(encodedStrings[15], encodedStrings[19], 82), 0)) {
                            case 1:
                                connectionType = ConnectionType.CONNECTION_1;
                                break;
                            case 2:
                                connectionType = ConnectionType.CONNECTION_2;
                                break;
                            case 3:
                                connectionType = ConnectionType.CONNECTION_3;
                                break;
                            case 4:
                                connectionType = ConnectionType.CONNECTION_4;
                                break;
                            case 5:
                                connectionType = ConnectionType.CONNECTION_5;
                                break;
                            case 6:
                                connectionType = ConnectionType.CONNECTION_6;
                                break;
                            case 7:
                                connectionType = ConnectionType.CONNECTION_7;
                                break;
                            default:
                                connectionType = ConnectionType.UNKNOWN;
                                break;
                        }

                        int level = intent.getIntExtra(decode(encodedStrings[101], encodedStrings[24], encodedStrings[110]), 0);
                        // A missing level reads as 0 and a missing maximum as 100.
                        int maxLevel = intent.getIntExtra(decode(encodedStrings[101], encodedStrings[8], encodedStrings[117]), 100);

                        // Only 0, 1, 2 and 4 are recognised; 3 or any other value becomes UNKNOWN.
                        switch (intent.getIntExtra(decode(encodedStrings[0], -encodedStrings[91], -encodedStrings[91] | 16), 0)) {
                            case 0:
                                powerSource = PowerSource.NONE;
                                break;
                            case 1:
                                powerSource = PowerSource.AC;
                                break;
                            case 2:
                                powerSource = PowerSource.USB;
                                break;
                            case 4:
                                powerSource = PowerSource.WIRELESS;
                                break;
                            default:
                                powerSource = PowerSource.UNKNOWN;
                                break;
                        }

                        boolean present = intent.getBooleanExtra(decode(encodedStrings[0], -encodedStrings[91], 77), false);

                        // A missing extra reads as 0 and maps to OTHER, while 1 maps to UNKNOWN.
                        switch (intent.getIntExtra(decode(encodedStrings[15], encodedStrings[8], 117 & seed), 0)) {
                            case 1:
                                chargeStatus = ChargeStatus.UNKNOWN;
                                break;
                            case 2:
                                chargeStatus = ChargeStatus.CHARGING;
                                break;
                            case 3:
                                chargeStatus = ChargeStatus.DISCHARGING;
                                break;
                            case 4:
                                chargeStatus = ChargeStatus.NOT_CHARGING;
                                break;
                            case 5:
                                chargeStatus = ChargeStatus.FULL;
                                break;
                            default:
                                chargeStatus = ChargeStatus.OTHER;
                                break;
                        }

                        // getStringExtra gives null when the extra is absent; TextUtils.equals
                        // below treats two nulls as equal.
                        String technology = intent.getStringExtra(decode(encodedStrings[52], encodedStrings[21], -encodedStrings[109]));
                        int temperature = intent.getIntExtra(decode(encodedStrings[11], encodedStrings[21], 92), 0);
                        int voltage = intent.getIntExtra(decode(encodedStrings[0], encodedStrings[56], 71), 0);

                        // Equal readings keep the old snapshot, brightness included: a second
                        // Intent with the same level 50 and all other fields the same does not
                        // trigger a new readBrightness call.
                        if ((this.controller.pendingRequest == null || this.controller.pendingRequest.connectionType != connectionType || this.controller.pendingRequest.level != level || this.controller.pendingRequest.maxLevel != maxLevel || this.controller.pendingRequest.powerSource != powerSource || this.controller.pendingRequest.present != present || this.controller.pendingRequest.chargeStatus != chargeStatus || !TextUtils.equals(this.controller.pendingRequest.technology, technology) || this.controller.pendingRequest.temperature != temperature || this.controller.pendingRequest.voltage != voltage)) {
                            BrightnessController controller = this.controller;
                            controller.pendingRequest = controller.new PendingRequest(controller.readBrightness(), connectionType, level, maxLevel, powerSource, present, chargeStatus, technology, temperature, voltage);
                            break;
                        }
                    }
                    break;
                }
                // When obj is not an Integer nothing is sent, so message 4 never follows and ready
                // stays false.
                case 3: {
                    BrightnessController controller = this.controller;
                    if (message.obj instanceof Integer) {
                        int level = (Integer) message.obj;
                        // Clamps into 1..255: 300 becomes 255, while 0 and -5 both become 1.
                        if (level > 255) {
                            level = 255;
                        } else if (level <= 0) {
                            level = 1;
                        }

                        // Any exception still goes on to message 4, which closes the dialog if
                        // it was made and reaches ready and the listener.
                        Dialog dialog = null;
                        try {
                            dialog = new Dialog(controller.service, 16973840);
                            // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before
                            // setContentView.
                            dialog.requestWindowFeature(1);
                            LinearLayout linearLayout = new LinearLayout(controller.service);
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is
                            // CENTER, so the spinner fills the width in a full-window layout.
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                            ProgressBar progressBar = new ProgressBar(controller.service);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                            layoutParams.gravity = 17;
                            progressBar.setLayoutParams(layoutParams);
                            linearLayout.addView(progressBar, layoutParams);
                            dialog.setContentView(linearLayout);
                            dialog.show();
                            ContentResolver contentResolver = controller.service.getContentResolver();
                            // getInt throws SettingNotFoundException when the key is missing, and
                            // writing system settings can throw SecurityException without
                            // permission; both land in the catch below.
                            if (Settings.System.getInt(contentResolver, decode(encodedStrings[60], encodedStrings[8], encodedStrings[56])) == 1) {
                                Settings.System.putInt(contentResolver, decode(encodedStrings[60], encodedStrings[8], encodedStrings[56]), 0);
                            }

                            Settings.System.putInt(contentResolver, decode(encodedStrings[43], encodedStrings[8], seed >>> 2), level);
                            WindowManager.LayoutParams attrs;
                            (attrs = dialog.getWindow().getAttributes()).screenBrightness = (float) level / 255.0F;
                            dialog.getWindow().setAttributes(attrs);
                            // The dialog stays up 400 ms before message 4 closes it.
                            controller.handler.sendMessageDelayed(controller.handler.obtainMessage(4, dialog), 400L);
                        } catch (Exception e) {
                            // dialog is still null here if the Dialog constructor threw, and
                            // message 4 then skips the dismiss.
                            controller.handler.sendMessage(controller.handler.obtainMessage(4, dialog));
                        }

                    }
                    break;
                }
                case 4:
                    if (message.obj instanceof Dialog) {
                        ((Dialog) message.obj).dismiss();
                    }
                    // Message 4 always leads to message 5, whether or not there was a dialog.
                    this.controller.handler.sendMessage(this.controller.handler.obtainMessage(5));
                    break;
                case 5: {
                    BrightnessController controller = this.controller;
                    controller.ready = true;
                    if (controller.ready) {
                        // Message 1 calls the listener, so onDone follows each completed message
                        // 3.
                        controller.handler.sendMessage(controller.handler.obtainMessage(1));
                    }
                    break;
                }
            }
            super.handleMessage(message);
        }
    }

    public BrightnessController(AppContext service) {
        this.service = service;
        // A cached pool creates worker threads as tasks are submitted by start() and stop().
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * Gives -1 when the first decoded setting equals 1 or when either setting is missing;
     * otherwise returns the stored brightness value.
     */
    final int readBrightness() {
        try {
            ContentResolver contentResolver = this.service.getContentResolver();
            return Settings.System.getInt(contentResolver, decode(encodedStrings[60], encodedStrings[8], encodedStrings[56])) != 1 ? Settings.System.getInt(contentResolver, decode(encodedStrings[43], encodedStrings[8], seed >>> 2)) : -1;
        } catch (Settings.SettingNotFoundException e) {
            return -1;
        }
    }

    // Decodes an obfuscated string from encodedStrings.
    static String decode(int length, int value, int index) {
        // The first output byte is value + 97; each later byte adds the next table entry minus 5
        // to the one before.
        int current = value + 97;
        // The output holds length + 5 bytes: length 3 yields 8.
        int size = length + 5;
        byte[] data = encodedStrings;
        // Reading starts at 96 - index and moves forward, so that start and the following size - 1
        // entries must lie inside the table or an ArrayIndexOutOfBoundsException is thrown.
        int source = 96 - index;
        int pos = 0;
        byte[] out = new byte[size];
        if (data == null) {
            source++;
            current = size + current - 5;
        }
        while (true) {
            int target = pos;
            pos++;
            // The cast keeps only the low 8 bits of the running sum.
            out[target] = (byte) current;
            if (pos == size) {
                // String(byte[], int hibyte) builds each char as (hibyte << 8) | (b & 0xff), so
                // every char lies in 0..255.
                return new String(out, 0);
            }
            byte delta = data[source];
            source++;
            current = current + delta - 5;
        }
    }

    @Override
    public final void setListener(DoneListener callback) {
        // Replaces any earlier listener; null is allowed, and message 1 then skips the callback.
        this.listener = callback;
    }


    @Override
    public final void start() {
        // Each call submits a new task, and nothing here stops two from running at once.
        this.executor.submit(new BatteryStatusTask(this));
    }

    @Override
    public final void stop() {
        // ready is cleared before the task is queued, so only a later message 5 sets it again.
        this.ready = false;
        this.executor.submit(new PermissionCheckTask(this));
    }

}
