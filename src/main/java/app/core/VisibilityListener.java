/*
 * Mirrors pro-status lifecycle events onto a BaseSettingsFragment. onResume sets accountChecked
 * and shows, onPause clears it and hides, and onStop only clears the flag. The visibility update
 * runs only while the fragment is added.
 */
package app.core;

final class VisibilityListener implements ProStatusListener {

    private BaseSettingsFragment fragment;

    VisibilityListener(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPause() {
        // The flag changes even when the fragment is detached, so it is current when the fragment
        // is added again.
        this.fragment.accountChecked = false;
        if (this.fragment.isAdded()) {
            this.fragment.updateVisibility(false);
        }
    }

    @Override
    public void onResume() {
        this.fragment.accountChecked = true;
        if (this.fragment.isAdded()) {
            this.fragment.updateVisibility(true);
        }
    }

    @Override
    public void onStop() {
        this.fragment.accountChecked = false;
    }
}
