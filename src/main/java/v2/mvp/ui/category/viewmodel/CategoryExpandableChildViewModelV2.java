/*
 * Child-row model adding no members to ExpandableBaseChild.
 */
package v2.mvp.ui.category.viewmodel;

import com.cyretro.finance.model.expandable.ExpandableBaseChild;

public class CategoryExpandableChildViewModelV2 extends ExpandableBaseChild {}
