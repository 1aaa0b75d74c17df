/*
 * Binds a dashboard row of utility shortcuts. findViews looks up each shortcut layout plus the two
 * CustomItemMenu entries and routes all of their clicks to this holder's onClick. bindData shows
 * only one of loanItem and debtItem, depending on flags in the OtherUtilities item. onClick maps
 * the clicked view id to an activity launch, to a helper that opens an external page, or to the
 * DashBoardView callback. bindData uses the loanItem and debtItem fields that findViews fills in,
 * and errors in both binding and clicks are logged through CommonUtils rather than thrown.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.OtherUtilities;

import v2.mvp.customview.CustomItemMenu;
import v2.mvp.ui.divisionmoney.setupdivision.SetupDivisionMoneyActivity;
import v2.mvp.ui.eventtrip.ListEventTripMainActivity;
import v2.mvp.ui.listshopping.ShoppingListMainActivity;
import v2.mvp.ui.more.exchangerate.FindExchangeRateActivity;
import v2.mvp.ui.more.exportdata.ExportDataActivity;
import v2.mvp.ui.more.persontax.PersonTaxActivity;

public class OtherUtilitiesViewHolder extends BaseViewHolder<ListItem> implements View.OnClickListener {

    /**
     * Context used for every activity launch and for the external-page helpers in onClick.
     */
    public FragmentActivity activity;
    public CustomItemMenu debtItem, loanItem;
    /**
     * Receives the loanItem click in place of a direct activity launch.
     */
    public final DashBoardView listener;

    public OtherUtilitiesViewHolder(View itemView, FragmentActivity activity, DashBoardView listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void findViews(View view) {

        // These locals are needed only to attach this holder as their click listener; after that,
        // onClick tells them apart by view id.
        LinearLayout lnEventTrip = view.findViewById(R.id.lnEventTrip);
        LinearLayout lnFacebookGroup = view.findViewById(R.id.lnFacebookGroup);
        LinearLayout lnFindExchangeRate = view.findViewById(R.id.lnFindExchangeRate);
        LinearLayout lnImportExportData = view.findViewById(R.id.lnImportExportData);
        LinearLayout lnFanpage = view.findViewById(R.id.lnFanpage);
        LinearLayout lnShoppingList = view.findViewById(R.id.lnShoppingList);
        LinearLayout lnPersonTax = view.findViewById(R.id.lnPersonTax);

        //region Quan ly vay no
        loanItem = view.findViewById(R.id.loanItem);
        debtItem = view.findViewById(R.id.debtItem);
        //endregion

        lnPersonTax.setOnClickListener(this);
        lnShoppingList.setOnClickListener(this);
        lnFanpage.setOnClickListener(this);
        lnImportExportData.setOnClickListener(this);
        lnFindExchangeRate.setOnClickListener(this);
        lnFacebookGroup.setOnClickListener(this);
        lnEventTrip.setOnClickListener(this);

        //region Quan ly vay no
        loanItem.setOnClickListener(this);
        debtItem.setOnClickListener(this);
        //endregion
    }

    @Override
    public void bindData(ListItem item, int position) {
        // Any exception, such as a null field, is logged with a tag, and binding stops at that
        // point.
        try {
            // Items of any other type leave both loan views with whatever visibility and enabled
            // state they already had.
            if (item instanceof OtherUtilities) {
                //region item Quan ly vay no
                OtherUtilities otherUtilities = (OtherUtilities) item;
                boolean isActiveQuanLyVayMuon = otherUtilities.getStatusItemVayMuon();
                // When the status flag is false, only debtItem is shown; when it is true, only
                // loanItem is shown, and its enabled state follows isEnableVayMuon.
                if (!isActiveQuanLyVayMuon) {
                    loanItem.setVisibility(View.GONE);
                    debtItem.setVisibility(View.VISIBLE);
                } else {
                    loanItem.setVisibility(View.VISIBLE);
                    debtItem.setVisibility(View.GONE);
                    if (otherUtilities.isEnableVayMuon()) {
                        // setViewEnabled is CustomItemMenu's own call, while setEnabled is the
                        // standard View flag; a disabled View does not deliver clicks, so onClick
                        // is not reached for it.
                        loanItem.setViewEnabled(true);
                        loanItem.setEnabled(true);
                    } else {
                        loanItem.setViewEnabled(false);
                        loanItem.setEnabled(false);
                    }
                }
                //endregion
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "OtherUtilitiesViewHolder binData");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Every id registered in findViews has a case here; an unknown id falls to default and
            // does nothing.
            switch (v.getId()) {
                case R.id.lnFindExchangeRate:
                    CommonUtils.gotoActivity(activity, FindExchangeRateActivity.class);
                    break;
                case R.id.lnImportExportData:
                    CommonUtils.gotoActivity(activity, ExportDataActivity.class);
                    break;
                case R.id.lnFacebookGroup:
                    // These two cases open external pages through CommonUtils helpers instead of
                    // starting an activity inside the app.
                    CommonUtils.openFacebookGroup(activity);
                    break;
                case R.id.lnFanpage:
                    CommonUtils.openFanpagePage(activity);
                    break;
                case R.id.lnShoppingList:
                    CommonUtils.gotoActivity(activity, ShoppingListMainActivity.class);
                    break;
                case R.id.lnPersonTax:
                    CommonUtils.gotoActivity(activity, PersonTaxActivity.class);

                    break;
                case R.id.lnEventTrip:
                    CommonUtils.gotoActivity(activity, ListEventTripMainActivity.class);
                    break;
                // The loan entry is passed to the listener so the dashboard decides what happens,
                // while the debt entry starts SetupDivisionMoneyActivity directly.
                case R.id.loanItem:
                    listener.onLoanItemClick();
                    break;
                case R.id.debtItem:
                    CommonUtils.gotoActivity(activity, SetupDivisionMoneyActivity.class);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // Failures while starting an activity or calling the listener are logged, not
            // rethrown, so a failing click does not escape the handler.
            CommonUtils.logException(ex, "OtherUtilitiesViewHolder onClick");
        }

    }
}
