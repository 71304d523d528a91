/*
 * Switches the clean progress screen to its finished state: shows the done and icon views, hides
 * the progress bar while keeping its layout space, turns the action button green with its
 * completion text, and shows a short toast.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import com.solvivia.it.R;

final class CleanCompleteRunnable implements Runnable {
  private CleanProgressFragment screen;

  CleanCompleteRunnable(CleanProgressFragment screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    screen.doneIcon.setVisibility(View.VISIBLE);
    screen.statusText.setText(R.string.frag_clean_progress_complete);
    screen.progressBar.setVisibility(View.INVISIBLE);
    screen.iconView.setVisibility(View.VISIBLE);
    screen.actionButton.setBackgroundResource(R.drawable.button_green);
    screen.actionButton.setText(R.string.frag_clean_button_complete);
    // Any exception from the toast, such as one caused by a fragment that no longer has an
    // activity, is ignored so the view changes above still stand.
    try {
      Toast.makeText(screen.getActivity(), R.string.frag_clean_progress_complete,
        Toast.LENGTH_SHORT).show();
    } catch (Exception ignored) {
    }
  }
}
