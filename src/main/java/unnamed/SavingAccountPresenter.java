/*
 * Presenter that loads saving-account groups through the model, hands the view the results and
 * filters them by account name. Both onDismissed and onPayeeSelected call loadAccountList, one
 * with a null ID and one with the given ID, and their callbacks store the groups before passing a
 * copy to the view. onEventNameSelected searches whatever groups the last load stored.
 * onAccountSelected deletes an account and then notifies the view. A search run before any load
 * has finished returns an empty list.
 */
package unnamed;

import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.SavingBank;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the last loaded groups and a filtered copy; each load hands the view a new list of its own,
 * so the list the adapter shows is never refilled on the load thread while it is laid out.
 */
public class SavingAccountPresenter extends BasePresenter<SavingBankListener, SavingAccountModel> implements TransactionFieldCallback {
    /**
     * Last list delivered by a load callback; null until the first load completes.
     */
    public List<MISAGeneralExpandableGroup<SavingBank>> groups;
    /**
     * This one instance is cleared, refilled and passed to onSearchResult on every search; the
     * load paths build a separate local list instead.
     */
    public List<MISAGeneralExpandableGroup<SavingBank>> filteredGroups = new ArrayList<>();
    public HashMap<String, MISAGeneralExpandableGroup<SavingBank>> groupsByBank = new HashMap<>();

    public SavingAccountPresenter(SavingBankListener view) {
        super(view);
    }

    @Override
    public SavingAccountModel createModel() {
        return new SavingAccountModel();
    }

    /**
     * set nhóm
     */
    private void updateGroupsForBalance(double total, int childPosition, List<MISAGeneralExpandableGroup<SavingBank>> groups, int groupPosition) {
        // Keeps the loaded list itself, not a copy, so later searches filter the latest data.
        this.groups = groups;
        List<MISAGeneralExpandableGroup<SavingBank>> filteredGroups = new ArrayList<>();
        filteredGroups.addAll(this.groups);
        view.onLoadedData(total, childPosition, filteredGroups, groupPosition);
    }

    private void updateGroupsForReport(double total, int childPosition, List<MISAGeneralExpandableGroup<SavingBank>> groups, int groupPosition) {
        this.groups = groups;
        List<MISAGeneralExpandableGroup<SavingBank>> filteredGroups = new ArrayList<>();
        filteredGroups.addAll(this.groups);
        view.onLoadedData(total, childPosition, filteredGroups, groupPosition);
    }

    @Override
    public void onDismissed() {
        // A null ID is passed here, unlike onPayeeSelected, which passes its id through.
        model.loadAccountList(null, (total, childPosition, groups, groupPosition) -> updateGroupsForBalance(total, childPosition, groups, groupPosition));
    }

    @Override
    public void onAccountSelected(Account account) {
        try {
            // refreshView runs as the delete callback; an exception thrown by this call is logged
            // and not rethrown.
            model.deleteSavingAccount(account, this::refreshView);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingPresenter  doDeleteAccount");
        }
    }

    @Override
    public void onPayeeSelected(String id) {
        try {
            model.loadAccountList(id, (total, childPosition, groups, groupPosition) -> updateGroupsForReport(total, childPosition, groups, groupPosition));
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingPresenter doLoadSavingAccountForCurrentBalanceReport");
        }
    }

    @Override
    public void onEventNameSelected(String key) {
        try {
            // Cleared first so matches from the previous search don't pile up.
            filteredGroups.clear();
            if (!TextUtils.isEmpty(key) && groups != null) {
                for (MISAGeneralExpandableGroup<SavingBank> group : groups) {
                    List<ExpandableBaseChild> items = group.getItems();
                    if (items != null && items.size() > 0) {
                        MISAGeneralExpandableGroup<SavingBank> g = null;
                        List<ExpandableBaseChild> subItems = new ArrayList<>();
                        for (ExpandableBaseChild item : items) {
                            // Assumes each child wraps an Account; a failed cast is caught by the
                            // outer catch, and then no search result is sent.
                            Account account = ((MISAGeneralExpandableChild<Account>) item).getData();
                            if (account != null) {
                                // Key and name both pass through removeVietnameseSign and
                                // lowercasing, so the match is a case-insensitive substring test;
                                // for example, key "Sav" matches "My savings".
                                String s = CommonUtils.removeVietnameseSign(key).toLowerCase();
                                if (CommonUtils.removeVietnameseSign(account.getAccountName()).toLowerCase().contains(s)) {
                                    subItems.add(item);
                                }
                            }
                        }
                        // Groups with no matching child are dropped; each kept group is rebuilt
                        // with the same bank data, so the stored groups aren't changed.
                        if (subItems.size() > 0) {
                            g = new MISAGeneralExpandableGroup<>(group.getData().getBankName());
                            g.setData(group.getData());
                            g.getItems().addAll(subItems);
                            filteredGroups.add(g);
                        }
                    }
                }
                view.onSearchResult(filteredGroups);
            } else {
                // With an empty key the view gets every stored group, or an empty list if nothing
                // has loaded.
                if (groups != null) {
                    filteredGroups.addAll(groups);
                }
                view.onSearchResult(filteredGroups);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingPresenter searchAccount");
        }
    }

    private void refreshView() {
        // Only tells the view that the delete finished; the stored groups are not reloaded here.
        view.onDeleteSavingDone();
    }

}
