/*
 * Holds int resource IDs for compat notification text appearances and widget styles as public
 * static final fields.
 */
package unnamed;

public final class CompatResourceIds {
   public static final int Widget_Support_CoordinatorLayout;
   public static final int Widget_Compat_NotificationActionContainer = 2131952614;
   public static final int Widget_Compat_NotificationActionText = 2131952615;
   public static final int TextAppearance_Compat_Notification = 2131952193;
   public static final int TextAppearance_Compat_Notification_Info = 2131952194;
   public static final int TextAppearance_Compat_Notification_Line2 = 2131952196;
   public static final int TextAppearance_Compat_Notification_Time = 2131952199;
   public static final int TextAppearance_Compat_Notification_Title = 2131952201;

   static {
      // Because this field is assigned here rather than inline, it is not a compile-time constant;
      // readers get its value at class initialisation.
      Widget_Support_CoordinatorLayout = 2131952919;
   }
}
