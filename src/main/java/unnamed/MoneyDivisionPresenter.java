package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;
import com.cyretro.finance.model.event.Sponsor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the money division of a trip needs (members, sponsorships, advances, the stored
 * result) and saves the division result with the members it adds.
 */
public class MoneyDivisionPresenter extends BasePresenter<IMoneyDivisionView, DetailTripEventModel> implements EventRepository {

    public MoneyDivisionPresenter(IMoneyDivisionView view) {
        super(view);
    }

    @Override
    public DetailTripEventModel createModel() {
        return new DetailTripEventModel();
    }

    public EventMemberRepository repository() {
        return new EventMemberRepository(context);
    }

    /**
     * The trip's members with their total income.
     */
    @Override
    public List<Member> getMembers(String eventId) {
        return repository().getMembersWithIncome(eventId);
    }

    /**
     * The members left out of the division.
     */
    @Override
    public List<Member> getMembersByGroup(String eventId) {
        List<Member> notDivided = new ArrayList<>();
        for (Member member : repository().getMembersWithIncome(eventId)) {
            if (member.isNotDivision()) {
                notDivided.add(member);
            }
        }
        return notDivided;
    }

    /**
     * Saves the result, the members it adds and the transactions in one database transaction, then
     * tells the view; saving may run off the main thread, so the view switches back itself.
     */
    @Override
    public void saveResult(EventResult eventResult, List<Member> members, List<EventTransaction> transactions) {
        try {
            if (repository().saveEventResultWithDetails(eventResult, members, transactions)) {
                view.saveDivisionMoneySuccess();
            } else {
                view.showSaveResultMessage();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionPresenter saveResult");
        }
    }

    /**
     * The sponsored parts of the trip's expenses.
     */
    @Override
    public double getBalance(String eventId) {
        return repository().getTotalSponsorAmount(eventId);
    }

    @Override
    public List<Member> getMembersByCode(String eventId) {
        return repository().getMembersWithIncome(eventId);
    }

    /**
     * Sponsorships given outside any expense.
     */
    @Override
    public List<EventTransaction> getTransactions(String eventId) {
        return repository().getUnrelatedSponsorTransactions(eventId);
    }

    /**
     * Members' incomes and sponsorships, with the member's name.
     */
    @Override
    public List<EventTransaction> getTransactionsByDate(String eventId) {
        return repository().getSponsorTransactionsWithName(eventId);
    }

    /**
     * Members' sponsored parts of expenses, with the member's name.
     */
    @Override
    public List<EventTransaction> getTransactionsByAccount(String eventId) {
        return repository().getSponsorTransactionsWithParent(eventId);
    }

    /**
     * Sponsors from outside the trip, one per name with their total.
     */
    @Override
    public List<Sponsor> getSponsors(Event event) {
        List<Sponsor> sponsors = new ArrayList<>();
        for (Member member : repository().getAnonymousSponsors(event.getEventID())) {
            Sponsor sponsor = new Sponsor();
            sponsor.setName(member.getName());
            sponsor.setAmount(member.getTotalSponsor());
            sponsors.add(sponsor);
        }
        return sponsors;
    }

    @Override
    public EventResult getEventResult(String eventId) {
        return repository().getEventResultByEvent(eventId);
    }
}
