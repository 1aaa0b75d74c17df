/*
 * Builds three float keyframe animations for a stroke's dash length, gap length and dash offset,
 * and adds them to the owning layer. It relays every value change from any of them to its own
 * listener list. Consumers register through addUpdateListener and read the animations and the line
 * cap type through the getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DashPatternContent implements Content, BaseKeyframeAnimation.AnimationListener {
  public final String name;
  public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
  public final BaseKeyframeAnimation<?, Float> dashLengthAnimation;
  public final BaseKeyframeAnimation<?, Float> gapLengthAnimation;
  public final BaseKeyframeAnimation<?, Float> dashOffsetAnimation;
  public final StrokeDashShape.LineCapType type;

  public DashPatternContent(BaseLayer layer, StrokeDashShape stroke) {
    name = stroke.getName();
    type = stroke.getType();
    dashLengthAnimation = stroke.getDashLength().createAnimation();
    gapLengthAnimation = stroke.getGapLength().createAnimation();
    dashOffsetAnimation = stroke.getDashOffset().createAnimation();

    layer.addAnimation(dashLengthAnimation);
    layer.addAnimation(gapLengthAnimation);
    layer.addAnimation(dashOffsetAnimation);

    // Subscribing to all three means a change in any one of them fires onValueChanged once for
    // that animation.
    dashLengthAnimation.addUpdateListener(this);
    gapLengthAnimation.addUpdateListener(this);
    dashOffsetAnimation.addUpdateListener(this);
  }

  @Override public void onValueChanged() {
    // The size is re-read on each pass, so a listener added while notifications are running is
    // reached in the same pass.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Do nothing.
  }

  public void addUpdateListener(BaseKeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  public BaseKeyframeAnimation<?, Float> getGapLengthAnimation() {
    return gapLengthAnimation;
  }

  public BaseKeyframeAnimation<?, Float> getDashOffsetAnimation() {
    return dashOffsetAnimation;
  }

  public BaseKeyframeAnimation<?, Float> getDashLengthAnimation() {
    return dashLengthAnimation;
  }

  public StrokeDashShape.LineCapType getType() {
    return type;
  }
}
