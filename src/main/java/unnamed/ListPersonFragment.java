/*
 * Shows an event's members as a division list. fetchData asks the presenter to load members for
 * the event read from the arguments, and onMembersChanged receives them. On the UI thread it pads
 * the list with blank new members up to the event's member count and hands the result to the
 * adapter. Tapping a member toggles it through the presenter and posts MemberChangedEvent when the
 * toggle reports a change. A NotDivisionEvent.Changed triggers a reload. Bus registration spans
 * from initViews to onDestroy.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ListPersonFragment extends BaseListFragment<Member, ListPersonPresenter> implements MembersChangeListener, ListPersonAdapter.OnMemberClickListener {
    public static String EVENT_ARG_KEY = "KEY_EVENT";
    public Event event;

    public List<Member> members = new ArrayList<>();

    public static ListPersonFragment newInstance(Event event) {
        Bundle args = new Bundle();
        // The event travels as a Serializable argument, and initViews reads it back under the same
        // key.
        args.putSerializable(EVENT_ARG_KEY, event);
        ListPersonFragment fragment = new ListPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(Member itemClick, int position) {
    }

    @Override
    public void onMemberClick(Member member) {
        try {
            // The bus event is posted only when toggleMember returns true.
            if (presenter.toggleMember(member)) {
                EventBus.getDefault().post(new MemberChangedEvent());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListPersonFragment  onclickDevision");
        }
    }

    @Override
    public void initViews(View view) {
        try {
            event = (Event) getArguments().getSerializable(EVENT_ARG_KEY);
            refreshLayout.setOnRefreshListener(() -> ListPersonFragment.this.loadData());
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "ListPersonFragment  fragmentGettingStarted");
        }
    }

    @Override
    public void onMembersChanged(List<Member> members, List<Member> membersEmpty) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    try {
                        // Pad with new blank members up to the event's member count
                        int countEmpty = event.getMemberCount() - members.size() - membersEmpty.size();
                        for (int i = 0; i < countEmpty; i++) {
                            Member member = createNewMember();
                            members.add(member);
                        }
                        // The resulting order is loaded members, then blanks, then the empty
                        // members last.
                        this.members.clear();
                        this.members.addAll(members);
                        this.members.addAll(membersEmpty);
                        ((ListPersonAdapter) adapter).setDivisionMode(true);
                        ((ListPersonAdapter) adapter).setItems(this.members);
                        // Only the padded loaded list, without the empty members, reaches the
                        // completion callback.
                        afterLoadedDataSuccess(members);
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "ListPersonFragment  run");
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ListPersonFragment  loadPersonSuccess");
        }
    }

    @Override
    public void fetchData() {
        try {
            // Relies on event having been read in initViews; if it is null, the resulting
            // exception is only logged.
            presenter.loadMembers(event.getEventID());
        } catch (Exception e) {
            CommonUtils.logException(e, "ListPersonFragment  excuteLoadData");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.splitMemberList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    public BaseRecyclerAdapter<Member> createAdapter() {
        return new ListPersonAdapter(getActivity(), this, true);
    }

    @Override
    public ListPersonPresenter createPresenter() {
        return new ListPersonPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the member list when the members left out of the division changed.
     */
    @Subscribe
    public void onEvent(NotDivisionEvent.Changed mOnClickDivision) {
        try {
            if (mOnClickDivision != null) {
                fetchData();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListPersonNotDivisionFragment  onEvent");
        }
    }

    /**
     * Builds an unsaved blank member with a random UUID id, marked for ADD and tied to the current
     * event.
     */
    public final Member createNewMember() {
        Member member = new Member();
        member.setMemberID(UUID.randomUUID().toString());
        member.setEditMode(CommonEnum.EditMode.ADD);
        member.setEventID(event.getEventID());
        return member;
    }

    /**
     * Marker event with no payload, posted after a member toggle reports a change.
     */
    public static class MemberChangedEvent {
        public MemberChangedEvent() {
            super();
        }
    }
}
