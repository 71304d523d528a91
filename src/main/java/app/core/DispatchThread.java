package app.core;

import java.util.concurrent.BlockingQueue;

/**
 * The cache side of the request queue: it puts requests that need the network on the network
 * queue.
 */
final class DispatchThread {
    final BlockingQueue<Request> queue;

    DispatchThread(BlockingQueue<Request> queue) {
        this.queue = queue;
    }
}
