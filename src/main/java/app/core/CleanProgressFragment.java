/*
 * Runs a cache cleanup and a search-history clear together, then shows progress and how long ago
 * the last completed run finished. onCreate wires the two worker objects to listener objects that
 * hold this fragment. startClean puts the UI into a busy state and starts both jobs.
 * completeClean, called with the fragment, stores the finish time and schedules two delayed
 * follow-up runnables, and showLastCleanResult reads that time back under the same decoded
 * preference key. The host activity must implement PageHost, and the view fields must be bound
 * before the UI methods run.
 */
package app.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

import java.util.Random;

/**
 * Runs the cache and history cleanup and shows when it last ran.
 */
public class CleanProgressFragment extends Fragment {
    /**
     * Source bytes for decodeString; the preference key and the tracking event name are rebuilt
     * from them at run time.
     */
    static final byte[] encodedBytes = {22, 7, 68, -84, 25, -23, -20, -3, 25, -23, -20, -3, -25, -17};
    protected FixItApplication_ app;
    SharedPreferences prefs;
    protected ImageView doneIcon;
    protected ProgressBar progressBar;
    protected ImageView iconView;
    protected TextView statusText;
    protected TextView actionButton;
    PageHost host;
    CacheController cleanTask;
    /**
     * Base wait in ms before the completion step; completeClean adds 0 to 1999 ms of random jitter
     * on top.
     */
    long delayMillis = 2000L;
    boolean finished;
    BrowserHistoryManager saveTask;
    boolean running;
    /**
     * Both listeners capture this fragment at construction and are attached to the workers in
     * onCreate.
     */
    private CleanScanListener cleanListener = new CleanScanListener(this);
    private CleanActionListener saveListener = new CleanActionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = DeviceIds.getDefaultPreferences(getActivity());
        cleanTask = new CacheController(getActivity());
        cleanTask.setListener(cleanListener);
        saveTask = new BrowserHistoryManager(getActivity());
        saveTask.setListener(saveListener);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with ClassCastException if the host activity does not implement PageHost.
        host = (PageHost) activity;
    }

    /**
     * Needs onCreate and the view fields to have run first. The finished state is shown only if
     * completeClean has stored a timestamp at some point; the current time used as getLong's
     * default would read as zero elapsed.
     */
    protected final void showLastCleanResult() {
        cleanTask.scanCacheSizes();
        saveTask.clearAll();
        if (prefs.contains(decodeString(1, -encodedBytes[7]))) {
            doneIcon.setVisibility(View.VISIBLE);
            statusText.setText(getActivity().getString(R.string.frag_clean_progress_return, DeviceIds.formatElapsedTime(prefs.getLong(decodeString(1, -encodedBytes[7]),
                    System.currentTimeMillis()))));
            actionButton.setBackgroundResource(R.drawable.button_green);
        }
    }


    /**
     * The button is made unclickable and grey, so onActionClicked ignores taps while it stays that
     * way. Both jobs report back through cleanListener and saveListener.
     */
    protected final void startClean() {
        app.trackEventWithParams(decodeString(0, -1), null);
        statusText.setText(R.string.frag_clean_progress_running);
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.INVISIBLE);
        actionButton.setClickable((false));
        actionButton.setBackgroundResource(R.drawable.button_state_grey);
        running = false;
        cleanTask.clearCache();
        finished = false;
        saveTask.clearSearchHistory();
    }

    protected final void onActionClicked() {
        // The clickable check stops a second tap from starting an overlapping run.
        if (actionButton.isClickable())
            startClean();
    }

    public static CleanFragment newInstance() {
        return new CleanFragment();
    }

    /** Stores the clean time and schedules the two follow-up steps after a randomized delay. */
    static void completeClean(CleanProgressFragment fragment) {
        fragment.prefs.edit().putLong(decodeString(1, -encodedBytes[7]), System.currentTimeMillis()).commit();
        // Example: if nextInt(2000) returns 500, the completion runnable fires after 2000 + 500 =
        // 2500 ms and the reset runnable after 4500 ms.
        long delay = fragment.delayMillis + new Random().nextInt(2000);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new CleanCompleteRunnable(fragment), delay);
        new Handler().postDelayed(new CleanResetRunnable(fragment), 2000L + delay);
    }

    /**
     * Builds a string of p1 * 2 + 5 chars. The first char is 67, and each following char adds
     * encodedBytes[index] + 16, with index starting at p2 + 5. For p1 = 1 the result has 7 chars.
     * The two-argument String constructor gives each byte a zero high byte, so negative bytes
     * become chars 128 to 255.
     */
    static String decodeString(int p1, int p2) {
        int index = p2 + 4;
        int code = 0 + 67;
        int cursor = 0;
        int length = p1 * 2 + 5;
        byte[] data = encodedBytes;
        byte[] buffer = new byte[length];
        if (data == null) {
            code = length + 67 + 16;
        }

        while (true) {
            index++;
            buffer[cursor++] = (byte) code;
            if (cursor == length)
                return new String(buffer, 0);
            code = code + data[index] + 16;
        }
    }
}
