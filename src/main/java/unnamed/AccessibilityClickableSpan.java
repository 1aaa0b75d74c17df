/*
 * Turns a tap on a span of text into an accessibility action. Clicking it puts the span id into a
 * Bundle and passes that Bundle with the stored action id to the handler's performAction, so one
 * handler can serve many spans.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int actionId;
    public final AccessibilityNodeWrapper clickHandler;
    public final int spanId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeWrapper clickHandler, int actionId) {
        this.spanId = spanId;
        this.clickHandler = clickHandler;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.clickHandler.performAction(this.actionId, bundle);
    }
}
