package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The card a CardBackgroundRenderer draws for: its background, its view, its padding settings.
 */
public interface CardHost {
    void setCardBackground(Drawable drawable);

    Drawable getCardBackground();

    View getCardView();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);
}
