package app.core;

import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordCompat {

    /**
     * Each helper casts to AccessibilityRecord, so any other object throws ClassCastException.
     */
    public static void setFromIndex2(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    public static void setItemCount2(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    public static void setScrollable2(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    public static void setToIndex2(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }

    /**
     * Returned as Object so callers need no AccessibilityRecord type.
     */
    public static Object obtain() {
        return AccessibilityRecord.obtain();
    }
}
