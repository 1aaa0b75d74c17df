package unnamed;

import android.view.View;

public abstract class CarouselStrategy {

  // Custom carousel strategies can be created by subclassing CarouselStrategy and overriding
  // createKeylineState()
  public abstract com.google.android.material.carousel.a createKeylineState(
      CarouselState carouselState, View child);

  /**
   * Maps value to 0 at originalMin and 1 at originalMax; for example, with min 10 and max 20,
   * value 15 gives 0.5. Equal bounds divide by zero.
   */
  public static float interpolateFraction(float value, float originalMin, float originalMax) {
    return 1 - (value - originalMax) / (originalMin - originalMax);
  }
}
