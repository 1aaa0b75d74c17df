package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * One row of an action or option sheet: the value handed back when it is picked (type), its icon
 * (-1 for a header row without icon), its title and optional description string ids, and whether
 * it shows as the current choice. The menu enums each give value, icon and title.
 */
public class ActionItem {
    public int type;
    public int iconRes;
    public int titleRes;
    public int descriptionRes;
    public boolean selected;

    public ActionItem(int type, int iconRes, int titleRes) {
        this(type, iconRes, titleRes, 0, false);
    }

    public ActionItem(int type, int iconRes, int titleRes, int descriptionRes, boolean selected) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.selected = selected;
    }

    public ActionItem(CommonEnum.ReportMenuAction action) {
        this(action.value, action.drawableImage, action.title);
    }

    public ActionItem(CommonEnum.WalletActionMenu action) {
        this(action.value, action.drawableImage, action.title);
    }

    public ActionItem(CommonEnum.AccountListMenu action) {
        this(action.value, action.drawableImage, action.title);
    }

    public ActionItem(CommonEnum.SavingGoalAction action) {
        this(action.value, action.drawableImage, action.title);
    }

    public ActionItem(CommonEnum.SavingActionMenu action) {
        this(action.value, action.drawableImage, action.title);
    }
}
