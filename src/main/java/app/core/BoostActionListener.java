/*
 * Handles completion of the boost action. It sets scanFinished and stops appComponents. Once
 * scanDone is also set, it calls ProgressFragment.finishTasks.
 */
package app.core;

final class BoostActionListener implements DoneListener
{
  BoostActionListener(ProgressFragment fragment)
  {
    this.fragment = fragment;
  }

  private ProgressFragment fragment;

  @Override
  public final void onDone() {
    this.fragment.scanFinished = true;
    this.fragment.appComponents.onStop();
    if ((this.fragment.scanDone) && (this.fragment.scanFinished)) {
      ProgressFragment.finishTasks(this.fragment);
    }
  }
}
