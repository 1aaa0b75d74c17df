package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;

import java.util.List;

/**
 * Menu under a person's row of the debt and loan report: one entry per currency the person owes
 * or is owed in; choosing one hands that report row to the listener.
 */
public class PersonPopupMenu {
    public Context context;
    public View anchor;
    public List<DebtLoanReportEntity> entities;
    public OnEntityClickListener listener;

    public PersonPopupMenu(Context context, View anchor, List<DebtLoanReportEntity> entities,
                           CommonEnum.LoanType statementType, OnEntityClickListener listener) {
        this.context = context;
        this.anchor = anchor;
        this.entities = entities;
        this.listener = listener;
    }

    /**
     * Each entry shows the currency and the amount still open in it.
     */
    public void show() {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < entities.size(); i++) {
            DebtLoanReportEntity entity = entities.get(i);
            double remaining = entity.getDebtLoanAmount() - entity.getTotalAmount();
            popupMenu.getMenu().add(0, i, i, CommonUtils.convertDoubleToCurrencyWithSymbol(context, remaining, entity.getCurrencyCode()));
        }
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (listener != null) {
                listener.onEntityClick(entities.get(menuItem.getItemId()));
            }
            return true;
        });
        popupMenu.show();
    }

    public interface OnEntityClickListener {
        void onEntityClick(DebtLoanReportEntity entity);
    }
}
