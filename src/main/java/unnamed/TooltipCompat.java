/*
 * Sets a tooltip on a view. On API 26 and above it calls the platform View.setTooltipText; on
 * older versions it delegates to ViewCompatTooltip.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class TooltipCompat {
   public static void setTooltipText(View view, CharSequence tooltipText) {
      if (Build.VERSION.SDK_INT >= 26) {
         Api26Impl.setTooltipText(view, tooltipText);
      } else {
         ViewCompatTooltip.setTooltipText(view, tooltipText);
      }

   }

   /**
    * Keeps the API 26 call in its own class, which is reached only after the SDK version check.
    */
   public static class Api26Impl {
      public static void setTooltipText(View view, CharSequence tooltipText) {
         view.setTooltipText(tooltipText);
      }
   }
}
