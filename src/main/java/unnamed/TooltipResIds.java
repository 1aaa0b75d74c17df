/*
 * Holds three fixed int constants under tooltip and status-bar names.
 */
package unnamed;

public final class TooltipResIds {
   public static final int simpletooltip_overlay_alpha = 2131361864;
   public static final int simpletooltip_animation_duration = 2131361863;
   public static final int status_bar_notification_info_maxnum = 2131361865;
}
