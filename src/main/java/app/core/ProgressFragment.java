/*
 * Base class for the boost page. It owns the preferences, a BrightnessController (requests) and an
 * AppComponents, and reacts to their two completion callbacks. startBoost clears both flags, shows
 * the running state, stops requests and starts appComponents. BoostScanListener sets scanDone and
 * BoostActionListener sets scanFinished, and the one that reports second calls finishTasks.
 * finishTasks stores the current time under a preference key, then posts a completion task and a
 * reset task with a randomized delay. showReturnState reads that stored time to show when the last
 * boost ran.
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
 * A fragment to show boost page in screen slider.
 */
public class ProgressFragment extends Fragment {

  /**
   * With the value 169, decodeSeed & 7 is 1, so every preference-key lookup calls decodeString(1,
   * 1, 0).
   */
  static int decodeSeed = 169;
  protected ImageView icon;
  protected TextView button;
  boolean scanFinished;
  SharedPreferences preferences;
  protected ImageView checkIcon;
  protected ProgressBar progressBar;
  protected TextView progressText;
  protected FixItApplication_ app;
  PageHost listener;
  AppComponents appComponents;
  BrightnessController requests;
  boolean scanDone;
  /**
   * Minimum wait before the completion task. finishTasks adds 0 to 1999 ms of random extra delay.
   */
  long baseDelay = 1500L;

  /**
   * Built by the field initializers, so both listeners exist before onCreate hands them to the
   * controllers.
   */
  private BoostScanListener scanListener = new BoostScanListener(this);

  private BoostActionListener actionListener = new BoostActionListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // getActivity must be non-null here. The cast to AppContext throws ClassCastException if the
    // hosting activity does not implement that type.
    this.preferences = DeviceIds.getDefaultPreferences(getActivity());
    requests = new BrightnessController((AppContext) getActivity());
    this.requests.setListener(this.scanListener);
    this.appComponents = new AppComponents(getActivity());
    this.appComponents.setListener(this.actionListener);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Attaching to an activity that is not a PageHost throws ClassCastException at this cast.
    this.listener = ((PageHost) activity);
  }

  protected final void showReturnState()
  {
    // requests is started every time views are bound, before the stored time is checked.
    requests.start();
    // finishTasks writes this same key. When the key is present, the check icon, the elapsed-time
    // text and the green button show the last run.
    if (this.preferences.contains(decodeString(decodeSeed & 7, decodeSeed & 7, -1 + (decodeSeed & 7)))) {
      checkIcon.setVisibility(View.VISIBLE);
      progressText.setText(getActivity().getString(R.string.frag_boost_progress_return, DeviceIds.formatElapsedTime(this.preferences.getLong(decodeString(decodeSeed & 7, decodeSeed & 7, -1 + (decodeSeed & 7)), System.currentTimeMillis()))));

      button.setBackgroundResource(R.drawable.button_green);
    }
  }

  protected final void startBoost() {
    app.trackEventWithParams(decodeString(0, 0, 0), null);

    // Both flags start false, so finishTasks runs only after both listeners have reported for this
    // run.
    scanDone = false;
    scanFinished = false;
    progressText.setText(R.string.frag_boost_progress_running);

    progressBar.setVisibility(View.VISIBLE);
    icon.setVisibility(View.INVISIBLE);
    // The button is disabled for the run. onBoostClick checks isClickable, so further clicks do
    // not start a second run.
    this.button.setClickable(false);
    this.button.setBackgroundResource(R.drawable.button_state_grey);
    // requests stays stopped while appComponents runs. BoostScanListener starts it again when it
    // reports.
    this.requests.stop();
    this.appComponents.onStart();
  }

  protected final void onBoostClick()
  {
    if (this.button.isClickable()) {
      startBoost();
    }
  }


  public static BoostFragment newInstance()
  {
    return new BoostFragment();
  }

  // Called once both the scan and the action have reported back.
  static void finishTasks(ProgressFragment fragment)
  {
    // commit writes the finish time synchronously, and showReturnState later reads it.
    SharedPreferences.Editor editor = fragment.preferences.edit();
    editor.putLong(decodeString(decodeSeed & 7, decodeSeed & 7, -1 + (decodeSeed & 7)), System.currentTimeMillis()).commit();
    // Example: with baseDelay 1500 and a random draw of 700, the completion task runs after 2200
    // ms and the reset task after 4200 ms.
    long delay = fragment.baseDelay + new Random().nextInt(2000);
    // new Handler() binds to the calling thread's Looper, so this method must run on a thread that
    // has one, such as the main thread.
    new Handler().postDelayed(new BoostCompleteTask(fragment), delay);
    new Handler().postDelayed(new BoostResetTask(fragment), 2000L + delay);
  }

    private static final byte[] encodedText = { 15, 59, 52, 114, -30, 15, 11, 14, -30, 15, 11, 14, 30, 16 };

    /**
     * Builds the string byte by byte from encodedText. The length is 5 + 2*lengthKey and reading
     * starts at position 4 + 4*offsetKey. The first byte is 66 + 4*valueKey, and each later byte
     * is the previous one minus the table entry plus 15. For the key call (1, 1, 0) that gives 7
     * bytes, read from positions 8 to 13.
     */
    private static String decodeString(int lengthKey, int offsetKey, int valueKey)
    {
        int pos;
        byte[] content = encodedText;
        int result = 66 + (valueKey << 2);
        byte[] buffer = new byte[5 + (lengthKey << 1)];
        int index = 0; pos = 4 + (offsetKey << 2);
        if (content == null) {
            result = -buffer.length + 15 + pos;
            pos++;
        }
        while (true) {
            buffer[(index++)] = ((byte)result);
            if (index == buffer.length) {
                break;
            }
            result = -content[pos] + 15 + result; pos++;
        }

        // The String(byte[], int hibyte) constructor makes each char from one byte, with a zero
        // high byte.
        return new String(buffer, 0);
    }
}
