/*
 * Lists the sponsors of one event. newInstance stores the event under the EventResult argument,
 * and onCreate reads it back. fetchData asks the presenter for that event's sponsors and hands
 * them to the base list. The adapter is built with the event's currency code.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.List;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class SponsorListFragment extends BaseListFragment<Member, SponsorListPresenter> {

    public Event event;

    public SponsorListFragment() {
    }

    public static SponsorListFragment newInstance(Event event) {
        Bundle args = new Bundle();
        args.putSerializable("EventResult", event);
        SponsorListFragment fragment = new SponsorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The event is read before super.onCreate, so it is already set while the base class's
        // creation steps run.
        if (getArguments() != null) {
            event = (Event) getArguments().getSerializable("EventResult");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void fetchData() {
        try {
            // With no event nothing is loaded. If getSponsors throws, the exception is logged and
            // afterLoadedDataSuccess is never called.
            if (event != null) {

                List<Member> member = presenter.getSponsors(event);

                afterLoadedDataSuccess(member);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorListFragment excuteLoadData");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_list;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public BaseRecyclerAdapter<Member> createAdapter() {
        // Dereferences event, so the fragment must be created through newInstance with a non-null
        // event before the adapter is requested.
        return new SponsorAdapter(getContext(), event.getCurrencyCode());
    }

    @Override
    public SponsorListPresenter createPresenter() {
        return new SponsorListPresenter(this);
    }

    @Override
    public void onItemClick(Member member, int position) {

    }
}
