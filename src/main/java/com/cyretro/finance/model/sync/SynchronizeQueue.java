/*
 * Gathers pending sync changes for many record kinds, plus session and block values for one sync
 * exchange. Each record kind has its own wrapper holding a deleted list and a new-and-edited list.
 * merge is the only public method with logic: it first calls init so every wrapper on this queue
 * exists, then runs one private helper per record kind that adds the source queue's lists into
 * this queue's lists. Each helper reads one field of the source and writes only the matching field
 * of this queue, so the helpers do not depend on one another's order. The scalar fields and
 * listDBOption are only reached through accessors and are never combined by merge.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.UserInfo;

import java.util.ArrayList;

public class SynchronizeQueue {

	/**
	 * Each of these sixteen wrapper fields stays null until a setter assigns it or init creates
	 * it, and merge has exactly one helper for each of them.
	 */
	private BudgetWrapper budget;
	private IncomeExpenseCategoryWrapper incomeExpenseCategory;
	private UserAccountWrapper userAccount;
	private FinanceTransactionWrapper financeTransaction;
	private AccountHistoryWrapper accountHistory;
	private ShoppingListWrapper shoppingList;
	private InventoryItemGroupWrapper inventoryItemGroup;
	private ShoppingListDetailWrapper shoppingListDetail;
	private DictionaryObjectWrapper dictionaryObject;
	private EventWrapper eventInfo;
	private MemberWrapper member;
	private EventResultWrapper eventResult;
	private EventTransactionWrapper eventTransaction;
	private PlanningWrapper planning;
	private TemplateTransactionWrapper template;
	private WithPersonWrapper withPerson;

	/**
	 * The fields from here through listDBOption belong to this queue alone: merge never reads them
	 * from the source, so after a merge this queue keeps its own user, session, date, block
	 * counters and options. The numeric fields hold zero until their setters are called.
	 */
	private UserInfo userInfoData;
	private String sessionID;
	private String lastSyncDate;
	private double minInterestRate;
	private int countBlock;
	private int serverBlockIndex;
	private ArrayList<DBOption> listDBOption;

	/**
	 * Creates a fresh wrapper only for fields that are still null and keeps every existing one, so
	 * changes already queued here are not thrown away. The merge helpers call getters on this
	 * queue's wrappers without checking for null, which is why merge must run this before any
	 * helper. A second call finds nothing null and changes nothing. Scalar fields are left alone.
	 */
	private void init(){
		if(budget == null) {
			budget = new BudgetWrapper();
		}
		if(financeTransaction == null) {
			financeTransaction = new FinanceTransactionWrapper();
		}
		if(incomeExpenseCategory == null) {
			incomeExpenseCategory = new IncomeExpenseCategoryWrapper();
		}
		if(userAccount == null) {
			userAccount = new UserAccountWrapper();
		}
		if(accountHistory == null) {
			accountHistory = new AccountHistoryWrapper();
		}
		if(shoppingList == null) {
			shoppingList = new ShoppingListWrapper();
		}
		if(inventoryItemGroup == null){
			inventoryItemGroup = new InventoryItemGroupWrapper();
		}
		if(shoppingListDetail == null) {
			shoppingListDetail = new ShoppingListDetailWrapper();
		}
		if(dictionaryObject == null) {
			dictionaryObject = new DictionaryObjectWrapper();
		}
		if(eventInfo == null) {
			eventInfo = new EventWrapper();
		}
		if(member == null) {
			member = new MemberWrapper();
		}
		if(eventResult == null) {
			eventResult = new EventResultWrapper();
		}
		if(eventTransaction == null) {
			eventTransaction = new EventTransactionWrapper();
		}
		if(planning == null) {
			planning = new PlanningWrapper();
		}
		if(template == null) {
			template = new TemplateTransactionWrapper();
		}
		if(withPerson == null) {
			withPerson = new WithPersonWrapper();
		}
		
	}

	/**
	 * Adds the source's deleted and new-and-edited accounts into this queue. A null source wrapper
	 * skips the whole step, and a null source list skips only that list while the other is still
	 * handled. If this side's list exists, addAll takes the source entries. For example, two held
	 * entries plus three from the source gives five. If this side's list is null, the source list
	 * is handed to the setter instead. this.userAccount is dereferenced directly, so init must
	 * have run first.
	 */
	private void mergeAccount(SynchronizeQueue source){
		if(source.userAccount != null) {
			if (source.userAccount.getDeletedUserAccountList() != null) {
				if(this.userAccount.getDeletedUserAccountList() != null) {
					this.userAccount.getDeletedUserAccountList().addAll(source.userAccount.getDeletedUserAccountList());
				} else {
					this.userAccount.setDeletedUserAccountList(source.userAccount.getDeletedUserAccountList());
				}
			}
			
			if (source.userAccount.getNewAndEditedUserAccountList() != null) {
				if(this.userAccount.getNewAndEditedUserAccountList() != null) {
					this.userAccount.getNewAndEditedUserAccountList().addAll(source.userAccount.getNewAndEditedUserAccountList());
				} else {
					this.userAccount.setNewAndEditedUserAccountList(source.userAccount.getNewAndEditedUserAccountList());
				}
			}
		}
	}

	/**
	 * Account history follows the same three cases. A missing source wrapper or list adds nothing,
	 * an existing list on this side receives addAll, and a null list on this side is replaced
	 * through the setter by the source's list. Deleted and new-and-edited lists are handled
	 * independently of each other.
	 */
	private void mergeAccountHistory(SynchronizeQueue source){
		if(source.accountHistory != null) {
			if (source.accountHistory.getDeletedAccountHistoryList() != null) {
				if(this.accountHistory.getDeletedAccountHistoryList() != null) {
					this.accountHistory.getDeletedAccountHistoryList().addAll(source.accountHistory.getDeletedAccountHistoryList());
				} else {
					this.accountHistory.setDeletedAccountHistoryList(source.accountHistory.getDeletedAccountHistoryList());
				}
			}
			
			if (source.accountHistory.getNewAndEditedAccountHistoryList() != null) {
				if(this.accountHistory.getNewAndEditedAccountHistoryList() != null) {
					this.accountHistory.getNewAndEditedAccountHistoryList().addAll(source.accountHistory.getNewAndEditedAccountHistoryList());
				} else {
					this.accountHistory.setNewAndEditedAccountHistoryList(source.accountHistory.getNewAndEditedAccountHistoryList());
				}
			}
		}
	}

	/**
	 * Budgets use the same pattern. The deleted branch reads the source through getBudget() while
	 * the other branch reads the field directly. getBudget returns that same field, so both
	 * branches see one wrapper. this.budget must be non-null, which init guarantees when this is
	 * called from merge.
	 */
	private void mergeBudget(SynchronizeQueue source){
		if(source.budget != null) {
			if (source.budget.getDeletedBudgetList() != null) {
				if(this.budget.getDeletedBudgetList() != null) {
					this.budget.getDeletedBudgetList().addAll(source.getBudget().getDeletedBudgetList());
				} else {
					this.budget.setDeletedBudgetList(source.getBudget().getDeletedBudgetList());
				}
			}
			
			if (source.budget.getNewAndEditedBudgetList() != null) {
				if(this.budget.getNewAndEditedBudgetList() != null) {
					this.budget.getNewAndEditedBudgetList().addAll(source.budget.getNewAndEditedBudgetList());
				} else {
					this.budget.setNewAndEditedBudgetList(source.budget.getNewAndEditedBudgetList());
				}
			}
		}
	}

	/**
	 * Income and expense categories are combined the same way. The null check on this side decides
	 * between appending and assigning, so a category list that was never set here simply takes the
	 * source's list. A null source list is never passed on, so an existing list on this side is
	 * never overwritten with null.
	 */
	private void mergeCategory(SynchronizeQueue source){
		if(source.incomeExpenseCategory != null) {
			if (source.incomeExpenseCategory.getDeletedIncomeExpenseCategoryList() != null) {
				if(this.incomeExpenseCategory.getDeletedIncomeExpenseCategoryList() != null) {
					this.incomeExpenseCategory.getDeletedIncomeExpenseCategoryList().addAll
							(source.incomeExpenseCategory.getDeletedIncomeExpenseCategoryList());
				} else {
					this.incomeExpenseCategory.setDeletedIncomeExpenseCategoryList
							(source.incomeExpenseCategory.getDeletedIncomeExpenseCategoryList());
				}
			}
			
			if (source.incomeExpenseCategory.getNewAndEditedIncomeExpenseCategoryList() != null) {
				if(this.incomeExpenseCategory.getNewAndEditedIncomeExpenseCategoryList() != null) {
					this.incomeExpenseCategory.getNewAndEditedIncomeExpenseCategoryList().addAll
							(source.incomeExpenseCategory.getNewAndEditedIncomeExpenseCategoryList());
				} else {
					this.incomeExpenseCategory.setNewAndEditedIncomeExpenseCategoryList
							(source.incomeExpenseCategory.getNewAndEditedIncomeExpenseCategoryList());
				}
			}
		}
	}

	/**
	 * Dictionary objects are merged with the same rules. The deleted branch goes through
	 * getDictionaryObject(), which returns the same field that the new-and-edited branch reads
	 * directly.
	 */
	private void mergeDictionary(SynchronizeQueue source){
		if(source.dictionaryObject != null) {
			if (source.dictionaryObject.getDeletedDictionaryObjectList() != null) {
				if(this.dictionaryObject.getDeletedDictionaryObjectList() != null) {
					this.dictionaryObject.getDeletedDictionaryObjectList().addAll(source.getDictionaryObject().getDeletedDictionaryObjectList());
				} else {
					this.dictionaryObject.setDeletedDictionaryObjectList(source.getDictionaryObject().getDeletedDictionaryObjectList());
				}
			}
			
			if (source.dictionaryObject.getNewAndEditedDictionaryObjectList() != null) {
				if(this.dictionaryObject.getNewAndEditedDictionaryObjectList() != null) {
					this.dictionaryObject.getNewAndEditedDictionaryObjectList().addAll(source.dictionaryObject.getNewAndEditedDictionaryObjectList());
				} else {
					this.dictionaryObject.setNewAndEditedDictionaryObjectList(source.dictionaryObject.getNewAndEditedDictionaryObjectList());
				}
			}
		}
	}

	/**
	 * Events are kept in the field named eventInfo and merged list by list. Appending happens only
	 * when both sides have a list, and assignment happens only when this side's list is null and
	 * the source's is not.
	 */
	private void mergeEvent(SynchronizeQueue source){
		if(source.eventInfo != null) {
			if (source.eventInfo.getDeletedEventList() != null) {
				if(this.eventInfo.getDeletedEventList() != null) {
					this.eventInfo.getDeletedEventList().addAll(source.eventInfo.getDeletedEventList());
				} else {
					this.eventInfo.setDeletedEventList(source.eventInfo.getDeletedEventList());
				}
			}

			if (source.eventInfo.getNewAndEditedEventList() != null) {
				if(this.eventInfo.getNewAndEditedEventList() != null) {
					this.eventInfo.getNewAndEditedEventList().addAll(source.eventInfo.getNewAndEditedEventList());
				} else {
					this.eventInfo.setNewAndEditedEventList(source.eventInfo.getNewAndEditedEventList());
				}
			}
		}
	}

	/**
	 * Event results are merged with the same rules. A source queue that never had its eventResult
	 * set contributes nothing here and causes no error, because the outer check skips it.
	 */
	private void mergeEventResult(SynchronizeQueue source){
		if(source.eventResult != null) {
			if (source.eventResult.getDeletedEventResultList() != null) {
				if(this.eventResult.getDeletedEventResultList() != null) {
					this.eventResult.getDeletedEventResultList().addAll(source.eventResult.getDeletedEventResultList());
				} else {
					this.eventResult.setDeletedEventResultList(source.eventResult.getDeletedEventResultList());
				}
			}

			if (source.eventResult.getNewAndEditedEventResultList() != null) {
				if(this.eventResult.getNewAndEditedEventResultList() != null) {
					this.eventResult.getNewAndEditedEventResultList().addAll(source.eventResult.getNewAndEditedEventResultList());
				} else {
					this.eventResult.setNewAndEditedEventResultList(source.eventResult.getNewAndEditedEventResultList());
				}
			}
		}
	}

	/**
	 * Event transactions follow the same rules. Because init has already created
	 * this.eventTransaction, only the inner lists can be null on this side, and those cases fall
	 * to the setter branches.
	 */
	private void mergeEventTransaction(SynchronizeQueue source){
		if(source.eventTransaction != null) {
			if (source.eventTransaction.getDeletedEventTransactionList() != null) {
				if(this.eventTransaction.getDeletedEventTransactionList() != null) {
					this.eventTransaction.getDeletedEventTransactionList().addAll(source.eventTransaction.getDeletedEventTransactionList());
				} else {
					this.eventTransaction.setDeletedEventTransactionList(source.eventTransaction.getDeletedEventTransactionList());
				}
			}

			if (source.eventTransaction.getNewAndEditedEventTransactionList() != null) {
				if(this.eventTransaction.getNewAndEditedEventTransactionList() != null) {
					this.eventTransaction.getNewAndEditedEventTransactionList().addAll(source.eventTransaction.getNewAndEditedEventTransactionList());
				} else {
					this.eventTransaction.setNewAndEditedEventTransactionList(source.eventTransaction.getNewAndEditedEventTransactionList());
				}
			}
		}
	}

	/**
	 * Inventory item groups are merged with the same null checks. Here the getters carry no List
	 * suffix, but they are used the same way: the deleted collection and the new-and-edited
	 * collection are each appended or assigned independently.
	 */
	private void mergeInventoryItemGroup(SynchronizeQueue source){
		if(source.inventoryItemGroup != null) {
			if (source.inventoryItemGroup.getDeletedInventoryItemGroup() != null) {
				if(this.inventoryItemGroup.getDeletedInventoryItemGroup() != null) {
					this.inventoryItemGroup.getDeletedInventoryItemGroup().addAll(source.inventoryItemGroup.getDeletedInventoryItemGroup());
				} else {
					this.inventoryItemGroup.setDeletedInventoryItemGroup(source.inventoryItemGroup.getDeletedInventoryItemGroup());
				}
			}

			if (source.inventoryItemGroup.getNewAndEditedInventoryItemGroup() != null) {
				if(this.inventoryItemGroup.getNewAndEditedInventoryItemGroup() != null) {
					this.inventoryItemGroup.getNewAndEditedInventoryItemGroup().addAll(source.inventoryItemGroup.getNewAndEditedInventoryItemGroup());
				} else {
					this.inventoryItemGroup.setNewAndEditedShoppingList(source.inventoryItemGroup.getNewAndEditedInventoryItemGroup());
				}
			}
		}
	}

	/**
	 * Members are merged with the same rules. A source whose member wrapper exists but holds two
	 * null lists leaves this queue unchanged.
	 */
	private void mergeMember(SynchronizeQueue source){
		if(source.member != null) {
			if (source.member.getDeletedMemberList() != null) {
				if(this.member.getDeletedMemberList() != null) {
					this.member.getDeletedMemberList().addAll(source.member.getDeletedMemberList());
				} else {
					this.member.setDeletedMemberList(source.member.getDeletedMemberList());
				}
			}

			if (source.member.getNewAndEditedMemberList() != null) {
				if(this.member.getNewAndEditedMemberList() != null) {
					this.member.getNewAndEditedMemberList().addAll(source.member.getNewAndEditedMemberList());
				} else {
					this.member.setNewAndEditedMemberList(source.member.getNewAndEditedMemberList());
				}
			}
		}
	}

	/**
	 * Planning entries are merged with the same rules. Deleted entries are handled before new and
	 * edited ones, and the two branches share no state, so swapping them would give the same
	 * result.
	 */
	private void mergePlanning(SynchronizeQueue source){
		if (source.planning != null) {
			if (source.planning.getDeletedPlanningList() != null) {
				if (this.planning.getDeletedPlanningList() != null) {
					this.planning.getDeletedPlanningList().addAll(source.planning.getDeletedPlanningList());
				} else {
					this.planning.setDeletedPlanningList(source.planning.getDeletedPlanningList());
				}
			}

			if (source.planning.getNewAndEditedPlanningList() != null) {
				if (this.planning.getNewAndEditedPlanningList() != null) {
					this.planning.getNewAndEditedPlanningList().addAll(source.planning.getNewAndEditedPlanningList());
				} else {
					this.planning.setNewAndEditedPlanningList(source.planning.getNewAndEditedPlanningList());
				}
			}
		}
	}

	/**
	 * Shopping lists are merged with the same rules. This covers only the list headers; their
	 * detail rows are merged separately by mergeShoppingListDetail.
	 */
	private void mergeShoppingList(SynchronizeQueue source){
		if(source.shoppingList != null) {
			if (source.shoppingList.getDeletedShoppingList() != null) {
				if(this.shoppingList.getDeletedShoppingList() != null) {
					this.shoppingList.getDeletedShoppingList().addAll(source.shoppingList.getDeletedShoppingList());
				} else {
					this.shoppingList.setDeletedShoppingList(source.shoppingList.getDeletedShoppingList());
				}
			}
			
			if (source.shoppingList.getNewAndEditedShoppingList() != null) {
				if(this.shoppingList.getNewAndEditedShoppingList() != null) {
					this.shoppingList.getNewAndEditedShoppingList().addAll(source.shoppingList.getNewAndEditedShoppingList());
				} else {
					this.shoppingList.setNewAndEditedShoppingList(source.shoppingList.getNewAndEditedShoppingList());
				}
			}
		}
	}

	/**
	 * Shopping list detail rows are merged with the same rules and kept apart from the shopping
	 * list headers. Each ends up in its own wrapper on this queue.
	 */
	private void mergeShoppingListDetail(SynchronizeQueue source){
		if(source.shoppingListDetail != null) {
			if (source.shoppingListDetail.getDeletedShoppingListDetail() != null) {
				if(this.shoppingListDetail.getDeletedShoppingListDetail() != null) {
					this.shoppingListDetail.getDeletedShoppingListDetail().addAll(source.shoppingListDetail.getDeletedShoppingListDetail());
				} else {
					this.shoppingListDetail.setDeletedShoppingListDetail(source.shoppingListDetail.getDeletedShoppingListDetail());
				}
			}
			
			if (source.shoppingListDetail.getNewAndEditedShoppingListDetail() != null) {
				if(this.shoppingListDetail.getNewAndEditedShoppingListDetail() != null) {
					this.shoppingListDetail.getNewAndEditedShoppingListDetail().addAll(source.shoppingListDetail.getNewAndEditedShoppingListDetail());
				} else {
					this.shoppingListDetail.setNewAndEditedShoppingListDetail(source.shoppingListDetail.getNewAndEditedShoppingListDetail());
				}
			}
		}
	}

	/**
	 * Transaction templates, held in the field named template, are merged with the same rules.
	 * Appending requires an existing list here, and otherwise the source's list is set.
	 */
	private void mergeTemplate(SynchronizeQueue source){
		if(source.template != null) {
			if (source.template.getDeletedTemplateList() != null) {
				if(this.template.getDeletedTemplateList() != null) {
					this.template.getDeletedTemplateList().addAll(source.template.getDeletedTemplateList());
				} else {
					this.template.setDeletedTemplateList(source.template.getDeletedTemplateList());
				}
			}

			if (source.template.getNewAndEditedTemplateList() != null) {
				if(this.template.getNewAndEditedTemplateList() != null) {
					this.template.getNewAndEditedTemplateList().addAll(source.template.getNewAndEditedTemplateList());
				} else {
					this.template.setNewAndEditedTemplateList(source.template.getNewAndEditedTemplateList());
				}
			}
		}
	}

	/**
	 * Finance transactions are merged with the same rules. The parameter is named queue rather
	 * than source but plays the same role: only its financeTransaction field is read.
	 */
	private void mergeTransaction(SynchronizeQueue queue){
		if(queue.financeTransaction != null) {
			if (queue.financeTransaction.getDeletedFinanceTransactionList() != null) {
				if(this.financeTransaction.getDeletedFinanceTransactionList() != null) {
					this.financeTransaction.getDeletedFinanceTransactionList().addAll(queue.financeTransaction.getDeletedFinanceTransactionList());
				} else {
					this.financeTransaction.setDeletedFinanceTransactionList(queue.financeTransaction.getDeletedFinanceTransactionList());
				}
			}
			
			if (queue.financeTransaction.getNewAndEditedFinanceTransactionList() != null) {
				if(this.financeTransaction.getNewAndEditedFinanceTransactionList() != null) {
					this.financeTransaction.getNewAndEditedFinanceTransactionList().addAll(queue.financeTransaction.getNewAndEditedFinanceTransactionList());
				} else {
					this.financeTransaction.setNewAndEditedFinanceTransactionList(queue.financeTransaction.getNewAndEditedFinanceTransactionList());
				}
			}
		}
	}

	/**
	 * With-person entries are merged with the same rules. This is the last helper merge calls, but
	 * since each helper touches only its own field, its position does not affect the outcome.
	 */
	private void mergeWithPerson(SynchronizeQueue source){
		if(source.withPerson != null) {
			if (source.withPerson.getDeletedWithPersonList() != null) {
				if(this.withPerson.getDeletedWithPersonList() != null) {
					this.withPerson.getDeletedWithPersonList().addAll(source.withPerson.getDeletedWithPersonList());
				} else {
					this.withPerson.setDeletedWithPersonList(source.withPerson.getDeletedWithPersonList());
				}
			}

			if (source.withPerson.getNewAndEditedWithPersonList() != null) {
				if(this.withPerson.getNewAndEditedWithPersonList() != null) {
					this.withPerson.getNewAndEditedWithPersonList().addAll(source.withPerson.getNewAndEditedWithPersonList());
				} else {
					this.withPerson.setNewAndEditedWithPersonList(source.withPerson.getNewAndEditedWithPersonList());
				}
			}
		}
	}

	/**
	 * Folds another queue's pending changes into this one, record kind by record kind. source must
	 * be non-null, because every helper reads its fields without a check. init has to come first
	 * so that no helper meets a null wrapper on this side. The helpers only call getters on the
	 * source and never its setters. Session, block, date, rate, user and option fields are not
	 * part of the merge. For example, after merging, this queue's sessionID is whatever it was
	 * before, even when the source holds a different one.
	 */
	public void merge(SynchronizeQueue source) {
		init();
		mergeBudget(source);
		mergeTransaction(source);
		mergeCategory(source);
		mergeAccount(source);
		mergeAccountHistory(source);
		mergeShoppingList(source);
		mergeInventoryItemGroup(source);
		mergeShoppingListDetail(source);
		mergeDictionary(source);
		mergeEvent(source);
		mergeMember(source);
		mergeEventResult(source);
		mergeEventTransaction(source);
		mergePlanning(source);
		mergeTemplate(source);
		mergeWithPerson(source);
	}
	
	/**
	 * Accessors return the held wrapper object itself, so changes made through a returned wrapper
	 * also change this queue. Any of them may return null before init has run or after a setter
	 * was given null.
	 */
	public AccountHistoryWrapper getAccountHistory() {
		return accountHistory;
	}
	/**
	 * mergeBudget and mergeDictionary read the source through getBudget and getDictionaryObject,
	 * which return the same fields that the other branches reference directly.
	 */
	public BudgetWrapper getBudget() {
		return budget;
	}
	/**
	 * The block count and server block index are stored and returned only; nothing in this class
	 * reads or derives them.
	 */
	public int getCountBlock() {
		return countBlock;
	}
	public DictionaryObjectWrapper getDictionaryObject() {
		return dictionaryObject;
	}
	public EventWrapper getEventInfo() {
		return eventInfo;
	}
	public EventResultWrapper getEventResult() {
		return eventResult;
	}
	public EventTransactionWrapper getEventTransaction() {
		return eventTransaction;
	}

	public FinanceTransactionWrapper getFinanceTransaction() {
		return financeTransaction;
	}
	public IncomeExpenseCategoryWrapper getIncomeExpenseCategory() {
		return incomeExpenseCategory;
	}
	public InventoryItemGroupWrapper getInventoryItemGroup() {
		return inventoryItemGroup;
	}
	/**
	 * The last sync date is kept as a String exactly as set, and this class does not parse or
	 * check it.
	 */
	public String getLastSyncDate() {
		return lastSyncDate;
	}
	/**
	 * Returns the stored option list itself, or null if it was never set. merge does not combine
	 * option lists across queues.
	 */
	public ArrayList<DBOption> getListDBOption() {
		return listDBOption;
	}
	public MemberWrapper getMember() {
		return member;
	}
	/**
	 * The minimum interest rate is a primitive double, so it reads as 0.0 until setMinInterestRate
	 * is called.
	 */
	public double getMinInterestRate() {
		return minInterestRate;
	}
	public PlanningWrapper getPlanning() {
		return planning;
	}
	public int getServerBlockIndex() {
		return serverBlockIndex;
	}
	public String getSessionID() {
		return sessionID;
	}
	public ShoppingListWrapper getShoppingList() {
		return shoppingList;
	}
	public ShoppingListDetailWrapper getShoppingListDetail() {
		return shoppingListDetail;
	}
	public TemplateTransactionWrapper getTemplate() {
		return template;
	}
	public UserAccountWrapper getUserAccount() {
		return userAccount;
	}
	public UserInfo getUserInfoData() {
		return userInfoData;
	}
	public WithPersonWrapper getWithPerson() {
		return withPerson;
	}
	/**
	 * Setters replace a wrapper outright, discarding whatever the previous one held. Passing null
	 * is accepted, and the next call to merge will have init create a fresh wrapper in its place.
	 */
	public void setAccountHistory(AccountHistoryWrapper accountHistory) {
		this.accountHistory = accountHistory;
	}
	public void setBudget(BudgetWrapper budget) {
		this.budget = budget;
	}
	public void setCountBlock(int countBlock) {
		this.countBlock = countBlock;
	}
	public void setDictionaryObject(DictionaryObjectWrapper dictionaryObject) {
		this.dictionaryObject = dictionaryObject;
	}
	public void setEventInfo(EventWrapper eventInfo) {
		this.eventInfo = eventInfo;
	}
	public void setEventResult(EventResultWrapper eventResult) {
		this.eventResult = eventResult;
	}
	public void setEventTransaction(EventTransactionWrapper eventTransaction) {
		this.eventTransaction = eventTransaction;
	}
	public void setFinanceTransaction(FinanceTransactionWrapper financeTransaction) {
		this.financeTransaction = financeTransaction;
	}
	public void setIncomeExpenseCategory(IncomeExpenseCategoryWrapper incomeExpenseCategory) {
		this.incomeExpenseCategory = incomeExpenseCategory;
	}
	public void setInventoryItemGroup(InventoryItemGroupWrapper inventoryItemGroup) {
		this.inventoryItemGroup = inventoryItemGroup;
	}
	/**
	 * Stores the date string as given; merge leaves it alone, so each queue keeps its own value.
	 */
	public void setLastSyncDate(String lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}
	/**
	 * Replaces the option list reference; the previous list is dropped from this queue rather than
	 * combined.
	 */
	public void setListDBOption(ArrayList<DBOption> listDBOption) {
		this.listDBOption = listDBOption;
	}
	public void setMember(MemberWrapper member) {
		this.member = member;
	}
	public void setMinInterestRate(double minInterestRate) {
		this.minInterestRate = minInterestRate;
	}
	public void setPlanning(PlanningWrapper planning) {
		this.planning = planning;
	}
	/**
	 * Stores the server block index without any range check, so negative values are kept as given.
	 */
	public void setServerBlockIndex(int serverBlockIndex) {
		this.serverBlockIndex = serverBlockIndex;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public void setShoppingList(ShoppingListWrapper shoppingList) {
		this.shoppingList = shoppingList;
	}
	public void setShoppingListDetail(ShoppingListDetailWrapper shoppingListDetail) {
		this.shoppingListDetail = shoppingListDetail;
	}
	public void setTemplate(TemplateTransactionWrapper template) {
		this.template = template;
	}
	public void setUserAccount(UserAccountWrapper userAccount) {
		this.userAccount = userAccount;
	}
	/**
	 * The parameter is named user but fills userInfoData, which getUserInfoData returns. merge
	 * never changes it.
	 */
	public void setUserInfoData(UserInfo user) {
		this.userInfoData = user;
	}
	public void setWithPerson(WithPersonWrapper withPerson) {
		this.withPerson = withPerson;
	}
	
}
