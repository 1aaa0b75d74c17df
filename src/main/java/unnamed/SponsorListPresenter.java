package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.List;

/**
 * Loads the sponsors of one event, each with the total it gave.
 */
public class SponsorListPresenter extends BasePresenter<SponsorListFragment, BaseModel> {

    public SponsorListPresenter(SponsorListFragment view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    public List<Member> getSponsors(Event event) {
        return new EventMemberRepository(context).getSponsorSummaries(event.getEventID());
    }
}
