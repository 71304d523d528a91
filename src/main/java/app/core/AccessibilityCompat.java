package app.core;

import android.view.View;

/**
 * A view's accessibility delegate: ViewCompat hands its platform bridge to the view.
 */
public class AccessibilityCompat {
    private final Object bridge = new View.AccessibilityDelegate();

    Object getBridge() {
        return bridge;
    }
}
