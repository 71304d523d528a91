package app.core;

import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordCompat {

    /**
     * Each helper casts to AccessibilityRecord, so any other object throws ClassCastException.
     */
    public static void setFromIndex(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    public static void setItemCount(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    public static void setScrollable(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    public static void setToIndex(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }

    /**
     * Returned as Object so callers need no AccessibilityRecord type.
     */
    public static Object obtain() {
        return AccessibilityRecord.obtain();
    }
}
