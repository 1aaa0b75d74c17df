package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.Date;

/**
 * The summary row at the top of a goal's detail list: the goal amount, what is saved, what
 * remains, its dates and its state (GoalSavingModel.toGoalSavingItem).
 */
public class GoalSavingItem extends FinanceTransaction {
    private String currency;
    private Date startDate;
    private Date endDate;
    private double savedAmount;
    private double remainingAmount;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public double getSavedAmount() {
        return savedAmount;
    }

    public void setSavedAmount(double savedAmount) {
        this.savedAmount = savedAmount;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(double remainingAmount) {
        this.remainingAmount = remainingAmount;
    }
}
