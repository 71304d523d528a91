package app.core;

import java.util.ArrayList;

/**
 * Sends stored hits over the network.
 */
interface HitSender {
    boolean isNetworkAvailable();

    /** Returns how many of the hits, from the first, were handled. */
    int sendHits(ArrayList hits);
}
