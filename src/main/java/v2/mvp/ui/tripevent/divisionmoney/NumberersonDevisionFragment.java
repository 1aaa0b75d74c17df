/*
 * Shows how the members of one event split: the event's own member count, the size of the second
 * list the presenter returns, and the difference between them. initViews registers the fragment on
 * the default EventBus and asks the presenter for the member lists. The presenter answers through
 * loadListMemberSuccess. Two subscribed events repeat that load, and the two tappable rows open
 * ReportEventMainFragment for the same event with different flags. The event must be set through
 * newInstance before initViews, since every load reads its id.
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
import unnamed.EventPresenterImpl;
import unnamed.EventMemberListContract;
import unnamed.EventMemberListView;
import unnamed.ListPersonFragment;
import unnamed.NotDivisionEvent;
import unnamed.ReportEventMainFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NumberersonDevisionFragment extends BasePresenterFragment<EventMemberListContract> implements EventMemberListView{

    @BindView(2131299315)
    public CustomTextView tvTotalPerson;
    @BindView(2131298070)
    public LinearLayout lnTotalPerson;
    @BindView(2131299107)
    public CustomTextView tvPersonNotDevision;
    @BindView(2131297915)
    public LinearLayout lnNotDevision;
    @BindView(2131298970)
    public CustomTextView tvHeader;
    @BindView(2131299103)
    public CustomTextView tvPersonDevision;
    @BindView(2131297937)
    public LinearLayout lnPersonDevision;
    @BindView(2131297311)
    public ImageView ivDisclosure;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;
    /**
     * newInstance stores this directly on the instance; it is not put into the arguments bundle.
     */
    public Event event;

    public static NumberersonDevisionFragment newInstance(Event event) {
        // The arguments bundle is left empty.
        Bundle bundlet = new Bundle();
        NumberersonDevisionFragment fragment = new NumberersonDevisionFragment();
        fragment.event = event;
        fragment.setArguments(bundlet);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return 2131493725;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.numberToSplit;
    }

    @Override
    public void initViews(View view) {
        try {
            // p(this) here is paired with r(this) in onDestroy. While registered, the @Subscribe
            // handlers below reload the member counts.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // If event is null this throws, and the catch logs it, leaving the counts blank.
            loadMembers();

        } catch (Exception e) {
            CommonUtils.logException(e, "NumberersonDevisionFragment  fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        customToolbar.setLayoutCenterVisible(false);
    }

    @Override
    public EventMemberListContract createPresenter() {
        // The presenter gets this fragment as its view, which is how loadListMemberSuccess gets
        // called.
        return new EventPresenterImpl(this);
    }

    @Override
    public void loadListMemberSuccess(List<Member> data, List<Member> devisionMember) {
        try {
            // Worked example: a member count of 8 with 3 entries in devisionMember shows 8 in
            // total, 3 in tvPersonNotDevision and 5 in tvPersonDevision. The total comes from the
            // event, not from data.
            tvTotalPerson.setText(String.valueOf(event.getMemberCount()));
            tvPersonNotDevision.setText(String.valueOf(devisionMember.size()));
            int tot = event.getMemberCount()-devisionMember.size();
            tvPersonDevision.setText(String.valueOf(tot));
        } catch (Exception e) {
            CommonUtils.logException(e, "NumberersonDevisionFragment  loadListMemberSuccess");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view that the base class has already inflated and returned.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than in onDestroyView, so the subscriptions last for the whole
        // fragment lifetime.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views; a second call would throw.
        unbinder.unbind();
    }

    public final void loadMembers() {
        presenter.loadListMember(event.getEventID());
    }

    @OnClick(2131297915)
    public void onClickNotDevision(){
        try {
            // The flag is false for the lnNotDevision row and true for the lnPersonDevision row
            // below.
            ReportEventMainFragment reportEventMainFragment = ReportEventMainFragment.newInstance(event, false);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportEventMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "NumberersonDevisionFragment  onClickNotDevision");
        }
    }
    @OnClick(2131297937)
    public void onClickView(){
        try {
            ReportEventMainFragment reportEventMainFragment = ReportEventMainFragment.newInstance(event, true);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportEventMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "NumberersonDevisionFragment  onClickView");
        }
    }
    @Subscribe
    public void onEvent(NotDivisionEvent.Changed saveEvent) {
        // Either subscribed event reloads the counts; a null payload is ignored.
        if (saveEvent != null) {
            try {
                loadMembers();
            } catch (Exception e) {
                CommonUtils.logException(e, "ListPersonNotDivisionFragment  onEvent");
            }
        }
    }

    @Subscribe
    public void onEvent(ListPersonFragment.MemberChangedEvent saveEvent) {
        if (saveEvent != null) {
            try {
                loadMembers();
            } catch (Exception e) {
                CommonUtils.logException(e, "ListPersonNotDivisionFragment  onEvent");
            }
        }
    }
}
