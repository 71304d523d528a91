package app.core;

final class BoostResetTask implements Runnable {
    private ProgressFragment fragment;

    BoostResetTask(ProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.button.setClickable(true);
        if (this.fragment.listener != null) {
            this.fragment.listener.reset();
            this.fragment.listener.refresh();
        }
    }
}
