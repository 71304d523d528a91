/*
 * Forwards directly to VelocityTracker's pointer-id getters; VelocityTrackerCompat reaches it
 * through HoneycombImpl.
 */
package app.core;

import android.view.VelocityTracker;

class VelocityTrackerHelper {
    
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }
    
    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
