package app.core;

final class CleanScanListener
  implements BackupCallback
{
  CleanScanListener(CleanProgressFragment fragment)
  {
    this.fragment = fragment;
  }

  private CleanProgressFragment fragment;

  @Override
  public final void onDone()
  {
    // The callback that arrives second, with running and finished both set, calls finishTasks.
    this.fragment.running = true;
    this.fragment.actionRunner.onStop();
    if ((this.fragment.running) && (this.fragment.finished))
      CleanProgressFragment.finishTasks(this.fragment);
  }
}
