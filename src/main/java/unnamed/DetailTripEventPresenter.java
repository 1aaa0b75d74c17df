/*
 * Answers the event detail screen's data queries for one event ID. getEventById and getMembers
 * pass straight through to the model that createModel supplies. getEventResult skips the model and
 * reads through an EventMemberRepository built from context. DetailTripEventFragment calls
 * getEventById and getMembers together on each reload.
 */
package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.Member;

import java.util.List;

public class DetailTripEventPresenter extends BasePresenter<IDetailTripEventView, DetailTripEventModel> implements IDetailTripEventPresenter {

    public DetailTripEventPresenter(IDetailTripEventView view) {
        super(view);
    }

    @Override
    public DetailTripEventModel createModel() {
        return new DetailTripEventModel();
    }

    @Override
    public Event getEventById(String eventId) {
        // Returns the model's result unchecked, so a null event reaches the caller as is.
        return model.getEventById(eventId);
    }

    /**
     * Members sorted by their total income, highest first.
     */
    @Override
    public List<Member> getMembers(String eventId) {
        return model.getMembersByEventId(eventId);
    }

    /**
     * Null when the event has not been divided yet.
     */
    @Override
    public EventResult getEventResult(String eventId) {
        // A fresh repository is built on every call; no instance is kept between calls.
        return new EventMemberRepository(context).getEventResultByEvent(eventId);
    }
}
