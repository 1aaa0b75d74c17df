/*
 * Turns a scheduled broadcast into a local notification about the previous day's spending. The
 * amount and the item list come from the intent extras, but only the size of the list is used: it
 * chooses between a fixed prompt and a message with the formatted amount. Any exception is logged
 * and no notification is shown.
 */
package v2.mvp.ui.dashboard.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AnalysisExpenseIncomeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class AlarmAnalysicReceiver extends WakefulBroadcastReceiver
{
    /**
     * Keys for the intent extras, so a sender must use these same names. A missing amount reads as
     * 0.
     */
    public static String analysisExpenseKey = "Key_AnalysisExpense";
    public static String amountKey = "Key_Amount";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                double totalAmount = bundle.getDouble(amountKey);
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
                String data = bundle.getString(analysisExpenseKey);
                List<AnalysisExpenseIncomeItem> analysisExpenseIncomeItems;
                // JSON text takes priority. The Serializable under the same key is read only when
                // the string is null or empty, and a list that is still missing becomes empty.
                if (!CommonUtils.isNullOrEmpty(data)) {
                    analysisExpenseIncomeItems = (List<AnalysisExpenseIncomeItem>) gson.fromJson(data,
                        new TypeToken<List<AnalysisExpenseIncomeItem>>() {
                        }.getType());
                } else {
                    analysisExpenseIncomeItems =
                        (List<AnalysisExpenseIncomeItem>) bundle.getSerializable(analysisExpenseKey);
                }
                if (analysisExpenseIncomeItems == null) {
                    analysisExpenseIncomeItems = new ArrayList<>();
                }
                String message = "";
                // An empty list shows the fixed prompt even if an amount was sent.
                if (analysisExpenseIncomeItems.size() == 0) {
                    message = "Hãy ghi chép chi tiêu cùng BudgetNote để quản lý tài chính cá nhân tốt hơn nhé!";
                } else {
                    String formattedAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context,
                        totalAmount, null);
                    message = String.format("Hôm qua, bạn đã chi %s. Cùng xem lại bạn đã chi tiêu cho những hạng mục nào nhé!", formattedAmount);
                }
                // Ids are random in 0..999, so successive notifications usually get different ids.
                int notificationId = new Random().nextInt(1000);
                CommonUtils.showPushNotification(context, message,
                    CommonEnum.LocalNotifyType.AnalyticExpense.getValue(), notificationId);

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmAnalysicReceiver  onReceive");
        }

    }


}
