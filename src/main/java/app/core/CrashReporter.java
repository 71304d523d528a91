package app.core;

import android.app.ActivityManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Builds a crash report from the stack trace and memory figures, submits it, then passes the
 * exception on to the handler this one replaced.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static final byte encodedLabels[] = {
            21, 12, -7, -1, -11, 4, 39, -20, -4, 36,
            -16, -19, -11, 4, 39, -20, -4, 48, -49, 25,
            -4, 1, -11, 4, 39, -20, -4, 29, -23, -1,
            23, -7, -2, 10, 42, -20, -4, 48, -49, 25,
            -4, 1, -2, 10, 42, -20, -4, 29, -16, -6,
            17, -10, 15, -3, 7, 12, -2, 10, 42, -20,
            -4, 37, -31, -4
    };

    public CrashReporter(Thread.UncaughtExceptionHandler uncaughtexceptionhandler) {
        defaultHandler = uncaughtexceptionhandler;
    }

    // Rebuilds a report map key from the encoded table.
    private static String decodeString(int lengthKey, int indexKey, int valueKey) {
        // The table is read from offset 4 + 2*indexKey, and the result is 9 + 2*lengthKey bytes
        // long; lengthKey 1 gives 11 bytes.
        int index = indexKey * 2 + 4;
        int length = lengthKey * 2 + 9;
        int pos = 0;
        byte table[] = encodedLabels;
        int value = 115 - valueKey * 18;
        byte out[] = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = value + -index++ + 4;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            byte b = table[index];
            index++;
            value = value + -b + 4;
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        PrintWriter traceWriter = new PrintWriter(trace);
        long elapsedMs = 0L;
        // The trace is captured before anything else, so it is kept even if a later step throws.
        throwable.printStackTrace(traceWriter);

        try {
            // elapsedMs holds the milliseconds elapsed since StringTable.counter and stays 0 if this read
            // throws.
            elapsedMs = System.currentTimeMillis() - StringTable.counter;

        } catch (Exception e) {
        }
        ActivityManager.MemoryInfo meminfo = new ActivityManager.MemoryInfo();
        Runtime runtime = Runtime.getRuntime();
        // Capacity 6 matches the six entries put below.
        HashMap memory = new HashMap(6);
        memory.put(decodeString(encodedLabels[21],
                encodedLabels[52] - 1, encodedLabels[21] - 1),
                String.valueOf((double) meminfo.availMem / 1048576D));
        memory.put(decodeString(encodedLabels[21] - 1,
                (encodedLabels[21] - 1) | 0x1a, encodedLabels[21] - 1),
                String.valueOf(meminfo.lowMemory));
        memory.put(decodeString(-encodedLabels[53], -encodedLabels[11],
                encodedLabels[21] - 1),
                String.valueOf((double) meminfo.threshold / 1048576D));
        memory.put(decodeString(
                encodedLabels[21],
                encodedLabels[5],
                encodedLabels[21]),
                String.valueOf((double) runtime.freeMemory() / 1048576D));
        memory.put(decodeString(encodedLabels[21] - 1, encodedLabels[21] - 1,
                encodedLabels[21]),
                String.valueOf((double) runtime.maxMemory() / 1048576D));
        memory.put(decodeString(encodedLabels[21], encodedLabels[21] | 8,
                encodedLabels[21]),
                String.valueOf((double) runtime.totalMemory() / 1048576D));
        // If building the report throws, the empty string is submitted instead.
        String report = "";
        try {
            report = Uploader.buildReport(
                    trace.toString(),
                    StringTable.level,
                    StringTable.sizeA,
                    StringTable.sizeB,
                    StringTable.nameList,
                    DeviceInfoCollector.getUnixTime(),
                    Analytics.getSessionId(),
                    null, 1, elapsedMs, memory);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Uploader.submitReport(report);
        // Launch and session bookkeeping happen before the wait, while the process is still
        // running.
        DeviceInfoCollector.recordLaunch();
        Analytics.endSession();
        try {
            // The three-second pause gives the submission time to go out before the default
            // handler, which may end the process.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Chaining keeps the platform's normal crash handling; a null defaultHandler would throw
        // here instead.
        defaultHandler.uncaughtException(thread, throwable);
    }
}
