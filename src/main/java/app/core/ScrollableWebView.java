/*
 * A WebView that reports whether its content can still scroll vertically in a given direction.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class ScrollableWebView extends WebView {
    public ScrollableWebView(Context context) {
        super(context);
    }

    public ScrollableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A negative direction asks about scrolling up, anything else about scrolling down. The
     * scrollable range is content height minus visible height; with 1000 and 400 it is 600, so
     * offset 599 reports no room downward, and offset 0 reports no room upward. When content fits
     * exactly, the range is 0 and the answer is false both ways.
     */
    public final boolean hasVerticalScrollRoom(int direction) {
        int offset = this.computeVerticalScrollOffset();
        int range;
        if ((range = this.computeVerticalScrollRange() - this.computeVerticalScrollExtent()) == 0) {
            return false;
        } else {
            return direction < 0 ? offset > 0 : offset < range - 1;
        }
    }
}
