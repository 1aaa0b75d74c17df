package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import v2.mvp.customview.CustomTextView;

/**
 * màn hình tính toán
 * adapter hiển thị tỷ giá quy đổi và tính toán kết quả
 *
 */
public class FindExchangeRateAdapter extends BaseRecyclerAdapter<ExchangeRate> {
    /**
     * số tiền
     */
    public double amount;

    /**
     * ngoại tệ
     */
    public String foreignCurrency;

    /**
     * đơn vị
     */
    public String currencyUnit;

    /**
     * trạng thái chuyển đổi
     */
    public boolean isConverted = false;

    /**
     * Đổi trạng thái hiển thị tỷ giá
     */
    public void toggleConvert() {
        try {
            // Only changes the rate text for rates that can be shown either way; the converted
            // amount stays the same.
            isConverted = !isConverted;
            notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateAdapter changeConvert");
        }
    }

    /**
     * Cập nhật số tiền và làm mới danh sách
     *
     * @param amout : số tiền cần quy đổi
     */
    public void refreshData(double amout) {
        try {
            this.amount = amout;
            notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateAdapter refreshData");
        }
    }

    public FindExchangeRateAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<ExchangeRate> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindExchangeRateViewHolder(inflater.inflate(R.layout.item_find_exchange_rate, parent, false));
    }

    /**
     * Set số tiền
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Set Ngoại tệ
     */
    public void setForeignCurrency(String foreignCurrency) {
        this.foreignCurrency = foreignCurrency;
    }

    /**
     * Set đơn vị tiền tệ
     */
    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    /**
     * viewHolder cho adapter
     */
    public class FindExchangeRateViewHolder extends BaseViewHolder<ExchangeRate> {

        public FindExchangeRateViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * findViewByID
         */
        @Override
        public void findViews(View itemView) {
            try {
                flagImage = itemView.findViewById(R.id.flag);
                mainCurrencyTextView = itemView.findViewById(R.id.mainCurrency);
                symbolTextView = itemView.findViewById(R.id.symbol);
                resultTextView = itemView.findViewById(R.id.result);
                rateTextView = itemView.findViewById(R.id.rate);
            } catch (Exception e) {
                CommonUtils.logException(e, "FindExchangeRateViewHolder findViewByID");
            }
        }

        /**
         * bindData, quy đổi tiền tệ
         * @param item đối tượng dữ liệu được hiển thị
         */
        @Override
        public void bindData(ExchangeRate item, int position) {
            try {
                // hiển thị cờ của mainCurrency
                CommonUtils.loadFlagImage(FindExchangeRateAdapter.this.context, item.getMainCurrency(), flagImage);
                // gán text mainCurrency
                mainCurrencyTextView.setText(item.getMainCurrency());
                // gán text ký hiệu
                symbolTextView.setText(item.getCurrencySymbol());

                double rateValue = 0;
                boolean isShowRate = false;

                // A zero FCAmount leaves rateValue at 0, so the result and the rate shown are both
                // 0.
                if (item.getFCAmount() != 0) {
                    // tỷ giá quy đổi 1 ngoại tệ = ?
                    rateValue = 1 / item.getFCAmount();

                    // nếu tỷ giá nghịch đảo làm tròn 6 chữ số = 0 thì isShowRate = true
                    if(CommonUtils.roundDouble(rateValue, 6)== 0 ){
                        isShowRate = true;
                    }
                }
                // gán giá trị cho pairKey = mainCurrency + foreignCurrency
                String pairKey = item.getMainCurrency() + "-" + item.getForeignCurrency();
                // Kết quả + tỷ giá tỷ lệ quy đổi
                double result = 0;
                String rate = "";

                // TH1: tỷ giá nghịch đảo làm tròn 6 chữ số bằng 0
                if (isShowRate) {
                    // riêng cặp VND-VGO thì làm tròn tỷ giá
                    if (pairKey.equalsIgnoreCase("VND-VGO") || pairKey.equalsIgnoreCase("VGO-VND")) {
                        // This writes the rounded rate back into the item, so later binds and
                        // every other reader see the rounded value.
                        item.setFCAmount(CommonUtils.roundToThousands(item.getFCAmount()));
                    }

                    // kết quả = số tiền chia cho tỷ giá
                    result = FindExchangeRateAdapter.this.amount / item.getFCAmount();

                    // nếu không có đơn vị tiền tệ quy đổi thì không in đơn vị
                    rate = "1" + " " + item.getMainCurrency() + " ≈ " + CommonUtils.formatDoubleToString(item.getFCAmount()) + " " + (!TextUtils.isEmpty(currencyUnit) ? currencyUnit : "");
                }
                // TH2
                else {
                    // riêng cặp VND-VGO thì làm tròn tỷ giá
                    if (pairKey.equalsIgnoreCase("VND-VGO") || pairKey.equalsIgnoreCase("VGO-VND")) {
                        rateValue = CommonUtils.roundToThousands(rateValue);
                    }

                    // kết quả quy đổi tỷ giá
                    result = FindExchangeRateAdapter.this.amount * rateValue;

                    // kiểm tra xem làm trong đến 6 số có bằng 0 không để xem có cho người dùng hiển thị tỷ giá chuyển đổi
                    //  ngược lại hay ko
                    if(CommonUtils.roundDouble(item.getFCAmount(), 6) == 0){
                        rate = "1" + " " + foreignCurrency + " ≈ " + CommonUtils.formatDoubleToString(rateValue) + " " + item.getCurrencyName();
                    } else {
                        String rateDolar = "1" + " " + item.getMainCurrency() + " ≈ " + CommonUtils.formatDoubleToString(item.getFCAmount()) + " " + (!TextUtils.isEmpty(currencyUnit) ? currencyUnit : "");
                        rate = "1" + " " + foreignCurrency + " ≈ " + CommonUtils.formatDoubleToString(rateValue) + " " + item.getCurrencyName();
                        if (isConverted) {
                            rate = rateDolar;
                        }
                    }
                }


                rateTextView.setText(rate);
                resultTextView.setText(CommonUtils.formatDoubleToString(result));
            } catch (Exception e) {
                CommonUtils.logException(e, "FindExchangeRateViewHolder binData");
            }
        }

        public ImageView flagImage;
        public CustomTextView mainCurrencyTextView;
        public CustomTextView symbolTextView;
        public CustomTextView resultTextView;
        public CustomTextView rateTextView;
    }


}
