/*
 * Wires the five views of a member row to a MemberViewHolder: bind looks each one up by id in
 * source, casts it to the field's type and stores it on the target, and unbind sets the same five
 * fields back to null so the holder no longer refers to the views.
 */
package v2.mvp.ui.eventtrip.addeventtrip.listmember;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;

public class ListMemberAdapter$MemberViewHolder$$ViewBinder<T extends ListMemberAdapter.MemberViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted string names
        // the field in that message; castView reuses the same id and name if the view is not of
        // the field's type.
        view = finder.findRequiredView(source, 2131296693, "field 'cvPosition'");
        target.cvPosition = finder.<CustomTextView>castView(view, 2131296693, "field 'cvPosition'");
        view = finder.findRequiredView(source, 2131299032, "field 'txtValue'");
        target.txtValue = finder.<CustomEdittext>castView(view, 2131299032, "field 'txtValue'");
        view = finder.findRequiredView(source, 2131297017, "field 'imgEdit'");
        target.imgEdit = finder.<ImageView>castView(view, 2131297017, "field 'imgEdit'");
        view = finder.findRequiredView(source, 2131296998, "field 'imgClear'");
        target.imgClear = finder.<ImageView>castView(view, 2131296998, "field 'imgClear'");
        view = finder.findRequiredView(source, 2131297362, "field 'llAddmember'");
        target.llAddmember = finder.<LinearLayout>castView(view, 2131297362, "field 'llAddmember'");
    }

    @Override
    public void unbind(T target) {
        target.cvPosition = null;
        target.txtValue = null;
        target.imgEdit = null;
        target.imgClear = null;
        target.llAddmember = null;
    }
}
