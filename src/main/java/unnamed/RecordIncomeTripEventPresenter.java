/*
 * Presenter for recording income on a trip event. It converts between a transaction's currency and
 * the event's currency and shows the exchange-rate text and approximate amount on the view.
 * onAmountChanged passes the form's input to onChangeDataAmount, which writes a new amount and OC
 * amount into the transaction and either builds the rate text or hands off to
 * calculateExchangeRateApproximate. That method also mutates the transaction it is given. Loading
 * members and events, inserting the income record and updating advance amounts go through the
 * model or a repository, and the outcome is reported to the view.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.List;

import v2.mvp.customview.CustomEditTextMoneyV2;

/**
 * Presenter ghi nhan thu nhập chuyến đi
 */
public class RecordIncomeTripEventPresenter extends BasePresenter<RecordIncomeTripView, RecordIncomeTripModel> {
    public RecordIncomeTripEventPresenter(RecordIncomeTripView view) {
        super(view);
    }

    @Override
    public RecordIncomeTripModel createModel() {
        return new RecordIncomeTripModel();
    }

    /**
     * Xử lý sự kiện Input thay đổi
     *
     * @param transactionFormHolder Dữ liệu của các đối tượng trên màn thêm chuyến
     */
    public void onAmountChanged(TransactionFormHolder transactionFormHolder) {
        // For input type 0 the returned text is always empty, so only the type-1 path updates the
        // exchange-rate label here.
        String text = onChangeDataAmount(transactionFormHolder);
        if (!CommonUtils.isNullOrEmpty(text)) {
            view.showExchangeRateText(text);
        }
        // For type 0 the approximate amount is reset with empty text to the transaction's OC
        // amount, as left by onChangeDataAmount.
        if (transactionFormHolder.getAmountInput().getType() == 0) {
            view.setApproximateAmount("", transactionFormHolder.getTransaction().getOCAmount());
        }
    }

