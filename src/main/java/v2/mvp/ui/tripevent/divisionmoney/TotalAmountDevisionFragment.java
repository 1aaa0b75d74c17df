/*
 * Shows the money breakdown of one event: its total expense, its sponsor total, the amount passed
 * in, and two values derived from them. newInstance packs the event, the amount and a member list
 * (as JSON) into the arguments. initViews unpacks them, registers on EventBus and calls bindData,
 * which needs event and amount to be set. When a SaveCompletedEvent arrives, the event and amount
 * are reloaded from EventMemberRepository and bindData runs again. Two rows open
 * SponsorListFragment and EventTransactionHistoryFragment for the same event.
 */
package v2.mvp.ui.tripevent.divisionmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.List;

import unnamed.FragmentConstants;
import unnamed.BasePresenterFragment;
import unnamed.EventMemberRepository;
import unnamed.EventTransactionHistoryFragment;
import unnamed.RecordExpenseTripEventFragment;
import unnamed.SponsorListFragment;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class TotalAmountDevisionFragment extends BasePresenterFragment {

    /**
     * Argument keys written by newInstance and read back in initViews.
     */
    public static String KEY_EVENT = "Key_EVENT";
    public static String KEY_AMOUNT = "Key_AMOUNT";
    public static String KEY_MEMBER_SPONSOR = "KEY_MEMBER_SPONSOR";
    @BindView(R.id.tvAmountExpenseTotal)
    public CustomTextView tvAmountExpenseTotal;
    @BindView(R.id.tvsponsor)
    public CustomTextView tvsponsor;
    @BindView(R.id.tvAmountSponsor)
    public CustomTextView tvAmountSponsor;
    @BindView(R.id.TotalSponsor)
    public LinearLayout TotalSponsor;
    @BindView(R.id.lnDivision)
    public LinearLayout lnDevision;
    @BindView(R.id.tvHeader)
    public CustomTextView tvHeader;
    @BindView(R.id.tvSponsorAmount)
    public CustomTextView tvSponsorAmount;
    @BindView(R.id.tvDivision)
    public CustomTextView tvDivision;
    @BindView(R.id.lnNoDivision)
    public LinearLayout lnNoDivision;
    @BindView(R.id.tvTotalAmountExpense)
    public CustomTextView tvTotalAmountExpense;
    @BindView(R.id.tvUnallocatedAmount)
    public CustomTextView tvUnallocatedAmount;
    @BindView(R.id.tvSponsor)
    public CustomTextView tvSponsor;
    @BindView(R.id.lnDisclosure)
    public LinearLayout lnHeader;
    public Unbinder unbinder;
    /**
     * Decoded from the arguments in initViews and appended to on each save event.
     */
    public List<Member> members;
    public Event event;
    @BindView(R.id.ivExpandNotDivide)
    public ImageView ivExpandNotDivide;
    @BindView(R.id.ivDisclosure)
    public ImageView ivDisclosure;
    /**
     * Starts as the value passed to newInstance. After a save event it holds the repository's
     * total sponsor amount.
     */
    public double amount;
    @Override
    public int getLayoutId() {
        return 2131493778;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.totalToSplit;
    }

    public static TotalAmountDevisionFragment newInstance(Event event, double amount, List<Member> members) {
        Bundle bundlet = new Bundle();
        bundlet.putSerializable(KEY_EVENT,event);
        bundlet.putDouble(KEY_AMOUNT,amount);
        // The members travel as a JSON string built by createDateGson. initViews decodes it with
        // the same factory, so both sides share one Gson setup.
        Gson gson = CommonUtils.createDateGson();
        String eventLocationJson = gson.toJson(members);
        bundlet.putString(KEY_MEMBER_SPONSOR,eventLocationJson);
        TotalAmountDevisionFragment fragment = new TotalAmountDevisionFragment();
        fragment.setArguments(bundlet);
        return fragment;
    }

    @Override
    public Object createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void initViews(View view) {
        try {
            EventBus.getDefault().register(this);
            event = (Event) getArguments().getSerializable(KEY_EVENT);
            amount = getArguments().getDouble(KEY_AMOUNT);
            String spentLocationJson = getArguments().getString(KEY_MEMBER_SPONSOR);
            Gson gsonSpentLocation = CommonUtils.createDateGson();
            // The TypeToken keeps the List<Member> element type, which a plain class literal would
            // lose to erasure.
            members = gsonSpentLocation.fromJson(spentLocationJson, new TypeToken<List<Member>>(){}.getType());
            bindData();
        } catch (Exception e) {
            CommonUtils.logException(e, "TotalAmountDevisionFragment  fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        customToolbar.setLayoutCenterVisible(false);
    }

    public final void bindData(){
        // The header shows the absolute total expense; the lines below use the signed value.
        tvAmountExpenseTotal.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), Math.abs(event.getTotalExpense()),event.getCurrencyCode()));
        // With an amount of 0, the no-division row stops responding to taps, and its arrow is
        // hidden but keeps its space.
        if (amount == 0){
            lnNoDivision.setClickable(false);
            ivExpandNotDivide.setVisibility(View.INVISIBLE);
        }else {
            lnNoDivision.setClickable(true);
            ivExpandNotDivide.setVisibility(View.VISIBLE);
        }
        double totalSponser = event.getTotalSponsor();
        // A sponsor total of zero or less disables this row, so onClicklnDevision cannot fire, and
        // hides its arrow.
        if (totalSponser <= 0){
            lnDevision.setClickable(false);
            ivDisclosure.setVisibility(View.INVISIBLE);
        }else {
            lnDevision.setClickable(true);
            ivDisclosure.setVisibility(View.VISIBLE);
        }

        tvUnallocatedAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(),amount,event.getCurrencyCode()));
        tvAmountSponsor.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(),totalSponser,event.getCurrencyCode()));
        // Worked example: a sponsor total of 1,000,000 and an amount of 300,000 give 700,000 here.
        // A total expense of 5,000,000 then gives 4,000,000 on the next line.
        double amountSponser = totalSponser-amount;
        tvSponsorAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(),amountSponser,event.getCurrencyCode()));
        double totalAmountExpense = event.getTotalExpense()-totalSponser;
        tvTotalAmountExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(),totalAmountExpense,event.getCurrencyCode()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so the subscription covers the whole fragment
        // lifetime rather than just the view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.lnDivision)
    public void onClicklnDevision() {
        try {
            SponsorListFragment transactionFragment = SponsorListFragment.newInstance(event);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "TotalAmountDevisionFragment  onClicklnDivision");
        }
    }

    @OnClick(R.id.lnDisclosure)
    public void onViewClick() {
        try {
            EventTransactionHistoryFragment transactionFragment = EventTransactionHistoryFragment.newInstance(event);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "TotalAmountDevisionFragment  onViewClick");
        }
    }

    @Subscribe
    public void onEvent(RecordExpenseTripEventFragment.SaveCompletedEvent saveEvent) {
        try {
            EventMemberRepository eventRepository = new EventMemberRepository(getContext());
            // The reloaded event replaces the field, so the next two queries and bindData all read
            // it.
            event = eventRepository.getEventById(event.getEventID());
            amount = eventRepository.getTotalSponsorAmount(event.getEventID());
            List<Member> membersLoad = eventRepository.getMembersWithIncome(event.getEventID());
            // Keep the members that are excluded from the division
            for (Member member:membersLoad) {
                if (member.isNotDivision()){
                    // Matching members are appended to the list decoded in initViews.
                    members.add(member);
                }
            }
            bindData();
        } catch (Exception e) {
            // Any failure skips bindData and is only logged.
            CommonUtils.logStcException(e);
        }
    }
}
