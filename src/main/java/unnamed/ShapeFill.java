/*
 * Immutable description of a shape fill: a color string, an enabled flag, the Path fill type, and
 * animated color and opacity values. createContent builds a FillContent for the given drawable and
 * layer and passes this object in.
 */
package unnamed;

import android.graphics.Path;

public class ShapeFill implements ContentFactory {
  public final String color;
  public final boolean fillEnabled;
  public final Path.FillType fillType;
  public final AnimatableColorValue colorAnimation;
  public final AnimatableFloatValue opacityAnimation;

  public ShapeFill(String color, boolean fillEnabled, Path.FillType fillType, AnimatableColorValue color1,
            AnimatableFloatValue opacity) {
    this.color = color;
    this.fillEnabled = fillEnabled;
    this.fillType = fillType;
    // The color1 argument becomes the animated color, kept separate from the plain color string.
    this.colorAnimation = color1;
    this.opacityAnimation = opacity;
  }

  public AnimatableColorValue getColorAnimation() {
    return colorAnimation;
  }

  public Path.FillType getFillType() {
    return fillType;
  }

  public String getColor() {
    return color;
  }

  public AnimatableFloatValue getOpacityAnimation() {
    return opacityAnimation;
  }

  @Override public Content createContent(LottieDrawable drawable, BaseLayer layer) {
    return new FillContent(drawable, layer, this);
  }

  @Override public String toString() {
    // The text shows the fillEnabled value; color appears only as a label with no value.
    return "ShapeFill{" +
        "color=, fillEnabled=" + fillEnabled +
        '}';
  }
}
