/*
 * WebView that passes clicks and touch events to the base class but returns false for each, so the
 * event is reported as not consumed.
 */
package app.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class ClickWebView extends WebView {

    @Override
    public final boolean performClick() {
        super.performClick();
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        return false;
    }

    public ClickWebView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }
}
