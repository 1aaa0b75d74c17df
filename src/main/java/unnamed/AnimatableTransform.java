/*
 * Holds the animatable parts of a layer transform (anchor point, position, rotation, scale,
 * opacity, skew and skew angle) as final public fields with matching getters, and turns them into
 * a TransformKeyframeAnimation built from this object. As a ContentFactory it yields no drawable
 * content, since createContent returns null.
 */
package unnamed;

import android.graphics.PointF;

public class AnimatableTransform implements ContentFactory {

  public final AnimatableAnchorPoint anchorPoint;
  public final CacheProvider<PointF, PointF> position;
  public final ScaleAnimation rotation;
  public final FloatAnimatable2 scale;
  public final ReportBinder opacity;

  public final FloatAnimatable2 skew;
  public final FloatAnimatable2 skewAngle;

  public AnimatableTransform() {
    // Fills every slot with a new default instance; the position slot also takes an
    // AnimatableAnchorPoint, which is accepted here as a CacheProvider of PointF to PointF.
    this(new AnimatableAnchorPoint(), new AnimatableAnchorPoint(),
        new ScaleAnimation(), new FloatAnimatable2(),
        new ReportBinder(), new FloatAnimatable2(),
        new FloatAnimatable2());
  }

  public AnimatableTransform(AnimatableAnchorPoint anchorPoint, CacheProvider<PointF, PointF> position,
                             ScaleAnimation rotation, FloatAnimatable2 scale,
                             ReportBinder opacity,
                             FloatAnimatable2 skew, FloatAnimatable2 skewAngle) {
    this.anchorPoint = anchorPoint;
    this.position = position;
    this.rotation = rotation;
    this.scale = scale;
    this.opacity = opacity;

    this.skew = skew;
    this.skewAngle = skewAngle;
  }

  @Override
  public Content createContent(LottieDrawable drawable, BaseLayer layer) {
    return null;
  }

  public TransformKeyframeAnimation createAnimation() {
    // Passes this whole object, so the animation reads all seven properties from the same
    // instance.
    return new TransformKeyframeAnimation(this);
  }

  public AnimatableAnchorPoint getAnchorPoint() {
    return anchorPoint;
  }

  public FloatAnimatable2 getSkewAngle() {
    return skewAngle;
  }

  public ReportBinder getOpacity() {
    return opacity;
  }

  public CacheProvider<PointF, PointF> getPosition() {
    return position;
  }

  public FloatAnimatable2 getScale() {
    return scale;
  }

  public ScaleAnimation getRotation() {
    return rotation;
  }

  public FloatAnimatable2 getSkew() {
    return skew;
  }
}
