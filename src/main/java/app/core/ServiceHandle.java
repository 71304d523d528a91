package app.core;

import java.util.HashMap;

/**
 * Takes a tracker's merged hit and completes it for dispatch.
 */
abstract class ServiceHandle {
    abstract void populateParams(HashMap params);
}
