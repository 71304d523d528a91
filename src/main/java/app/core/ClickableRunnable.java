/*
 * Re-enables the save button, then, only if a host is set, advances it one page and updates its
 * checkmarks.
 */
package app.core;

final class ClickableRunnable implements Runnable {
  private BackupListener owner;
  ClickableRunnable(BackupListener owner) {
      this.owner = owner;
  }
  @Override
  public final void run() {
      owner.saveButton.setClickable(true);
      if (owner.host != null) {
          owner.host.nextPage();
          owner.host.updateCheckmarks();
      }
  }
}
