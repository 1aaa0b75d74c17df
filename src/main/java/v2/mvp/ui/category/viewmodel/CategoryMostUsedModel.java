/*
 * Category group row whose expanded flag starts out true; getExpanded reads it, and callers can
 * change the public field.
 */
package v2.mvp.ui.category.viewmodel;

import com.cyretro.finance.model.expandable.ExpandableBaseChild;

import java.util.List;

public class CategoryMostUsedModel extends CategoryExpandableGroupViewModel {
    public boolean expanded = true;
    public CategoryMostUsedModel(String title, List<ExpandableBaseChild> items) {
        super(title, items);
    }

    public boolean getExpanded() {
        return this.expanded;
    }
}
