package app.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Where the analytics thread hands its hits: the remote service, or the local store.
 */
interface ServiceProxy {
    void upload(HashMap params, long timestamp, String pathId, ArrayList collectables);

    void flush();

    void shutdown();

    void start();
}
