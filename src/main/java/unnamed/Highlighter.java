/*
 * Touch-aware highlight that reacts to state codes and to inset changes from a prompt builder.
 */
package unnamed;

import android.graphics.Rect;

public abstract class Highlighter implements Touchable {

    public abstract void onStateChanged(int what);
    public abstract void onInsetsChanged(PromptBuilder builder, boolean isIncludingShelf, Rect insets);


}
