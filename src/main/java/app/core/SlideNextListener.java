/*
 * Click listener that, on any click, makes the slide activity select its third page through
 * selectThirdPage.
 */
package app.core;

import android.view.View;

import com.solvivia.it.ScreenSlideActivity_;

public final class SlideNextListener implements View.OnClickListener {
  private ScreenSlideActivity_ activity;
  public SlideNextListener(ScreenSlideActivity_ activity) {
      this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    activity.selectThirdPage();
  }
}
