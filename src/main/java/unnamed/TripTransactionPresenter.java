/*
 * Presenter for a trip transaction form. It saves transactions and loads events, members and
 * related transactions through TripEventModel and local repositories. It also builds "1 X ≈ N Y"
 * exchange-rate messages between the transaction currency and the event currency. onAmountChanged
 * passes the form holder to buildAmountChangeMessage. That method writes the edited amounts into
 * the holder's transaction and either derives a rate message itself or calls
 * calculateExchangeRateApproximate, which also updates the transaction. Several methods log
 * exceptions and return null or an empty string instead of throwing.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.List;

import v2.mvp.customview.CustomEditTextMoneyV2;
import vn.com.cyretro.misafinancialbook.R;

public class TripTransactionPresenter extends BasePresenter<IRecordView, TripEventModel> {

    // Constructors
    public TripTransactionPresenter(IRecordView view) {
        super(view);
    }

    // Public Methods
    public void onAmountChanged(TransactionFormHolder holder) {
        // Only a non-empty message is shown; buildAmountChangeMessage returns a message only for
        // input type 1 edits.
        String rateText = buildAmountChangeMessage(holder);
        if (!CommonUtils.isNullOrEmpty(rateText)) {
            view.showRateMessage(rateText);
        }
        // For type 0 the message text is left empty and only the OC amount, possibly just updated
        // by buildAmountChangeMessage, is shown.
        if (holder.getAmountInput().getType() == 0) {
            view.showConvertedAmount("", holder.getTransaction().getOCAmount());
        }
    }

    public boolean addRecordIncome(EventTransaction transaction, List<Member> members, List<EventTransaction> taxis) {
        try {
            // The outcome reaches the view asynchronously through this callback, not through the
            // return value.
            model.saveTransaction(transaction, members, taxis, new TripEventModel.UploadCallback() {
                @Override
                public void onSuccess() {
                    view.onSaveSuccess();
                }

                @Override
                public void onFailure() {
                    view.onSaveFailure();
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventPresenter doAddRecordIncome");
        }
        // Returns false whether or not the save succeeds; callers learn the result only from
        // onSaveSuccess or onSaveFailure.
        return false;
    }

    public List<EventTransaction> getTransactionsByRelationId(String relationId) {
        try {
            return model.getEventTransactions(relationId);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventPresenter getListEventTransactionByRelationID");
            // Callers must handle null, which means the lookup threw.
            return null;
        }
    }

    public void showExchangeRateApproximate(boolean isAmount, double amount, EventTransaction transaction, Event event) {
        try {
            // A null result means the calculation threw and was logged, so the view is left
            // unchanged.
            ExchangeResult result = calculateExchangeRateApproximate(isAmount, amount, transaction, event);
            if (result != null) {
                view.showConvertedAmount(result.message, result.amount);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventPresenter getExchangeRateAndCalculateApproximate");
        }
    }

    public Event loadEventById(String eventId) {
        try {
            return model.getEventById(eventId);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventPresenter loadEventById");
            return null;
        }
    }

    /**
     * The trip's members, for the advance screen to tell new names from existing ones.
     */
    public List<Member> getMembers(String eventId) {
        // A new repository is built on each call with the presenter's context.
        return new EventMemberRepository(context).getMembersWithIncome(eventId);
    }

    @Override
    public TripEventModel createModel() {
        return new TripEventModel();
    }

    /**
     * Works out the transaction's amounts after one of the two amount fields is edited, and
     * returns a rate message or an empty string. It returns empty when nothing needs converting,
     * for a type 0 edit, when the amount is zero, or on any exception.
     */
    public final String buildAmountChangeMessage(TransactionFormHolder holder) {
        double newAmount = holder.getAmount();
        CustomEditTextMoneyV2 editText = holder.getAmountInput();
        EventTransaction transaction = holder.getTransaction();
        double oldAmount = holder.getFirstValue();
        double oldOCAmount = holder.getSecondValue();
        Event event = holder.getEvent();

        try {
            double amount = 0;
            double ocAmount = 0;

            // Type 0 takes the new value as the amount and keeps the old OC amount; type 1 keeps
            // the old amount and takes the new value as the OC amount. Both amounts are negated,
            // for example entering 50 with type 0 gives -50. Any other type leaves both amounts at
            // zero.
            if (editText.getType() == 0) {
                amount = 0 - newAmount;
                ocAmount = oldOCAmount;
            } else if (editText.getType() == 1) {
                amount = 0 - oldAmount;
                ocAmount = newAmount;
            }

            // This check runs before anything is written. It returns empty without touching the
            // transaction when either ID is missing, the event has no currency, or both currencies
            // match ignoring case.
            if (transaction.getTransactionID() == null || event.getEventID() == null ||
                    event.getCurrencyCode() == null || event.getCurrencyCode().equalsIgnoreCase(transaction.getCurrencyCode())) {
                return "";
            }

            transaction.setAmount(amount);
            transaction.setOCAmount(ocAmount);

            if (editText.getType() == 0) {
                if (transaction.getAmount() != amount && transaction.getAmount() == 0) {
                    return "";
                } else {
                    if (transaction.getOCAmount() != ocAmount) {
                        transaction.setOCAmount(ocAmount);
                        // The return value is discarded; the call is made for its side effect of
                        // storing the OC amount and Math.abs(amount) on the transaction, which
                        // replaces the negative amount set above. Passing true takes the rate from
                        // the transaction's own amounts, and false takes it from the exchange-rate
                        // table.
                        calculateExchangeRateApproximate(true, Math.abs(amount), transaction, event);
                    } else {
                        calculateExchangeRateApproximate(false, Math.abs(amount), transaction, event);
                    }
                    return "";
                }
            } else if (editText.getType() == 1) {
                // Guards the division below against a zero amount.
                if (transaction.getAmount() == 0) {
                    return "";
                } else {
                    // Rate is event-currency units per transaction-currency unit, for example OC 5
                    // over amount -200 gives 0.025.
                    double rate = transaction.getOCAmount() / Math.abs(transaction.getAmount());
                    String stringRate = CommonUtils.formatDoubleToString(rate);
                    String fromTo = "", toFrom = "";

                    String currencies = transaction.getCurrencyCode() + "-" + event.getCurrencyCode();
                    // A rate that rounds to zero at six decimals (below 0.0000005) is quoted the
                    // other way round. For example, 0.0000004 becomes "1 event currency ≈
                    // 2,500,000 transaction currency". Only the VND/VGO pair has the inverted
                    // figure passed through roundToThousands.
                    if (rate != 0 && CommonUtils.roundDouble(rate, 6) == 0) {
                        double result = 1 / rate;
                        if ("VND-VGO".compareToIgnoreCase(currencies) == 0
                                || "VGO-VND".compareToIgnoreCase(currencies) == 0) {
                            result = CommonUtils.roundToThousands(result);
                        }
                        fromTo = event.getCurrencyCode();
                        toFrom = String.format("%s %s", CommonUtils.formatDoubleToString(result), transaction.getCurrencyCode());
                    } else {
                        fromTo = transaction.getCurrencyCode();
                        toFrom = String.format("%s %s", stringRate, event.getCurrencyCode());
                    }

                    // The message reads as the one_currency resource text, then "1 FROM ≈ N TO".
                    String message = String.format("%s 1 %s \u2248 %s",
                            context.getResources().getString(R.string.one_currency),
                            fromTo, toFrom);
                    return message;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel " + " OnChangeDataAmount");
        }
        return "";
    }

    /**
     * Finds a rate from transaction currency to event currency, converts amount with it, and
     * stores both the converted OC amount and amount on the transaction. It returns the rate
     * message with the OC amount, or null if anything throws.
     */
    public final ExchangeResult calculateExchangeRateApproximate(boolean isAmountChange, double amount, EventTransaction transaction, Event event) {
        try {
            SQLiteExchangeRateDao exchangeRateDao = new SQLiteExchangeRateDao(context);
            double exchange = 0;
            double ocAmount = 0;
            // With no amount change the rate comes from the stored table. Otherwise it is OC /
            // |amount| from the transaction, and stays 0 if either of those is zero.
            if (!isAmountChange) {
                exchange = exchangeRateDao.getExchangeRateFromTwoCurrency(transaction.getCurrencyCode(), event.getCurrencyCode());
            } else if (transaction.getOCAmount() != 0 && transaction.getAmount() != 0) {
                exchange = transaction.getOCAmount() / Math.abs(transaction.getAmount());
            }

            String stringExchange = CommonUtils.formatDoubleToString(exchange);
            String currenciesPair = transaction.getCurrencyCode() + "-" + event.getCurrencyCode();
            String fromTo;
            String toFrom;

            boolean sameSymbols = CommonUtils.getCurrencySymbolByCode(context, transaction.getCurrencyCode())
                    .equalsIgnoreCase(CommonUtils.getCurrencySymbolByCode(context, event.getCurrencyCode()));

            // Both this branch and the one below flip the quote for rates too small to show at six
            // decimals, as in buildAmountChangeMessage.
            if (sameSymbols) {
                if (exchange != 0 && CommonUtils.roundDouble(exchange, 6) == 0) {
                    double result = 1 / exchange;
                    if ("VND-VGO".compareToIgnoreCase(currenciesPair) == 0
                            || "VGO-VND".compareToIgnoreCase(currenciesPair) == 0) {
                        result = CommonUtils.roundToThousands(result);
                    }
                    fromTo = event.getCurrencyCode();
                    toFrom = String.format("%s %s", CommonUtils.formatDoubleToString(result), transaction.getCurrencyCode());
                } else {
                    fromTo = transaction.getCurrencyCode();
                    toFrom = String.format("%s %s", stringExchange, event.getCurrencyCode());
                }
            } else if (exchange != 0 && CommonUtils.roundDouble(exchange, 6) == 0) {
                double result = 1 / exchange;
                if ("VND-VGO".compareToIgnoreCase(currenciesPair) == 0
                        || "VGO-VND".compareToIgnoreCase(currenciesPair) == 0) {
                    result = CommonUtils.roundToThousands(result);
                }
                fromTo = event.getCurrencyCode();
                toFrom = String.format("%s %s", CommonUtils.formatDoubleToString(result), transaction.getCurrencyCode());
            } else {
                fromTo = transaction.getCurrencyCode();
                toFrom = String.format("%s %s", stringExchange, event.getCurrencyCode());
            }

            String message = String.format("%s 1 %s \u2248 %s",
                    context.getResources().getString(R.string.one_currency),
                    fromTo, toFrom);

            // For example, amount 100 at rate 23000 gives an OC amount of 2,300,000. A zero rate
            // gives zero.
            ocAmount = amount * exchange;

            // Nếu đồng tiền thu nhập là đồng tiền thông thường thì ocAmount phải làm tròn số
            if (!isAmountChange) {
                if ("VND".equalsIgnoreCase(event.getCurrencyCode())) {
                    ocAmount = Math.round(ocAmount);
                }
            }

            // The amount is stored as passed, so any sign on the transaction's earlier amount is
            // replaced by the sign of this argument.
            transaction.setOCAmount(ocAmount);
            transaction.setAmount(amount);
            return new ExchangeResult(message, ocAmount);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel " + " getExchangeRateAndCalculateApproximate");
            return null;
        }
    }

    // Inner Classes
    public static class ExchangeResult {
        /**
         * message holds the formatted rate text; amount holds the converted OC amount that the
         * view displays.
         */
        public String message;
        public double amount;

        public ExchangeResult(String message, double amount) {
            this.message = message;
            this.amount = amount;
        }
    }
}
