/*
 * Renders one provider row in a selectable list by filling cached child views from a Provider
 * item. findViews looks up the row's views once, and bindData then uses them to show a premium
 * badge, the provider name, a logo and a highlighted background with a check mark. The row is
 * highlighted when its id matches the provider passed at construction. bindData hands the logo off
 * to loadImage, which either loads a remote image through Glide or draws a letter avatar. Each
 * method catches and logs its own exceptions, so a faulty row is logged rather than thrown out of
 * binding.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.supplier.Provider;
import com.bumptech.glide.request.RequestListener;
import vn.com.cyretro.misafinancialbook.R;

public class BankViewHolder extends BaseViewHolder<ListItem> {
    public ImageView letterImage;
    public ImageView checkIcon;
    public LinearLayout itemLayout;
    public LinearLayout premiumLayout;
    public TextView nameText, infoText;
    public ImageView logoImage;
    public ProgressBar loadingProgress;
    /**
     * Only its id is read, to decide which row gets the check mark and active background; null
     * means no row is marked.
     */
    public Provider selectedProvider;
    public Context context;

    /**
     * The context serves both for reading theme attributes and as the Glide request context.
     */
    public BankViewHolder(View itemView, Context context, Provider selectedProvider) {
        super(itemView);
        this.context = context;
        this.selectedProvider = selectedProvider;
    }

    @Override
    public void findViews(View itemView) {
        // Every later method reads these fields, so they must be found before bindData runs; an id
        // absent from the layout leaves its field null, and later use then fails inside the catch
        // blocks.
        try {
            this.nameText = itemView.findViewById(R.id.tvText);
            this.premiumLayout = itemView.findViewById(R.id.premiumLayout);
            this.itemLayout = itemView.findViewById(R.id.llItemLayout);
            this.infoText = itemView.findViewById(R.id.tvSubtext);
            this.letterImage = itemView.findViewById(R.id.ivIcon);
            this.logoImage = itemView.findViewById(R.id.ivImageIcon);
            this.loadingProgress = itemView.findViewById(R.id.pbImageIcon);
            this.checkIcon = itemView.findViewById(R.id.ivTick);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankViewHolder findViewByID");
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindData(ListItem item, int position) {
        try {
            // Null items and items that are not a Provider are skipped entirely, so the views keep
            // whatever the previous binding left in them.
            if (item != null) {
                if (item instanceof Provider) {
                    Provider provider = (Provider) item;
                    // check premium account level
                    if (!CommonUtils.isUserPremium()) {
                        if (provider.getUserType() == CommonEnum.AccountFilter.All.getValue())
                            premiumLayout.setVisibility(View.GONE);
                        else if (provider.getUserType() == CommonEnum.AccountFilter.NormalAccount.getValue())
                            premiumLayout.setVisibility(View.GONE);
                        else if (provider.getUserType() == CommonEnum.AccountFilter.PremiumAccount.getValue())
                            premiumLayout.setVisibility(View.VISIBLE);
                    } else
                        premiumLayout.setVisibility(View.GONE);
                    // set bank name
                    nameText.setText(provider.getProviderName());
                    nameText.setVisibility(View.VISIBLE);
                    // set bank logo
                    loadImage(provider);
                    // item background
                    TypedArray values = context.obtainStyledAttributes(
                            new int[]{R.attr.colorItemActive, R.attr.itemNormalColor});
                    // Blue is the fallback for either color when the current theme does not define
                    // the attribute.
                    int colorItemActive = values.getColor(0, Color.BLUE);
                    int normalItemColor = values.getColor(1, Color.BLUE);
                    // Matching is by id, not by reference, so the selected provider may be a
                    // different instance of the same entry.
                    if (selectedProvider != null && selectedProvider.getId() == provider.getId()) {
                        checkIcon.setVisibility(View.VISIBLE);
                        itemLayout.setBackgroundColor(colorItemActive);// use theme color
                    } else {
                        checkIcon.setVisibility(View.GONE);
                        itemLayout.setBackgroundColor(normalItemColor);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankViewHolder binData");
        }
    }

    public final void loadImage(Provider provider) {
        try {
            // A null or empty image string takes the letter-avatar branch instead of a network
            // load.
            if (!CommonUtils.isNullOrEmpty(provider.getImage())) {
                letterImage.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                // The spinner stays visible until one of the listener callbacks below hides it.
                loadingProgress.setVisibility(View.VISIBLE);
                String imageURI = provider.getImage();
                Glide.with(context)
                        .asBitmap()
                        .load(Uri.parse(imageURI))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (loadingProgress != null)
                                    loadingProgress.setVisibility(View.GONE);
                                // Returning false lets Glide go on with its normal handling and
                                // put the bitmap into the target.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (loadingProgress != null) {
                                    loadingProgress.setVisibility(View.GONE);
                                    // A failed load replaces the image with the default logo that
                                    // was also used as the placeholder.
                                    logoImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_finance_default_app_logo));
                                }
                                return false;
                            }
                        })
                        .placeholder(R.drawable.ic_finance_default_app_logo)
                        .into(this.logoImage);
            } else {
                this.letterImage.setVisibility(View.VISIBLE);
                this.logoImage.setVisibility(View.GONE);
                // The avatar is generated from the provider's name.
                this.letterImage.setImageDrawable(CommonUtils.getLetterAvatar(provider.getProviderName(), context));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankViewHolder loadImage");
        }
    }
}
