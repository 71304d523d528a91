/*
 * Runnable that calls reload on the SavePageFragment given at construction.
 */
package app.core;

final class DeferredReloadTask implements Runnable {
    private SavePageFragment owner;

    DeferredReloadTask(SavePageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.reload();
    }
}
