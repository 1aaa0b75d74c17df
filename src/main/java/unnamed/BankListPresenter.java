/*
 * Builds the bank picker list and filters it by a search phrase. getBankList clears both lists,
 * fills a top section (an optional bank passed in, the account's added banks, then its most-used
 * banks) and appends a full catalog section before handing listItems to the view. listItems holds
 * section headers and banks for display, while allBanks holds only banks and is what searchBank
 * scans. Every step catches its own exceptions and reports them through CommonUtils, so the lists
 * can be left partly filled.
 */
package unnamed;

import android.text.TextUtils;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.bank.Bank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for the bank selection screen: builds the grouped bank list and filters it by a search query.
 */
public class BankListPresenter extends BasePresenter<IBankListView, BankListModel>
        implements IBankListPresenter {

    // Items shown in the list, including section headers
    public List<BankListItem> listItems = new ArrayList<>();
    // Banks only, used for searching
    public List<BankListItem> allBanks = new ArrayList<>();

    public BankListPresenter(IBankListView view) {
        super(view);
    }

    @Override
    public void getBankList(Bank... banks) {
        // Both lists are cleared first so that repeated calls do not stack duplicate sections. The
        // top section must be built before addBankList appends the catalog section.
        try {
            listItems.clear();
            this.allBanks.clear();
            List<Bank> bankList = model.getBankList();
            buildListAddBankAndMostUse(bankList, banks);
            addBankList(bankList);
            // If anything above throws, the view is not updated.
            view.showBanks(listItems);
        } catch (Exception e) {
            CommonUtils.handleException(e, "BankListPresenter getBankList");
        }
    }

    /**
     * Does nothing when the list is null. Otherwise it flags premium banks, drops banks already
     * added and appends a catalog header followed by the remaining banks.
     */
    public final void addBankList(List<Bank> bankList) {
        if (bankList != null) {
            try {
                String[] premiumBankShortNames = AppConstants.bankNames;
                // Premium users get no flags. For other users a bank is flagged when its short
                // name matches an entry of AppConstants.bankNames, ignoring case. The flag is only
                // ever set, never cleared.
                if (!CommonUtils.isPremiumUser()) {
                    for (Bank bank : bankList) {
                        int length = premiumBankShortNames.length;
                        boolean needPremium = false;
                        for (int index = 0; index < length; index++) {
                            String shortName = premiumBankShortNames[index];
                            if (shortName != null && bank.getShortName() != null && shortName.equalsIgnoreCase(bank.getShortName())) {
                                needPremium = true;
                                break;
                            }
                        }
                        if (needPremium) {
                            bank.setNeedPremium(true);
                        }
                    }
                }
                // Banks already added are listed in their own section
                for (Bank addedBank : model.getAccountBankNames()) {
                    // Only the first catalog bank with a matching id is removed for each added
                    // bank. The break stops iterating a list that was just modified, which would
                    // otherwise throw ConcurrentModificationException.
                    for (Bank bank : bankList) {
                        if (addedBank.getId().equals(bank.getId())) {
                            bankList.remove(bank);
                            break;
                        }
                    }
                }
                listItems.add(new BankHeader(context.getString(2131887000)));
                listItems.addAll(bankList);
                this.allBanks.addAll(bankList);
            } catch (Exception e) {
                CommonUtils.handleException(e, "BankListPresenter addBankList");
            }
        }
    }

    public final void buildListAddBankAndMostUse(List<Bank> bankList, Bank... banks) {
        try {
            // The bank passed in is shown first only when it is present and has a non-empty name.
            // Any further varargs entries are ignored.
            if (banks != null && banks.length > 0 && banks[0] != null && !CommonUtils.isNullOrEmpty(banks[0].getName())) {
                listItems.add(banks[0]);
                this.allBanks.add(banks[0]);
            }
            List<Bank> addedBanks = model.getAccountBankNames();
            List<Bank> mostUsedBanks = model.getAccountDetailBankNames();
            Collections.sort(mostUsedBanks, (first, second) -> compareMostUsedBanks(first, second));
            if (addedBanks != null && addedBanks.size() > 0) {
                for (Bank bank : bankList) {
                    for (Bank addedBank : addedBanks) {
                        // Catalog entries with an empty id are skipped. A match copies the
                        // catalog's display fields onto the added bank, so the account's entry
                        // shows the current name, logo and premium flag.
                        if (!TextUtils.isEmpty(bank.getId()) && addedBank.getId().equals(bank.getId())) {
                            addedBank.setNeedPremium(bank.isNeedPremium());
                            addedBank.setLogo(bank.getLogo());
                            addedBank.setAdded(bank.isAdded());
                            addedBank.setName(bank.getName());
                            addedBank.setShortName(bank.getShortName());
                            addedBank.setKind(bank.getKind());
                            addedBank.setWeight(bank.getWeight());
                        }
                    }
                }
                // Added banks and most-used banks are each sorted by name with
                // CommonUtils.compareText.
                Collections.sort(addedBanks, (first, second) -> compareAddedBanks(first, second));
                listItems.addAll(addedBanks);
                this.allBanks.addAll(addedBanks);
            }
            listItems.addAll(mostUsedBanks);
            this.allBanks.addAll(mostUsedBanks);
            if (listItems.size() > 0) {
                // The header goes in at index 0, above everything added here. If the section is
                // empty, no header is added.
                listItems.add(0, new BankHeader(context.getString(2131886836)));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "BankListPresenter buildListAddBankAndMostUse");
        }
    }

    @Override
    public List<BankListItem> searchBank(String keyword) {
        List<BankListItem> result = new ArrayList<>();
        try {
            // An empty or null phrase returns the live listItems list with its headers, not a
            // copy.
            if (keyword == null || TextUtils.isEmpty(keyword)) {
                return listItems;
            }
            String normalizedKeyword = CommonUtils.normalizeSearchText(keyword).toLowerCase();
            List<BankListItem> banks = this.allBanks;
            if (banks != null && banks.size() > 0) {
                // Matches come only from allBanks, so headers never appear in results. Name and
                // short name are both normalized and lower-cased, and either one containing the
                // phrase is enough. A bank appearing in both the top and catalog sections matches
                // twice.
                for (BankListItem item : this.allBanks) {
                    if (item instanceof Bank) {
                        Bank bank = (Bank) item;
                        // Search by both bank name and short name
                        if (!CommonUtils.normalizeSearchText(bank.getName()).toLowerCase().contains(normalizedKeyword)
                                && !CommonUtils.normalizeSearchText(bank.getShortName()).toLowerCase().contains(normalizedKeyword)) {
                            continue;
                        }
                        result.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // On failure the banks matched so far are returned.
            CommonUtils.handleException(e, "BankListPresenter searchBank");
        }
        return result;
    }

    public static int compareMostUsedBanks(Bank bank, Bank other) {
        return CommonUtils.compareText(bank.getName(), other.getName());
    }

    public static int compareAddedBanks(Bank bank, Bank other) {
        return CommonUtils.compareText(bank.getName(), other.getName());
    }

    @Override
    public BankListModel createModel() {
        return new BankListModel();
    }
}
