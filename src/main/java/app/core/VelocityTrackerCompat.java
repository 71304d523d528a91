/*
 * The static initializer picks one VelocityImpl by API level when the class loads. The two public
 * getters then forward every call to it. HoneycombImpl passes the pointer id through
 * VelocityTrackerHelper, while BaseImpl ignores it.
 */
package app.core;

import android.os.Build;
import android.view.VelocityTracker;

/**
 * Reads per-pointer velocities from a {@link android.view.VelocityTracker},
 * falling back to the single-pointer values before API level 11.
 */
public class VelocityTrackerCompat {
    /**
     * Assigned once in the static block and never reassigned in this class.
     */
    static VelocityImpl impl;
    
    interface VelocityImpl {
        float getXVelocity(VelocityTracker tracker, int pointerId);
        
        float getYVelocity(VelocityTracker tracker, int pointerId);
    }
    
    static class HoneycombImpl implements VelocityImpl {
        @Override
        public float getXVelocity(VelocityTracker tracker, int pointerId) {
            return VelocityTrackerHelper.getXVelocity(tracker, pointerId);
        }
        
        @Override
        public float getYVelocity(VelocityTracker tracker, int pointerId) {
            return VelocityTrackerHelper.getYVelocity(tracker, pointerId);
        }
    }
    
    /**
     * pointerId is unused here, so every pointer reports the tracker's primary velocity.
     */
    static class BaseImpl implements VelocityImpl {
        @Override
        public float getXVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getXVelocity();
        }
        
        @Override
        public float getYVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getYVelocity();
        }
    }
    
    static {
        // HONEYCOMB is API level 11, the level where the pointer-id getters are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombImpl();
        } else {
            impl = new BaseImpl();
        }
    }
    
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return impl.getXVelocity(tracker, pointerId);
    }
    
    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return impl.getYVelocity(tracker, pointerId);
    }
}
