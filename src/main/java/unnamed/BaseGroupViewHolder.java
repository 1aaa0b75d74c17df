/*
 * Base view holder for an expandable group row. The constructor first lets the subclass bind its
 * views, then looks up an optional indicator image and an optional clickable view whose clicks go
 * to this holder. The state callbacks swap the indicator drawable, falling back to built-in icons,
 * and may start a rotation. Subclasses supply view ids, view binding and data binding. Failures
 * during setup or state changes are logged, not thrown.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import vn.com.cyretro.misafinancialbook.R;

public abstract class BaseGroupViewHolder<E> extends ClickableViewHolder {
    public Context context;
    public Drawable expandedIcon;
    public Drawable collapsedIcon;

    public ImageView indicatorView;
    public View clickableView;


    /**
     * bindViews runs from this superclass constructor, so a subclass's own field initializers have
     * not run yet when it executes.
     */
    public BaseGroupViewHolder(Context context, View itemView) {
        super(itemView);
        try {
            this.context = context;
            bindViews(itemView);
            // An id of 0 or less means the row has no such view, and the field stays null.
            if (getIndicatorViewId() > 0) {
                indicatorView = itemView.findViewById(getIndicatorViewId());
            }
            if (getClickableViewId() > 0) {
                clickableView = itemView.findViewById(getClickableViewId());
                // The holder itself is the click listener for this view.
                clickableView.setOnClickListener(this);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseExpandableRecyclerViewGroupViewHolder BaseExpandableRecyclerViewGroupViewHolder");
        }
    }


    @Override
    public void setSelectedState(boolean expand) {
        try {
            if (indicatorView != null) {
                Drawable resImage = expandedIcon != null ? collapsedIcon :
                        context.getResources().getDrawable(R.drawable.ca_next_icon, context.getTheme());
                indicatorView.setImageDrawable(resImage);
                animateIndicator(expand);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseExpandableRecyclerViewGroupViewHolder collapse");
        }
    }

    @Override
    public void setExpandedState(boolean expand) {
        try {
            if (indicatorView != null) {
                Drawable resImage = collapsedIcon != null ? expandedIcon :
                        context.getResources().getDrawable(R.drawable.ca_check, context.getTheme());
                indicatorView.setImageDrawable(resImage);
                animateIndicator(expand);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseExpandableRecyclerViewGroupViewHolder expand");
        }
    }

    /**
     * Only a visible indicator with expand true animates. It spins from 180 to 360 degrees about
     * its center over 500 ms, and fill-after keeps the final angle. indicatorView must be
     * non-null; both callers check this first.
     */
    public final void animateIndicator(boolean expand) {
        if (indicatorView.getVisibility() == View.VISIBLE) {
            if (expand) {
                final RotateAnimation rotate =
                        new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(500);
                rotate.setFillAfter(true);
                indicatorView.setAnimation(rotate);
            }
        }
    }

    public abstract void bindData(E item, int position);

    public abstract int getIndicatorViewId();

    /**
     * The default of 0 means there is no clickable view and no click listener is attached.
     */
    public int getClickableViewId() {
        return 0;
    }

    public abstract void bindViews(View itemView);


    public void setExpandedIcon(Drawable expandedIcon) {
        this.expandedIcon = expandedIcon;
    }

    public void setCollapsedIcon(Drawable collapsedIcon) {
        this.collapsedIcon = collapsedIcon;
    }
}
