package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background tasks, one at a time, off the main thread.
 */
public final class TaskScheduler {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract static class Task implements Runnable {
        final String id;
        final int delay;
        final String serial;

        public Task(String id, int delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public abstract void execute();

        @Override
        public final void run() {
            execute();
        }
    }

    public static void execute(Task task) {
        executor.submit(task);
    }
}
