/*
 * Draws a card with the platform's own elevation and outline clipping, keeping color, radius and
 * padding in a CardBackgroundDrawable that initialize installs on the host. Every later call reads
 * that drawable back from the host's background, so initialize must run first. Shadow-size changes
 * are stored in the drawable, then invalidateCard turns them into host padding.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

/**
 * Card rendering that relies on the view's own elevation and outline clipping.
 */
public class CardElevationDelegate implements CardBackgroundRenderer {

  /**
   * Throws ClassCastException when the host background is not a CardBackgroundDrawable.
   */
  public final CardBackgroundDrawable getShadowDelegate(CardHost cardView) {
    return (CardBackgroundDrawable) cardView.getCardBackground();
  }

  @Override
  public void initialize(
      CardHost cardView,
      Context context,
      ColorStateList backgroundColor,
      float radius,
      float elevation,
      float maxElevation) {
    CardBackgroundDrawable backgroundDrawable = new CardBackgroundDrawable(backgroundColor, radius);
    cardView.setCardBackground(backgroundDrawable);
    View view = cardView.getCardView();
    view.setClipToOutline(true);
    view.setElevation(elevation);
    setShadowSize(cardView, maxElevation);
  }

  @Override
  public void resetCache() {
    // empty
  }

  @Override
  public void setShadowSize(CardHost cardView, float shadowSize) {
    getShadowDelegate(cardView).setPadding(shadowSize, cardView.getUseCompatPadding(), cardView.getPreventCornerOverlap());
    invalidateCard(cardView);
  }

  @Override
  public void setRadius(CardHost cardView, float radius) {
    getShadowDelegate(cardView).setRadius(radius);
  }

  /**
   * Delegates to getElevation2, which returns the drawable's radius; getMaxElevation doubles that,
   * e.g. radius 8 gives 16.
   */
  @Override
  public float getRadius(CardHost cardView) {
    return getElevation2(cardView);
  }

  @Override
  public void updatePadding(CardHost cardView) {
    // Re-applies the padding already stored, so only the compat-padding and corner-overlap flags
    // can change the outcome.
    setShadowSize(cardView, getMinWidth(cardView));
  }

  @Override
  public float getElevation2(CardHost cardView) {
    return getShadowDelegate(cardView).getRadius();
  }

  @Override
  public void setBackgroundColor(CardHost cardView, ColorStateList color) {
    getShadowDelegate(cardView).setColor(color);
  }

  @Override
  public ColorStateList getBackgroundColor(CardHost cardView) {
    return getShadowDelegate(cardView).getColor();
  }

  @Override
  public float getMaxElevation(CardHost cardView) {
    return getElevation2(cardView) * 2;
  }

  @Override
  public float getMinWidth(CardHost cardView) {
    return getShadowDelegate(cardView).getPadding();
  }

  /**
   * Returns the view's elevation, while getMinWidth returns the drawable's padding.
   */
  @Override
  public float getMinHeight(CardHost cardView) {
    return cardView.getCardView().getElevation();
  }

  @Override
  public void prepareCard(CardHost cardView) {
    setShadowSize(cardView, getMinWidth(cardView));
  }


  @Override
  public void setElevation2(CardHost cardView, float elevation) {
    cardView.getCardView().setElevation(elevation);
  }

  @Override
  public void invalidateCard(CardHost cardView) {
    // Without compat padding no space is reserved. Otherwise the stored padding and the radius
    // pass through the ShadowDrawable helpers and are rounded up, e.g. 3.2 becomes 4, giving
    // horizontal and vertical insets.
    if (!cardView.getUseCompatPadding()) {
      cardView.setShadowPadding(0, 0, 0, 0);
    } else {
      float prevShadowSize = getMinWidth(cardView);
      float maxShadowSize = getElevation2(cardView);
      int hPadding = (int) Math.ceil(ShadowDrawable.adjustForShadow(prevShadowSize, maxShadowSize, cardView.getPreventCornerOverlap()));
      int vPadding = (int) Math.ceil(ShadowDrawable.adjustForShadowScaled(prevShadowSize, maxShadowSize, cardView.getPreventCornerOverlap()));
      cardView.setShadowPadding(hPadding, vPadding, hPadding, vPadding);
    }
  }
}