    /**
     * Retrieve the correct exchange rate text and approximate amount
     */
    public final ExchangeRateResult calculateExchangeRateApproximate(boolean byExchangeRate, double amount, EventTransaction transaction, Event _event) {
        try {
            SQLiteExchangeRateDao exchangeRateDao = new SQLiteExchangeRateDao(context);
            double exchangeRate = 0;
            // Suggested mode looks the rate up for the currency pair; byExchangeRate mode derives
            // it from the stored amounts. E.g. OC amount 2,350,000 and amount -100 give 23,500,
            // and either amount being 0 leaves the rate at 0.
            if (!byExchangeRate) {
                //Tỷ giá gợi ý
                exchangeRate = exchangeRateDao.getExchangeRateFromTwoCurrency(transaction.getCurrencyCode(), _event.getCurrencyCode());
            } else {
                //Tỷ giá tính lại khi người dùng update tỷ giá
                if (transaction.getOCAmount() != 0 && transaction.getAmount() != 0) {
                    exchangeRate = transaction.getOCAmount() / Math.abs(transaction.getAmount());
                }
            }

            String exchangeRateText = CommonUtils.formatDoubleToString(exchangeRate);
            String exchangeCurCode;
            String exchangeRateValueText;
            String typeCurrencies = transaction.getCurrencyCode() + "-" + _event.getCurrencyCode();
            boolean isActually = CommonUtils.getCurrencySymbolByCode(context, transaction.getCurrencyCode()).equalsIgnoreCase(
                    CommonUtils.getCurrencySymbolByCode(context, _event.getCurrencyCode()));
            if (isActually) {
                // A non-zero rate that rounds to 0 at six decimals is too small to show, so it is
                // inverted and written from the event currency's side instead. E.g. a rate of
                // 0.0000004 is shown as 1 unit of the event currency ≈ 2,500,000 of the
                // transaction currency.
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0) {
                    double reverseExchangeRate = 1 / exchangeRate;
                    // For the two listed currency pairs the inverted rate is also rounded to
                    // thousands before it is formatted.
                    if ("VND-VGO".compareToIgnoreCase(typeCurrencies) == 0 || "VGO-VND".compareToIgnoreCase(typeCurrencies) == 0) {
                        reverseExchangeRate = CommonUtils.roundToThousands(reverseExchangeRate);
                    }
                    exchangeCurCode = _event.getCurrencyCode();
                    exchangeRateValueText = String.format("%s %s", CommonUtils.formatDoubleToString(reverseExchangeRate)
                            , transaction.getCurrencyCode());
                } else {
                    exchangeCurCode = transaction.getCurrencyCode();
                    exchangeRateValueText = String.format("%s %s", exchangeRateText, _event.getCurrencyCode());
                }
            } else {
                // Same display rule for currencies whose symbols differ: invert tiny rates,
                // otherwise show the rate per one unit of the transaction currency.
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0) {
                    double reverseExchangeRate = 1 / exchangeRate;
                    if ("VND-VGO".compareToIgnoreCase(typeCurrencies) == 0 || "VGO-VND".compareToIgnoreCase(typeCurrencies) == 0) {
                        reverseExchangeRate = CommonUtils.roundToThousands(reverseExchangeRate);
                    }
                    exchangeCurCode = _event.getCurrencyCode();
                    exchangeRateValueText = String.format("%s %s", CommonUtils.formatDoubleToString(reverseExchangeRate)
                            , transaction.getCurrencyCode());
                } else {
                    exchangeCurCode = transaction.getCurrencyCode();
                    exchangeRateValueText = String.format("%s %s", exchangeRateText, _event.getCurrencyCode());
                }
            }
            // The label reads as the localized "one" prefix, then 1 and the base code, then ≈ and
            // the formatted value with the other code.
            String textExchangeRate = String.format("%s 1 %s ≈ %s", context.getResources().getString(R.string.one_currency)
                    , exchangeCurCode, exchangeRateValueText);
            //Tính số tiền đã chuyển đổi
            double ocAmount = exchangeRate * amount;
            // Nếu đồng quy đổi là VNĐ thì làm tròn ocAmount
            if (!byExchangeRate && "VND".equalsIgnoreCase(_event.getCurrencyCode())) {
                // Only a suggested-rate conversion into VND is rounded to a whole number; a rate
                // derived from the user's own amounts keeps its fraction.
                ocAmount = Math.round(ocAmount);
            }
            transaction.setOCAmount(ocAmount);
            transaction.setAmount(amount);
            return new ExchangeRateResult(textExchangeRate, ocAmount);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  getExchangeRateAndCalculateApproximate");
        }
        return null;
    }

    /**
     * Cập nhật số tiền quy đổi khi người dùng nhập tiền
     */
    public final String onChangeDataAmount(TransactionFormHolder transactionFormHolder) {
        String messageText = "";
        String strExchangeRate;
        double newOCAmount = 0;
        double input = transactionFormHolder.getAmount();
        CustomEditTextMoneyV2 amountInput = transactionFormHolder.getAmountInput();
        EventTransaction transaction = transactionFormHolder.getTransaction();
        double oldAmount = transactionFormHolder.getFirstValue();
        double oldOCAmount = transactionFormHolder.getSecondValue();
        Event event = transactionFormHolder.getEvent();
        try {
            double newAmount = 0;
            // Tỷ gía được tính dựa vào đồng quy đổi
            if (amountInput.getType() == 0) {
                newAmount = 0 - input;
                newOCAmount = oldOCAmount;
            }
            // Tỷ gía được tinh dựa vào số tiền
            else if (amountInput.getType() == 1) {
                // Type 1 negates the form's first value. Any other type leaves newAmount at 0.
                newAmount = 0 - oldAmount;
            }
            // Nothing is changed when the transaction or event has no id, the event has no
            // currency, or both currencies match, since no conversion is needed.
            if (transaction.getTransactionID() == null || event.getEventID() == null
                    || event.getCurrencyCode() == null || (
                    event.getCurrencyCode().equalsIgnoreCase(transaction.getCurrencyCode()))) {
                return messageText;
            }
            // These writes happen before the type checks below, so they stick even when a later
            // branch returns early.
            transaction.setAmount(newAmount);
            transaction.setOCAmount(oldOCAmount);
            if (amountInput.getType() == 0) {
                if (transaction.getAmount() != newAmount && transaction.getAmount() == 0) {
                    return messageText;
                }
                // A stored OC amount that differs from newOCAmount recomputes the rate from the
                // amounts; a matching one uses the suggested rate lookup. Both calls pass the
                // absolute amount.
                if (transaction.getOCAmount() != newOCAmount) {
                    transaction.setOCAmount(newOCAmount);
                    calculateExchangeRateApproximate(true, Math.abs(newAmount), transaction, event);
                } else {
                    calculateExchangeRateApproximate(false, Math.abs(newAmount), transaction, event);
                }
            } else if (amountInput.getType() == 1) {
                // Guards the division below; a zero amount returns no text.
                if (transaction.getAmount() == 0) {
                    return messageText;
                }

                // E.g. amount -100 and OC amount 2,350,000 give a rate of 23,500, shown as 1 of
                // the transaction currency ≈ 23,500 of the event currency. A rate that rounds to 0
                // at six decimals is inverted and displayed from the event currency's side.
                double exchangeRate = transaction.getOCAmount() / Math.abs(transaction.getAmount());
                String typeCurrencies = transaction.getCurrencyCode() + "-" + event.getCurrencyCode();
                String currencyCode;
                String newExchangeRateText;
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0) {
                    exchangeRate = 1 / exchangeRate;
                    if ("VND-VGO".compareToIgnoreCase(typeCurrencies) == 0 || "VGO-VND".compareToIgnoreCase(typeCurrencies) == 0) {
                        exchangeRate = CommonUtils.roundToThousands(exchangeRate);
                    }
                    currencyCode = event.getCurrencyCode();
                    newExchangeRateText = String.format("%s %s", CommonUtils.formatDoubleToString(exchangeRate)
                            , transaction.getCurrencyCode());
                } else {
                    currencyCode = transaction.getCurrencyCode();
                    newExchangeRateText = String.format("%s %s", CommonUtils.formatDoubleToString(exchangeRate)
                            , event.getCurrencyCode());
                }
                strExchangeRate = String.format("%s 1 %s ≈ %s", context.getResources().getString(R.string.one_currency)
                        , currencyCode, newExchangeRateText);
                messageText = strExchangeRate;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  OnChangeDataAmount");
        }
        return messageText;
    }

    /**
     * Load danh sách các thành viên trong chuyến đi
     *
     * @param _eventId Id chuyến đi
     * @return Danh sách thành viên
     */
    public List<Member> loadListMember(String _eventId) {
        try {
            return model.getListMemberByEventId(_eventId);
        } catch (Exception exception) {
            CommonUtils.logException(exception, "RecordIncomeTripEventPresenter doLoadListMember");
        }
        return null;
    }

    /**
     * Thêm ghi nhận thu nhập vào DB
     *
     * @param _transaction Đối tượng các dữ liệu khi ghi nhận chuyến đi
     * @param _member      Người thu
     * @return Trả kết quả true/false khi gọi thêm vào DB
     */
    public boolean addRecordIncome(EventTransaction _transaction, Member _member) {
        boolean addRecordIncome = false;
        try {
            addRecordIncome = model.insertRecordIncome(_transaction, _member);
            if (addRecordIncome) {
                view.onAddRecordSuccess();
            } else {
                view.onAddRecordFailed();
            }
        } catch (Exception exception) {
            CommonUtils.logException(exception, "RecordIncomeTripEventPresenter doAddRecordIncome");
        }
        return addRecordIncome;
    }

    /**
     * Show exchange rate and approximate amount
     */
    public void showExchangeRateApproximate(boolean byExchangeRate, double amount, EventTransaction transaction, Event event) {
        try {
            ExchangeRateResult result = calculateExchangeRateApproximate(byExchangeRate, amount, transaction, event);
            if (result != null) {
                view.setApproximateAmount(result.text, result.amount);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventPresenter getExchangeRateAndCalculateApproximate");
        }
    }

    /**
     * Load Event record
     */
    public Event loadEventById(String modelID) {
        try {
            return model.getEventById(modelID);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventPresenter loadEventById");
            return null;
        }
    }

    /**
     * Update advance amount of members
     */
    public void updateAdvanceAmount(double totalAdvanceAmount, String eventId) {
        EventMemberRepository repository = new EventMemberRepository(context);
        Event modelEvent = repository.getEventById(eventId);
        if (modelEvent != null) {
            modelEvent.setEditMode(CommonEnum.EditMode.EDIT);
            // A member count of 0 makes this floating division give Infinity or NaN rather than
            // throw.
            modelEvent.setAllAdvanceAmount(totalAdvanceAmount / modelEvent.getMemberCount());
            boolean updateEventFlag = repository.saveEventChanges(modelEvent);
            if (updateEventFlag)
                view.onUpdateEventSuccess();
            else
                view.onUpdateEventFailed();
        }
    }

    /**
     * Pairs the exchange-rate label with the converted OC amount returned by
     * calculateExchangeRateApproximate.
     */
    public static class ExchangeRateResult {
        public String text;
        public double amount;

        public ExchangeRateResult(String text, double amount) {
            this.text = text;
            this.amount = amount;
        }
    }
}
