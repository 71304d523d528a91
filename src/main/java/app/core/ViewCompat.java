/*
 * Picks one view helper implementation by SDK level when the class loads, and forwards each public
 * static call to it. The implementations form a chain of subclasses, one per API level. Each
 * overrides only the calls its level can delegate to a version-specific helper and inherits the
 * rest, so older devices fall back to delayed posting and inert accessibility defaults.
 */
package app.core;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

public class ViewCompat {

    /**
     * Contract fulfilled by every level-specific implementation; the public statics call only
     * through this.
     */
    interface ViewCompatImpl {
        void postInvalidateOnAnimation(View view);

        void postOnAnimation(View view, Runnable runnable);

        boolean performAccessibilityAction(View view, int i);

        boolean isAccessibilityAction(View view, int i);

        void setAccessibilityDelegate(View view, AccessibilityCompat accessibilityCompat);

        int getAccessibilityLiveRegion(View view);

        int getImportantForAccessibility(View view);

        void setImportantForAccessibility(View view, int i);

        void setLayerType(View view, int i, Paint paint);
    }

    static class ViewCompatBaseImpl implements ViewCompatImpl {
        ViewCompatBaseImpl() {
        }

        /**
         * Without frame-synced invalidation, the base schedules a plain delayed invalidate using
         * getDelay().
         */
        public void postInvalidateOnAnimation(View view) {
            view.postInvalidateDelayed(getDelay());
        }

        public void postOnAnimation(View view, Runnable runnable) {
            view.postDelayed(runnable, getDelay());
        }

        /**
         * Delay in milliseconds used by both posting fallbacks; subclasses from API 11 up take it
         * from ViewCompatHC instead.
         */
        long getDelay() {
            return 10;
        }

        /**
         * Accessibility actions are unsupported here, so both queries report false and the
         * delegate setter ignores its argument.
         */
        public boolean performAccessibilityAction(View view, int action) {
            return false;
        }

        public boolean isAccessibilityAction(View view, int action) {
            return false;
        }

        public void setAccessibilityDelegate(View view, AccessibilityCompat accessibilityDelegate) {
        }

        /**
         * Base answers are fixed constants, no live region and not important for accessibility,
         * whatever the view's own settings.
         */
        @Override
        public int getAccessibilityLiveRegion(View view) {
            return View.ACCESSIBILITY_LIVE_REGION_NONE;
        }

        @Override
        public int getImportantForAccessibility(View view) {
            return View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        }

        @Override
        public void setImportantForAccessibility(View view, int mode) {
        }

        /**
         * Layer type changes are ignored until the API 11 implementation.
         */
        @Override
        public void setLayerType(View view, int layerType, Paint paint) {
        }
    }

    /**
     * Adds nothing, so it behaves like the base implementation.
     */
    static class ViewCompatEarlyImpl extends ViewCompatBaseImpl {
    }

    static class ViewCompatApi9Impl extends ViewCompatEarlyImpl {
        ViewCompatApi9Impl() {
        }

        /**
         * From API 9 up, importance is read through ViewCompatGB rather than the base constant.
         */
        @Override
        public int getImportantForAccessibility(View view) {
            return ViewCompatGB.getImportantForAccessibility(view);
        }
    }

    static class ViewCompatApi11Impl extends ViewCompatApi9Impl {
        ViewCompatApi11Impl() {
        }

        long getDelay() {
            return ViewCompatHC.getDelay();
        }

        @Override
        public void setLayerType(View view, int layerType, Paint paint) {
            ViewCompatHC.setLayerType(view, layerType, paint);
        }
    }

    static class ViewCompatApi14Impl extends ViewCompatApi11Impl {
        ViewCompatApi14Impl() {
        }

        @Override
        public boolean performAccessibilityAction(View view, int action) {
            return ViewCompatICS.performAccessibilityAction(view, action);
        }

        @Override
        public boolean isAccessibilityAction(View view, int action) {
            return ViewCompatICS.isAccessibilityAction(view, action);
        }

        /**
         * Passes the delegate's bridge object, so the delegate must not be null from API 14 up.
         */
        @Override
        public void setAccessibilityDelegate(View view, AccessibilityCompat accessibilityDelegate) {
            ViewCompatICS.setAccessibilityDelegate(view, accessibilityDelegate.getBridge());
        }
    }

    static class ViewCompatApi16Impl extends ViewCompatApi14Impl {
        ViewCompatApi16Impl() {
        }

        /**
         * From API 16 up, posting, invalidation, the live region and setting importance go through
         * ViewCompatJB, so the fixed delay no longer applies to these calls.
         */
        @Override
        public void postInvalidateOnAnimation(View view) {
            ViewCompatJB.postInvalidateOnAnimation(view);
        }

        @Override
        public void postOnAnimation(View view, Runnable runnable) {
            ViewCompatJB.postOnAnimation(view, runnable);
        }

        @Override
        public int getAccessibilityLiveRegion(View view) {
            return ViewCompatJB.getAccessibilityLiveRegion(view);
        }

        @Override
        public void setImportantForAccessibility(View view, int mode) {
            ViewCompatJB.setImportantForAccessibility(view, mode);
        }
    }

    /**
     * The API 17 and API 19 classes add no overrides, so they behave exactly like the API 16 one.
     */
    static class ViewCompatApi17Impl extends ViewCompatApi16Impl {
        ViewCompatApi17Impl() {
        }
    }

    static class ViewCompatApi19Impl extends ViewCompatApi17Impl {
        ViewCompatApi19Impl() {
        }
    }

    /**
     * Chosen once in the static block and shared by all calls.
     */
    static ViewCompatImpl impl;

    static {
        // Checks run from the newest level down, so the first match wins: SDK_INT 18 is below
        // KITKAT (19) but at least JELLY_BEAN_MR1 (17), which gives ViewCompatApi17Impl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new ViewCompatApi19Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            impl = new ViewCompatApi17Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new ViewCompatApi16Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new ViewCompatApi14Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new ViewCompatApi11Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            impl = new ViewCompatApi9Impl();
        } else {
            impl = new ViewCompatBaseImpl();
        }
    }

    /**
     * Each static below only forwards to impl, so the behaviour on a device is fixed by which
     * implementation the static block chose.
     */
    public static void postInvalidateOnAnimation(View view) {
        impl.postInvalidateOnAnimation(view);
    }

    public static void postOnAnimation(View view, Runnable action) {
        impl.postOnAnimation(view, action);
    }

    public static boolean performAccessibilityAction(View view, int action) {
        return impl.performAccessibilityAction(view, action);
    }

    public static boolean isAccessibilityAction(View view, int action) {
        return impl.isAccessibilityAction(view, action);
    }

    public static void setAccessibilityDelegate(View view, AccessibilityCompat accessibilityDelegate) {
        impl.setAccessibilityDelegate(view, accessibilityDelegate);
    }

    public static int getAccessibilityLiveRegion(View view) {
        return impl.getAccessibilityLiveRegion(view);
    }

    public static int getImportantForAccessibility(View view) {
        return impl.getImportantForAccessibility(view);
    }

    public static void setImportantForAccessibility(View view, int mode) {
        impl.setImportantForAccessibility(view, mode);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        impl.setLayerType(view, layerType, paint);
    }
}
