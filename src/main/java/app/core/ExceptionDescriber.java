/*
 * Builds a one-line summary of a throwable for logging: the class name of the innermost cause, the
 * most relevant stack frame as simple class name, method and line, and an optional message in
 * braces. The relevant frame is the first frame in the innermost cause's trace whose class name
 * starts with a stored package prefix. The two-argument constructor builds that prefix set from
 * the given names, the running app's package name and the packages of its declared activities.
 * Those prefixes decide which frames count as the app's own and which are skipped.
 */
package app.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public final class ExceptionDescriber implements ExceptionParser {

    private static final byte[] encodedStrings = new byte[]{74, -78, 121, -24, 33, -79, 80, -15, 2, 8, -10, 6, -2, -69, 70, 9, 6, -7, -10, -7, -3, 3, 1, 8, -9};
    /**
     * Sorted set of package prefixes matched against frame class names; only the two-argument
     * constructor creates it, and loadPackageNames refills it from scratch.
     */
    private TreeSet<String> packagePrefixes;

    public ExceptionDescriber() {
    }

    public ExceptionDescriber(Context context, ArrayList packageNames) {
        this.packagePrefixes = new TreeSet<>();
        loadPackageNames(context, packageNames);
    }

    /**
     * Clears the prefixes, collects candidate names into a set so duplicates collapse, adds the
     * app's own package name directly, then merges the candidates in.
     */
    private void loadPackageNames(Context context, ArrayList packageNames) {
        this.packagePrefixes.clear();
        Set<String> packages = new HashSet<>();
        if (packageNames != null) {
            packages.addAll(packageNames);
        }
        if (context != null) {
            try {
                String packageName = context.getApplicationContext().getPackageName();
                this.packagePrefixes.add(packageName);
                // A failed package lookup is caught and only logged at debug level, so the
                // caller-supplied names are still merged.
                ActivityInfo[] activities = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 15).activities;
                if (activities != null) {
                    for (ActivityInfo activity : activities) {
                        packages.add(activity.packageName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.instance.debug(decodeString(encodedStrings[22] - 1, encodedStrings[22], encodedStrings[22]));
            }
        }
        // Each candidate walks the prefixes in sorted order while it starts with them and is then
        // not added. At the first prefix it does not start with, that prefix is removed if it
        // starts with the candidate, and the walk stops. Example: with {"a.b"}, candidate "a.b.c"
        // starts with "a.b" and is skipped, while candidate "a" removes "a.b" and is added.
        for (String name : packages) {
            boolean addPackageName = true;
            for (String prefix : this.packagePrefixes) {
                if (name.startsWith(prefix)) {
                    addPackageName = false;
                    continue;
                }
                if (prefix.startsWith(name)) {
                    this.packagePrefixes.remove(prefix);
                }
                break;
            }
            if (addPackageName) {
                this.packagePrefixes.add(name);
            }
        }
    }

    @Override
    public final String describeException(String msg, Throwable t) {
        // Walks getCause() to the innermost throwable; its class name leads the summary.
        Throwable rootCause = t;
        while (rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
        }
        // Same walk again; the frames searched below come from the innermost cause, not from the
        // outer throwable.
        Throwable target = t;
        while (target.getCause() != null) {
            target = target.getCause();
        }
        StackTraceElement relevantCode = null;
        StackTraceElement[] stackTrace = target.getStackTrace();
        // A null or empty trace leaves relevantCode null, so the summary gets no location part.
        if (stackTrace != null && stackTrace.length != 0) {
            for (StackTraceElement s : stackTrace) {
                String className = s.getClassName();
                for (String prefix : this.packagePrefixes) {
                    if (className.startsWith(prefix)) {
                        relevantCode = s;
                        break;
                    }
                }
                if (relevantCode != null) {
                    break;
                }
            }
            // When no frame matches a prefix, the top frame of the trace is used instead.
            if (relevantCode == null) {
                relevantCode = stackTrace[0];
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(rootCause.getClass().getSimpleName());
        if (relevantCode != null) {
            String[] classNameSegments = relevantCode.getClassName().split("\\.");
            byte b = encodedStrings[22];
            String fileLocation = String.format(" (@%s:%s:%s)", classNameSegments != null && classNameSegments.length > 0 ? classNameSegments[classNameSegments.length - 1] : decodeString(b, b - 1, b - 1), relevantCode.getMethodName(), relevantCode.getLineNumber());
            sb.append(fileLocation);
        }
        if (msg != null) {
            sb.append(String.format(" {%s}", msg));
        }
        return sb.toString();
    }

    // Rebuilds an obfuscated string from the deltas stored in encodedStrings.
    private static String decodeString(int key1, int key2, int key3) {
        int pos = 0;
        int length = (key2 * 9) + 7;
        int index = (key1 * 15) + 4;
        byte[] source = encodedStrings;
        int value = 117 - (key3 * 39);
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = last + index++;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value += source[index];
            index++;
        }
    }
}
