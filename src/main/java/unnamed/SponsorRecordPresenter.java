package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.List;

/**
 * Presenter of the sponsor record screen: loads the event and its members, converts the amount to
 * the event currency and saves the sponsor transaction with its member.
 */
public class SponsorRecordPresenter extends BasePresenter<OnSuccessActionListener, DetailTripEventModel> {

    /**
     * The exchange-rate arithmetic is the same as for trip income records.
     */
    public RecordIncomeTripEventPresenter rates = new RecordIncomeTripEventPresenter(null);

    public SponsorRecordPresenter(OnSuccessActionListener view) {
        super(view);
    }

    @Override
    public DetailTripEventModel createModel() {
        return new DetailTripEventModel();
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        rates.setContext(context);
    }

    public Event getEvent(String eventId) {
        return model.getEventById(eventId);
    }

    public List<Member> getMembers(String eventId) {
        return model.getMembersByEventId(eventId);
    }

    public void submitTransaction(TransactionFormHolder holder) {
        String text = rates.onChangeDataAmount(holder);
        if (!CommonUtils.isNullOrEmpty(text)) {
            view.onUpdateExchangeRateHint(text);
        }
        if (holder.amountInput.getType() == 0) {
            view.changeData_Complated("", holder.transaction.getOCAmount());
        }
    }

    public void fetchExchangeRate(boolean byExchangeRate, double amount, EventTransaction transaction, Event event) {
        RecordIncomeTripEventPresenter.ExchangeRateResult result = rates.calculateExchangeRateApproximate(byExchangeRate, amount, transaction, event);
        if (result != null) {
            view.changeData_Complated(result.text, result.amount);
        }
    }

    /**
     * Saves the transaction, with the member when one is given (added or updated), in one database
     * transaction.
     */
    public void linkMember(EventTransaction transaction, Member member) {
        if (new EventMemberRepository(context).saveDivisionTransaction(transaction, member)) {
            view.onSuccess();
        } else {
            view.onFailed();
        }
    }
}
