/*
 * Handles edits to an event's member lists and removal of the event, saving both through the
 * model. On a member change it stamps each final member with the event's ID and builds one income
 * transaction per paying member. It then hands the event, the members and those transactions to
 * the model in a single insert. On removal it asks the model to delete the event. The boolean
 * result picks the view callback, a null event is ignored and any exception is only logged.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class AddEventTripPresenter extends BasePresenter<LoginStatusView, EventTripModel> implements EventMembersListener {

    public AddEventTripPresenter(LoginStatusView loginStatusView) {
        super(loginStatusView);
    }

    @Override
    public EventTripModel createModel() {
        return new EventTripModel();
    }


    @Override
    public void onMembersChanged(Event e, List<Member> finalUserItems, List<Member> payingUserItems) {
        // With a null event nothing is saved and the view gets no callback.
        if(e != null) {
            try {
                Calendar cal = Calendar.getInstance();
                // A null final list skips the ID stamping but is still passed to insertEventTrip
                // as null.
                if (finalUserItems != null) {
                    for (int i = 0; i < finalUserItems.size(); i++) {
                        finalUserItems.get(i).setEventID(e.getEventID());
                    }
                }
                List<EventTransaction> payingHistory = new ArrayList<>();
                if (payingUserItems != null) {
                    for (int i = 0; i < payingUserItems.size(); i++) {
                        Member member = payingUserItems.get(i);
                        // Each paying member gets its own INCOME transaction in ADD mode, with a
                        // random UUID and the event's start date, and the member's amount set as
                        // both amount and OC amount; for example, members paying 50 and 30 yield
                        // two transactions of 50 and 30.
                        EventTransaction eventTransaction = new EventTransaction();
                        eventTransaction.setTransactionID(UUID.randomUUID().toString());
                        eventTransaction.setTransactionDate(e.getStartDate());
                        eventTransaction.setEventID(e.getEventID());
                        eventTransaction.setTransactionType(CommonEnum.TransactionType.INCOME.getValue());
                        eventTransaction.setAmount(member.getAmount());
                        eventTransaction.setOCAmount(member.getAmount());
                        eventTransaction.setMemberID(member.getMemberID());
                        eventTransaction.setEditMode(CommonEnum.EditMode.ADD);
                        payingHistory.add(eventTransaction);

                        // Add thêm 30 milliseconds
                        cal.add(Calendar.MILLISECOND, 30);
                    }
                }
                // Members and transactions are saved in one call, and payingHistory is an empty
                // list rather than null when there are no paying members.
                boolean isOk = model.insertEventTrip(e, finalUserItems, payingHistory);

                if (isOk) {
                    view.onLoginFailed();
                } else {
                    view.hideLoading();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddEvenTripPresenter saveEventToDb");
            }
        }
    }

    @Override
    public void onEventRemoved(Event e) {
        if(e != null) {
            try {
                // The boolean from deleteEvent picks onSwitchSuccess or showLoading on the view.
                boolean isDelete = model.deleteEvent(e);
                if (isDelete){
                    view.onSwitchSuccess();
                } else {
                    view.showLoading();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddEvenTripPresenter deleteEventTrip");
            }
        }
    }
}
