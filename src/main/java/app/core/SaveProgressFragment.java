package app.core;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.TextView;

/**
 * The save page's progress part: its error dialog, its settings and its progress line.
 */
abstract class SaveProgressFragment extends Fragment {
    AlertDialog dialog;
    SharedPreferences prefs;
    TextView progressText;

    abstract void refreshState();

    /** A byte count as B, KB, MB or GB with one decimal. */
    static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f %s", size, units[unit]);
    }
}
