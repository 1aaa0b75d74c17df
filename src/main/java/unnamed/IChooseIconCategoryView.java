package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * The screen that ChooseIconCategoryPresenter serves (ChooseIconCategoryFragment).
 */
public interface IChooseIconCategoryView {
    CommonEnum.IconCategoryType getCategoryType();
}
