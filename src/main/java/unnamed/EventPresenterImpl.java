package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a trip event's screens: the event's members (all and those left out of the
 * division) and its history as rows grouped by day, each expense with the sponsors tied to it.
 */
public class EventPresenterImpl extends BasePresenter<EventMemberListView, DetailTripEventModel> implements EventMemberListContract {

    public EventPresenterImpl(EventMemberListView view) {
        super(view);
    }

    @Override
    public DetailTripEventModel createModel() {
        return new DetailTripEventModel();
    }

    @Override
    public void showMessage(String messageId) {
        CommonUtils.showToastError(context, messageId);
    }

    @Override
    public void loadListMember(String eventId) {
        List<Member> members = model.getMembersByEventId(eventId);
        List<Member> notDivided = new ArrayList<>();
        for (Member member : members) {
            if (member.isNotDivision()) {
                notDivided.add(member);
            }
        }
        view.loadListMemberSuccess(members, notDivided);
    }

    @Override
    public List<TransactionItem> buildEventItems(Event event) {
        return TripHistoryPresenterImpl.buildHistory(context, event.getEventID(), null);
    }
}
