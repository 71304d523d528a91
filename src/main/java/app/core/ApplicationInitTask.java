package app.core;

import com.solvivia.it.FixItApplication_;

public final class ApplicationInitTask extends TaskScheduler.Task {

    private FixItApplication_ application;

    public ApplicationInitTask(FixItApplication_ application, String name, int priority,
            String targetThread) {
        // priority is not forwarded; the task is always registered with 0.
        super(name,0, targetThread);
        this.application = application;
    }

    @Override
    public final void execute() {
        try {
            FixItApplication_.init(this.application);
        } catch (Throwable ex) {
            Thread currentThread = Thread.currentThread();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(currentThread, ex);
        }
    }
}
