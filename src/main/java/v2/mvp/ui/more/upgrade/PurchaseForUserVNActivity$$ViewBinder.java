/*
 * Connects the activity's view fields to the views in its layout and sends taps on three of them
 * to onViewClicked. bind looks up each required view by id, casts it to the field's type and
 * stores it on the target. The three clickable views also get a debounced listener that passes the
 * tapped view back to the activity. unbind clears the same eleven fields, so the activity stops
 * holding references to those views.
 */
package v2.mvp.ui.more.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

/**
 * The type bound limits binding to this activity or its subclasses, so each field it assigns
 * exists on the target.
 */
public class PurchaseForUserVNActivity$$ViewBinder<T extends PurchaseForUserVNActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string is only used in the error message that Butter Knife raises when
        // the id is missing from the layout or the view has the wrong type.
        target.tvStep1 = (CustomTextView) finder.castView((View) finder.findRequiredView(source, 2131298807, "field 'tvStep1'"), 2131298807, "field 'tvStep1'");
        target.tvBankName = (CustomTextViewV2) finder.castView((View) finder.findRequiredView(source, 2131298410, "field 'tvBankName'"), 2131298410, "field 'tvBankName'");
        target.tvBankOwner = (CustomTextViewV2) finder.castView((View) finder.findRequiredView(source, 2131298412, "field 'tvBankOwner'"), 2131298412, "field 'tvBankOwner'");
        target.tvBankNumber = (CustomTextViewV2) finder.castView((View) finder.findRequiredView(source, 2131298411, "field 'tvBankNumber'"), 2131298411, "field 'tvBankNumber'");
        target.tvBankBranch = (CustomTextViewV2) finder.castView((View) finder.findRequiredView(source, 2131298409, "field 'tvBankBranch'"), 2131298409, "field 'tvBankBranch'");
        target.tvStep2 = (CustomTextView) finder.castView((View) finder.findRequiredView(source, 2131298808, "field 'tvStep2'"), 2131298808, "field 'tvStep2'");
        target.tvStep3 = (CustomTextView) finder.castView((View) finder.findRequiredView(source, 2131298809, "field 'tvStep3'"), 2131298809, "field 'tvStep3'");
        target.imgAttachment = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131296973, "field 'imgAttachment'"), 2131296973, "field 'imgAttachment'");
        // One lookup serves both the field and its click handler, so its description names both.
        View view = (View) finder.findRequiredView(source, 2131296998, "field 'imgClear' and method 'onViewClicked'");
        target.imgClear = (ImageView) finder.castView(view, 2131296998, "field 'imgClear'");
        // A debounced listener, so rapid repeated taps reach onViewClicked through doClick
        // rather than every raw click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener calls the same method, which tells the views apart by the id of
                // the view it receives.
                target.onViewClicked(clickedView);
            }
        });
        // The local view variable is reused for each clickable view, after the previous listener
        // has been attached.
        view = (View) finder.findRequiredView(source, 2131297470, "field 'lnAttachment' and method 'onViewClicked'");
        target.lnAttachment = (LinearLayout) finder.castView(view, 2131297470, "field 'lnAttachment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, 2131298782, "field 'tvSendEmail' and method 'onViewClicked'");
        target.tvSendEmail = (CustomTextView) finder.castView(view, 2131298782, "field 'tvSendEmail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // This nulls only the fields. It does not remove the click listeners set in bind.
        target.tvStep1 = null;
        target.tvBankName = null;
        target.tvBankOwner = null;
        target.tvBankNumber = null;
        target.tvBankBranch = null;
        target.tvStep2 = null;
        target.tvStep3 = null;
        target.imgAttachment = null;
        target.imgClear = null;
        target.lnAttachment = null;
        target.tvSendEmail = null;
    }
}
