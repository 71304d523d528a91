package app.core;

final class RetryTask implements Runnable {

    private String key;
    private int mode;

    RetryTask(String s, int i) {
        key = s;
        mode = 1;
    }

    @Override
    public final void run() {
        // Uploads only when the key is not already marked as uploaded for this mode, so running
        // the task again does not send it twice.
        if (!Uploader.isUploaded(key, mode)) {
            Uploader.upload(key, mode);
        }
    }
}
