package app.core;

import android.view.View;
import android.widget.Toast;

import com.solvivia.it.R;

final class BoostCompleteTask implements Runnable {
    private ProgressFragment screen;

    BoostCompleteTask(ProgressFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.checkIcon.setVisibility(View.VISIBLE);
        screen.progressText.setText(R.string.frag_boost_progress_complete);
        screen.progressBar.setVisibility(View.INVISIBLE);
        screen.icon.setVisibility(View.VISIBLE);
        screen.button.setBackgroundResource(R.drawable.button_green);
        screen.button.setText(R.string.frag_boost_button_complete);
        try {
            Toast.makeText(screen.getActivity(), R.string.frag_boost_progress_complete, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }
}
