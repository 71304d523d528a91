/*
 * Static wrappers over the per-pointer accessors of MotionEvent, which map pointer ids to their
 * current positions in the event and read coordinates at a position.
 */
package app.core;

import android.view.MotionEvent;

class PointerAccess {
    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int pointerIdAt(MotionEvent event, int position) {
        return event.getPointerId(position);
    }

    public static float xAt(MotionEvent event, int position) {
        return event.getX(position);
    }

    public static float yAt(MotionEvent event, int position) {
        return event.getY(position);
    }
}
