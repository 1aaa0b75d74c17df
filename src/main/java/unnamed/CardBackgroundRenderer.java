/*
 * Contract for managing a card's background color, corner radius, elevation, padding and minimum
 * size; every method except resetCache takes the CardHost to act on, so one implementation
 * instance can serve many cards.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

public interface CardBackgroundRenderer {
    /**
     * Receives the starting background color, corner radius, elevation and maximum elevation
     * together in one call.
     */
    void initialize(CardHost card, Context context, ColorStateList backgroundColor, float radius,
            float elevation, float maxElevation);

    void setBackgroundColor(CardHost card, ColorStateList color);

    ColorStateList getBackgroundColor(CardHost card);

    void setRadius(CardHost card, float radius);

    float getRadius(CardHost card);

    void setElevation2(CardHost card, float elevation);

    float getElevation2(CardHost card);

    float getMaxElevation(CardHost card);

    float getMinWidth(CardHost card);

    float getMinHeight(CardHost card);

    void updatePadding(CardHost card);

    void setShadowSize(CardHost card, float elevation);

    void invalidateCard(CardHost card);

    void prepareCard(CardHost card);

    void resetCache();
}
