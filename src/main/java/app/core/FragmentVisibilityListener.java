/*
 * Mirrors lifecycle events onto a dialog fragment's online flag: pause and stop mark it offline
 * and notify its list, resume marks it online and refreshes the list, each only while the fragment
 * is attached.
 */
package app.core;

final class FragmentVisibilityListener implements ProStatusListener {
  private ThreatRepairDialog fragment;

  FragmentVisibilityListener(ThreatRepairDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPause() {
    fragment.online = false;
    if (fragment.isAdded()) {
      fragment.notifyListChanged();
    }
  }

  @Override
  public final void onResume() {
    fragment.online = true;
    if (fragment.isAdded()) {
      fragment.refreshList();
    }
  }

  @Override
  public final void onStop() {
    fragment.online = false;
    if (fragment.isAdded()) {
      fragment.notifyListChanged();
    }
  }
}
