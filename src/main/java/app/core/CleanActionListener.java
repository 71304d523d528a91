package app.core;

final class CleanActionListener
  implements DoneListener
{
  CleanActionListener(CleanProgressFragment fragment)
  {
    this.fragment = fragment;
  }

  private CleanProgressFragment fragment;

  @Override
  public final void onDone()
  {
    // Paired with running, this flag makes whichever callback arrives second run completeClean.
    this.fragment.finished = true;
    this.fragment.saveTask.start();
    if ((this.fragment.running) && (this.fragment.finished))
      CleanProgressFragment.completeClean(this.fragment);
  }
}
