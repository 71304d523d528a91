package app.core;

/**
 * Copies shown/hidden into accountChecked. updateVisibility is called only while the fragment has
 * an activity and is added.
 */
final class VisibilityListener implements ProStatusListener {

    private BaseSettingsFragment fragment;

    VisibilityListener(BaseSettingsFragment u61cd1) {
        this.fragment = u61cd1;
    }

    @Override
    public void onPause() {
        this.fragment.accountChecked = false;
        BaseSettingsFragment f = this.fragment;
        if (f.isAdded()) {
            f.updateVisibility(false);
        }
    }

    @Override
    public void onResume() {
        this.fragment.accountChecked = true;
        BaseSettingsFragment f = this.fragment;
        if (f.isAdded()) {
            f.updateVisibility(true);
        }
    }

    /**
     * Pausing only clears the flag and leaves visibility alone.
     */
    @Override
    public void onStop() {
        this.fragment.accountChecked = false;
    }
}
