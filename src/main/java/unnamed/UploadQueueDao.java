package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.ShoppingList;
import com.cyretro.finance.model.ShoppingListDetail;
import com.cyretro.finance.model.TemplateTransaction;
import com.cyretro.finance.model.UploadQueue;
import com.cyretro.finance.model.User;
import com.cyretro.finance.model.WithPerson;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;
import com.cyretro.finance.model.sync.AccountHistoryWrapper;
import com.cyretro.finance.model.sync.BudgetWrapper;
import com.cyretro.finance.model.sync.DataForUpload;
import com.cyretro.finance.model.sync.DeletedObject;
import com.cyretro.finance.model.sync.DictionaryObjectWrapper;
import com.cyretro.finance.model.sync.EventResultWrapper;
import com.cyretro.finance.model.sync.EventTransactionWrapper;
import com.cyretro.finance.model.sync.EventWrapper;
import com.cyretro.finance.model.sync.FinanceTransactionWrapper;
import com.cyretro.finance.model.sync.IncomeExpenseCategoryWrapper;
import com.cyretro.finance.model.sync.InventoryItemGroupWrapper;
import com.cyretro.finance.model.sync.MemberWrapper;
import com.cyretro.finance.model.sync.PlanningWrapper;
import com.cyretro.finance.model.sync.ShoppingListDetailWrapper;
import com.cyretro.finance.model.sync.ShoppingListWrapper;
import com.cyretro.finance.model.sync.SynchronizeQueue;
import com.cyretro.finance.model.sync.TemplateTransactionWrapper;
import com.cyretro.finance.model.sync.UserAccountWrapper;
import com.cyretro.finance.model.sync.WithPersonWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import v2.mvp.customview.CustomToolbarV2;
import com.google.gson.Gson;

/**
 * Data-access class for the upload queue; it inherits openDatabase, closeDatabase and the
 * sqliteDatabase connection field from FinanceDatabaseHelper, so every method without a database
 * parameter shares that single connection.
 */
public class UploadQueueDao extends FinanceDatabaseHelper {
    /**
     * Passed to String.format wherever an integer is written into SQL (the sort index and the row
     * limit), so the digits follow en-US conventions rather than the device's default locale.
     */
    public Locale locale;

    /**
     * Only forwards the context to the helper and fixes the formatting locale; no database
     * connection is opened here.
     */
    public UploadQueueDao(Context context) {
        super(context);
        this.locale = new Locale("en", "US");
    }

    /**
     * Counts all queue rows and hands the count to the listener; it runs on the worker thread
     * started by countUploadQueueAsync, so the listener is called on that thread, not on the
     * caller's thread.
     */
    private void reportTotalUploadQueue(CustomToolbarV2.CountListener listener) {
        try {
            openDatabase();
            String sql = "SELECT COUNT(*) FROM UploadQueue";
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);
            // COUNT(*) always yields exactly one row, so this branch is taken unless the query
            // throws; with a null listener the count is read and dropped.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (listener != null) {
                    listener.onCount(count);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUploadQueue getTotalUploadQueue");
        } finally {
            // Closing in finally releases the shared connection on both the success and the
            // failure path.
            closeDatabase();
        }
    }

    /**
     * Files one queue row into the budget part of the batch: DELETE rows become a DeletedObject
     * carrying only the ID, and any other action is parsed from JSON into a Budget and appended to
     * the new-and-edited list. The other add…ToUpload methods follow the same steps for their own
     * table and wrapper.
     */
    public final void addBudgetToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        // Null batch, null SynchronizeQueue or null row make this a no-op, so buildDataForUpload
        // must create synchronizeQueue before dispatching.
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        BudgetWrapper budget;
        // The wrapper is created once per batch and reused on later calls, so rows of the same
        // table gather in one wrapper in queue order; for example two Budget edits give one
        // BudgetWrapper whose new-and-edited list has two entries.
        if (dataForUpload.synchronizeQueue.getBudget() != null) {
            budget = dataForUpload.synchronizeQueue.getBudget();
        } else {
            budget = new BudgetWrapper();
            dataForUpload.synchronizeQueue.setBudget(budget);
        }
        // Both lists are made non-null even when only one is filled, so after any call the wrapper
        // carries two usable lists, an empty one included.
        if (budget.getDeletedBudgetList() == null) {
            budget.setDeletedBudgetList(new ArrayList<>());
        }
        if (budget.getNewAndEditedBudgetList() == null) {
            budget.setNewAndEditedBudgetList(new ArrayList<>());
        }

        // The action compare ignores case, so "delete" and "Delete" also count; a null, empty or
        // any other action string (such as an insert or update) falls to the add-or-edit branch.
        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            // A deletion sends only the ID; ObjectValue is ignored for DELETE rows, so it may be
            // empty.
            deletedObject.setObjectID(uploadQueue.getObjectID());
            budget.getDeletedBudgetList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            // An empty or null ObjectValue on a non-DELETE row is skipped silently, yet
            // buildDataForUpload still records its ObjectID in listQueueID.
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                // Gson throws JsonSyntaxException on malformed JSON; nothing here catches it, so
                // it propagates out of buildDataForUpload.
                Budget budgetAddAndEdit = jsonMapper.fromJson(objectValue, Budget.class);
                // Gson returns null for the JSON literal null, which this check keeps out of the
                // list.
                if (budgetAddAndEdit != null) {
                    budget.getNewAndEditedBudgetList().add(budgetAddAndEdit);
                }
            }
        }
    }

    /**
     * Same filing steps as addBudgetToUpload, applied to the income/expense category wrapper with
     * IncomeExpenseCategory as the JSON target type.
     */
    public final void addIncomeExpenseCategoryToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        IncomeExpenseCategoryWrapper incomeExpenseCategory;
        if (dataForUpload.synchronizeQueue.getIncomeExpenseCategory() != null) {
            incomeExpenseCategory = dataForUpload.synchronizeQueue.getIncomeExpenseCategory();
        } else {
            incomeExpenseCategory = new IncomeExpenseCategoryWrapper();
            dataForUpload.synchronizeQueue.setIncomeExpenseCategory(incomeExpenseCategory);
        }
        if (incomeExpenseCategory.getDeletedIncomeExpenseCategoryList() == null) {
            incomeExpenseCategory.setDeletedIncomeExpenseCategoryList(new ArrayList<>());
        }
        if (incomeExpenseCategory.getNewAndEditedIncomeExpenseCategoryList() == null) {
            incomeExpenseCategory.setNewAndEditedIncomeExpenseCategoryList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            // The deleted list is the one ensured non-null just above, so this add cannot hit a
            // null list.
            incomeExpenseCategory.getDeletedIncomeExpenseCategoryList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                IncomeExpenseCategory entity = jsonMapper.fromJson(objectValue, IncomeExpenseCategory.class);
                if (entity != null) {
                    incomeExpenseCategory.getNewAndEditedIncomeExpenseCategoryList().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for dictionary rows; the JSON is parsed as DictionaryObject and lands in
     * the DictionaryObjectWrapper held by SynchronizeQueue.
     */
    public final void addDictionaryObjectToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        DictionaryObjectWrapper dictionaryObject;
        if (dataForUpload.synchronizeQueue.getDictionaryObject() != null) {
            dictionaryObject = dataForUpload.synchronizeQueue.getDictionaryObject();
        } else {
            dictionaryObject = new DictionaryObjectWrapper();
            dataForUpload.synchronizeQueue.setDictionaryObject(dictionaryObject);
        }
        if (dictionaryObject.getDeletedDictionaryObjectList() == null) {
            dictionaryObject.setDeletedDictionaryObjectList(new ArrayList<>());
        }
        if (dictionaryObject.getNewAndEditedDictionaryObjectList() == null) {
            dictionaryObject.setNewAndEditedDictionaryObjectList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            dictionaryObject.getDeletedDictionaryObjectList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                DictionaryObject entity = jsonMapper.fromJson(objectValue, DictionaryObject.class);
                if (entity != null) {
                    dictionaryObject.getNewAndEditedDictionaryObjectList().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for events; note the SynchronizeQueue accessor is
     * getEventInfo/setEventInfo, not getEvent, so match those names when touching this wrapper.
     */
    public final void addEventToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        EventWrapper eventInfo;
        if (dataForUpload.synchronizeQueue.getEventInfo() != null) {
            eventInfo = dataForUpload.synchronizeQueue.getEventInfo();
        } else {
            eventInfo = new EventWrapper();
            dataForUpload.synchronizeQueue.setEventInfo(eventInfo);
        }
        if (eventInfo.getDeletedEventList() == null) {
            eventInfo.setDeletedEventList(new ArrayList<>());
        }
        if (eventInfo.getNewAndEditedEventList() == null) {
            eventInfo.setNewAndEditedEventList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            eventInfo.getDeletedEventList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                Event eventInfoAddAndEdit = jsonMapper.fromJson(objectValue, Event.class);
                if (eventInfoAddAndEdit != null) {
                    eventInfo.getNewAndEditedEventList().add(eventInfoAddAndEdit);
                }
            }
        }
    }

    /**
     * Same filing steps for event results, parsed as EventResult into the EventResultWrapper.
     */
    public final void addEventResultToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        EventResultWrapper eventResult;
        if (dataForUpload.synchronizeQueue.getEventResult() != null) {
            eventResult = dataForUpload.synchronizeQueue.getEventResult();
        } else {
            eventResult = new EventResultWrapper();
            dataForUpload.synchronizeQueue.setEventResult(eventResult);
        }
        if (eventResult.getDeletedEventResultList() == null) {
            eventResult.setDeletedEventResultList(new ArrayList<>());
        }
        if (eventResult.getNewAndEditedEventResultList() == null) {
            eventResult.setNewAndEditedEventResultList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            eventResult.getDeletedEventResultList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                EventResult entity = jsonMapper.fromJson(objectValue, EventResult.class);
                if (entity != null) {
                    eventResult.getNewAndEditedEventResultList().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for event transactions, parsed as EventTransaction into the
     * EventTransactionWrapper.
     */
    public final void addEventTransactionToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        EventTransactionWrapper eventTransaction;
        if (dataForUpload.synchronizeQueue.getEventTransaction() != null) {
            eventTransaction = dataForUpload.synchronizeQueue.getEventTransaction();
        } else {
            eventTransaction = new EventTransactionWrapper();
            dataForUpload.synchronizeQueue.setEventTransaction(eventTransaction);
        }
        if (eventTransaction.getDeletedEventTransactionList() == null) {
            eventTransaction.setDeletedEventTransactionList(new ArrayList<>());
        }
        if (eventTransaction.getNewAndEditedEventTransactionList() == null) {
            eventTransaction.setNewAndEditedEventTransactionList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            eventTransaction.getDeletedEventTransactionList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                EventTransaction entity = jsonMapper.fromJson(objectValue, EventTransaction.class);
                if (entity != null) {
                    eventTransaction.getNewAndEditedEventTransactionList().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for inventory item groups; this wrapper's list accessors have no List
     * suffix (getDeletedInventoryItemGroup, getNewAndEditedInventoryItemGroup), unlike most other
     * wrappers.
     */
    public final void addInventoryItemGroupToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        InventoryItemGroupWrapper inventoryItemGroup;
        if (dataForUpload.synchronizeQueue.getInventoryItemGroup() != null) {
            inventoryItemGroup = dataForUpload.synchronizeQueue.getInventoryItemGroup();
        } else {
            inventoryItemGroup = new InventoryItemGroupWrapper();
            dataForUpload.synchronizeQueue.setInventoryItemGroup(inventoryItemGroup);
        }
        // The ensure-lists step here reads the same two getters used further down, so any change
        // to one accessor name has to be made in both places.
        if (inventoryItemGroup.getDeletedInventoryItemGroup() == null) {
            inventoryItemGroup.setDeletedInventoryItemGroup(new ArrayList<>());
        }
        if (inventoryItemGroup.getNewAndEditedInventoryItemGroup() == null) {
            inventoryItemGroup.setNewAndEditedShoppingList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            inventoryItemGroup.getDeletedInventoryItemGroup().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                InventoryItemGroup entity = jsonMapper.fromJson(objectValue, InventoryItemGroup.class);
                if (entity != null) {
                    inventoryItemGroup.getNewAndEditedInventoryItemGroup().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for event members, parsed as Member into the MemberWrapper.
     */
    public final void addMemberToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        MemberWrapper member;
        if (dataForUpload.synchronizeQueue.getMember() != null) {
            member = dataForUpload.synchronizeQueue.getMember();
        } else {
            member = new MemberWrapper();
            dataForUpload.synchronizeQueue.setMember(member);
        }
        if (member.getDeletedMemberList() == null) {
            member.setDeletedMemberList(new ArrayList<>());
        }
        if (member.getNewAndEditedMemberList() == null) {
            member.setNewAndEditedMemberList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            member.getDeletedMemberList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                Member memberAddAndEdit = jsonMapper.fromJson(objectValue, Member.class);
                if (memberAddAndEdit != null) {
                    member.getNewAndEditedMemberList().add(memberAddAndEdit);
                }
            }
        }
    }

    /**
     * Same filing steps for planning rows, parsed as Planning into the PlanningWrapper.
     */
    public final void addPlanningToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        PlanningWrapper planning;
        if (dataForUpload.synchronizeQueue.getPlanning() != null) {
            planning = dataForUpload.synchronizeQueue.getPlanning();
        } else {
            planning = new PlanningWrapper();
            dataForUpload.synchronizeQueue.setPlanning(planning);
        }
        if (planning.getDeletedPlanningList() == null) {
            planning.setDeletedPlanningList(new ArrayList<>());
        }
        if (planning.getNewAndEditedPlanningList() == null) {
            planning.setNewAndEditedPlanningList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            planning.getDeletedPlanningList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                Planning planningAddAndEdit = jsonMapper.fromJson(objectValue, Planning.class);
                if (planningAddAndEdit != null) {
                    planning.getNewAndEditedPlanningList().add(planningAddAndEdit);
                }
            }
        }
    }

    /**
     * Same filing steps for shopping lists, parsed as ShoppingList into the ShoppingListWrapper.
     */
    public final void addShoppingListToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        ShoppingListWrapper shoppingList;
        if (dataForUpload.synchronizeQueue.getShoppingList() != null) {
            shoppingList = dataForUpload.synchronizeQueue.getShoppingList();
        } else {
            shoppingList = new ShoppingListWrapper();
            dataForUpload.synchronizeQueue.setShoppingList(shoppingList);
        }
        if (shoppingList.getDeletedShoppingList() == null) {
            shoppingList.setDeletedShoppingList(new ArrayList<>());
        }
        if (shoppingList.getNewAndEditedShoppingList() == null) {
            shoppingList.setNewAndEditedShoppingList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            shoppingList.getDeletedShoppingList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                ShoppingList entity = jsonMapper.fromJson(objectValue, ShoppingList.class);
                if (entity != null) {
                    shoppingList.getNewAndEditedShoppingList().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for shopping list lines, parsed as ShoppingListDetail into the
     * ShoppingListDetailWrapper; these are kept apart from their parent ShoppingList rows.
     */
    public final void addShoppingListDetailToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        ShoppingListDetailWrapper shoppingListDetail;
        if (dataForUpload.synchronizeQueue.getShoppingListDetail() != null) {
            shoppingListDetail = dataForUpload.synchronizeQueue.getShoppingListDetail();
        } else {
            shoppingListDetail = new ShoppingListDetailWrapper();
            dataForUpload.synchronizeQueue.setShoppingListDetail(shoppingListDetail);
        }
        if (shoppingListDetail.getDeletedShoppingListDetail() == null) {
            shoppingListDetail.setDeletedShoppingListDetail(new ArrayList<>());
        }
        if (shoppingListDetail.getNewAndEditedShoppingListDetail() == null) {
            shoppingListDetail.setNewAndEditedShoppingListDetail(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            shoppingListDetail.getDeletedShoppingListDetail().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                ShoppingListDetail entity = jsonMapper.fromJson(objectValue, ShoppingListDetail.class);
                if (entity != null) {
                    shoppingListDetail.getNewAndEditedShoppingListDetail().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for template transactions; SynchronizeQueue exposes this wrapper as
     * getTemplate/setTemplate.
     */
    public final void addTemplateTransactionToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        TemplateTransactionWrapper template;
        if (dataForUpload.synchronizeQueue.getTemplate() != null) {
            template = dataForUpload.synchronizeQueue.getTemplate();
        } else {
            template = new TemplateTransactionWrapper();
            dataForUpload.synchronizeQueue.setTemplate(template);
        }
        if (template.getDeletedTemplateList() == null) {
            template.setDeletedTemplateList(new ArrayList<>());
        }
        if (template.getNewAndEditedTemplateList() == null) {
            template.setNewAndEditedTemplateList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            template.getDeletedTemplateList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                TemplateTransaction entity = jsonMapper.fromJson(objectValue, TemplateTransaction.class);
                if (entity != null) {
                    template.getNewAndEditedTemplateList().add(entity);
                }
            }
        }
    }

    /**
     * Deletes the queue row with this ObjectID on the caller's connection, which stays open. It
     * returns true whenever delete did not throw, including when no row matched; it returns false
     * for a null or empty ID, a closed database, or an exception. The database argument must not
     * be null, because isOpen is called on it directly.
     */
    public boolean deleteUploadQueueById(String objectId, SQLiteDatabase database) {
        if (!CommonUtils.isNullOrEmpty(objectId) && database.isOpen()) {
            try {
                String table = "UploadQueue";
                String whereClause = "ObjectID = ?";
                // The ID is bound as a selection argument, so quotes inside it need no escaping.
                database.delete(table, whereClause, new String[]{objectId});
                return true;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteUploadQueue deleteUploadQueueByID");
            }
        }
        return false;
    }

    /**
     * Same filing steps for finance transactions, parsed as FinanceTransaction into the
     * FinanceTransactionWrapper.
     */
    public final void addFinanceTransactionToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        FinanceTransactionWrapper financeTransaction;
        if (dataForUpload.synchronizeQueue.getFinanceTransaction() != null) {
            financeTransaction = dataForUpload.synchronizeQueue.getFinanceTransaction();
        } else {
            financeTransaction = new FinanceTransactionWrapper();
            dataForUpload.synchronizeQueue.setFinanceTransaction(financeTransaction);
        }
        if (financeTransaction.getDeletedFinanceTransactionList() == null) {
            financeTransaction.setDeletedFinanceTransactionList(new ArrayList<>());
        }
        if (financeTransaction.getNewAndEditedFinanceTransactionList() == null) {
            financeTransaction.setNewAndEditedFinanceTransactionList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            financeTransaction.getDeletedFinanceTransactionList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                FinanceTransaction entity = jsonMapper.fromJson(objectValue, FinanceTransaction.class);
                if (entity != null) {
                    financeTransaction.getNewAndEditedFinanceTransactionList().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for with-person rows, parsed as WithPerson into the WithPersonWrapper.
     */
    public final void addWithPersonToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        WithPersonWrapper withPerson;
        if (dataForUpload.synchronizeQueue.getWithPerson() != null) {
            withPerson = dataForUpload.synchronizeQueue.getWithPerson();
        } else {
            withPerson = new WithPersonWrapper();
            dataForUpload.synchronizeQueue.setWithPerson(withPerson);
        }
        if (withPerson.getDeletedWithPersonList() == null) {
            withPerson.setDeletedWithPersonList(new ArrayList<>());
        }
        if (withPerson.getNewAndEditedWithPersonList() == null) {
            withPerson.setNewAndEditedWithPersonList(new ArrayList<>());
        }

        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            withPerson.getDeletedWithPersonList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                WithPerson entity = jsonMapper.fromJson(objectValue, WithPerson.class);
                if (entity != null) {
                    withPerson.getNewAndEditedWithPersonList().add(entity);
                }
            }
        }
    }

    /**
     * Removes every queue row whose ObjectID is in the list with one DELETE … IN statement on the
     * inherited connection; the result is true when execSQL did not throw, and false after a
     * logged exception.
     */
    public boolean deleteUploadQueueByList(List<String> listUploadInfo) {
        boolean hasResult;
        try {
            openDatabase();
            // Delete from UploadQueue where ObjectID in ("xxx","yyy")
            String query = String.format("DELETE FROM %s WHERE ObjectID IN (%s)", "UploadQueue", CommonUtils.buildAccountIdSql(listUploadInfo));
            sqliteDatabase.execSQL(query);
            hasResult = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "deleteUploadQueueByList");
            hasResult = false;
        }

        return hasResult;
    }

    /**
     * Returns the first queue row whose TableName is User, or null when there is none, when the
     * database is closed, or after a logged exception; the caller owns and closes the connection.
     */
    public final UploadQueue readUserInfoFromDatabase(SQLiteDatabase database) {
        UploadQueue readUserInfoQueue = null;
        if (database.isOpen()) {
            try {
                // All three values are constants, so the formatted SQL is always SELECT * FROM
                // UploadQueue WHERE TableName = 'User'.
                String query = String.format("SELECT * FROM %s WHERE %s = '%s'", "UploadQueue", "TableName", "User");
                Cursor cursor = database.rawQuery(query, null);
                // Only the first matching row is read; postUserToUploadQueue deletes existing User
                // rows before inserting, which normally leaves at most one.
                if (cursor.moveToNext()) {
                    readUserInfoQueue = new UploadQueue();
                    // Columns are looked up by name, so the SELECT * column order does not matter;
                    // a missing column gives index -1, getString then throws, and the catch
                    // returns null.
                    readUserInfoQueue.setObjectID(cursor.getString(cursor.getColumnIndex("ObjectID")));
                    readUserInfoQueue.setTableName(cursor.getString(cursor.getColumnIndex("TableName")));
                    readUserInfoQueue.setAction(cursor.getString(cursor.getColumnIndex("Action")));
                    readUserInfoQueue.setObjectValue(cursor.getString(cursor.getColumnIndex("ObjectValue")));
                }
                cursor.close();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "readUserInfoUploadQueue");
            }
        }
        return readUserInfoQueue;
    }

    /**
     * Applies a queued User row to the app settings: the JSON is parsed as User and its
     * getUserInfo value is passed to UserSettings.setUserInfo. A null row or empty value does
     * nothing.
     */
    public void saveUserInfo(final UploadQueue pulledQueue) {
        if (pulledQueue == null) return;
        try {
            Gson jsonParserFactory = CommonUtils.createJsonMapper();
            String objectValue = pulledQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                // If the JSON is the literal null, entity is null and the next call throws a
                // NullPointerException; that and malformed JSON both end in the catch below,
                // leaving UserSettings unchanged.
                User entity = jsonParserFactory.fromJson(objectValue, User.class);
                UserSettings.setUserInfo(entity.getUserInfo());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUploadQueue saveUserInfo");
        }
    }

    /**
     * Rewrites ObjectValue, Action and TableName of the row with the entity's ObjectID on the
     * caller's connection; ObjectID itself is never changed. It returns true whenever update did
     * not throw, even when no row matched, and false for a null entity, a closed database, or an
     * exception.
     */
    public boolean editUploadQueue(UploadQueue entity, SQLiteDatabase database) {
        boolean hasResult = false;
        if (entity != null && database.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("ObjectValue", entity.getObjectValue());
                values.put("Action", entity.getAction());
                values.put("TableName", entity.getTableName());
                String table = "UploadQueue";
                String whereClause = "ObjectID = ?";
                // String.valueOf turns a null ID into the text "null", which then becomes the
                // bound selection argument.
                database.update(table, values, whereClause, new String[]{String.valueOf(entity.getObjectID())});
                hasResult = true;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteUploadQueue editUploadQueue");
            }
        }
        return hasResult;
    }

    /**
     * Opens the inherited connection, replaces the User row through postUserToUploadQueue, and
     * closes it; the finally block still runs after the return inside try. It returns false if
     * opening or posting throws.
     */
    public boolean executePortUserToUploadQueue(UploadQueue entity) {
        try {
            openDatabase();
            return postUserToUploadQueue(entity, sqliteDatabase);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUploadQueue executePortUserToUploadQueue");
        } finally {
            closeDatabase();
        }
        return false;
    }

    /**
     * Opens the inherited connection, reads the User row with readUserInfoFromDatabase, and always
     * closes it; the result is null when there is no such row or anything fails.
     */
    public UploadQueue readUserInfoFromQueue() {
        UploadQueue userInfo = null;
        try {
            openDatabase();
            if (sqliteDatabase != null)
                userInfo = readUserInfoFromDatabase(sqliteDatabase);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUploadQueue executeReadUserInfoUploadQueue");
        } finally {
            closeDatabase();
        }
        return userInfo;
    }

    /**
     * Finds queue rows whose JSON text contains any of the given strings, so the rows that mention
     * a deleted item can be updated along with it. The result is null, not an empty list, when the
     * input is null or empty, the database is closed, no row matches, or the query throws.
     */
    public ArrayList<UploadQueue> getUploadQueueEffectWhenDeleteItem(ArrayList<String> listGuid, SQLiteDatabase database) {
        ArrayList<UploadQueue> listUploadQueue = null;
        if (listGuid != null && listGuid.size() > 0 && database.isOpen()) {
            try {
                StringBuilder condition = new StringBuilder();
                // Each non-empty entry adds " ObjectValue LIKE '%x%' OR"; null and empty entries
                // are skipped. Percent and underscore inside an entry still act as LIKE wildcards,
                // and LIKE in SQLite ignores ASCII case.
                for (String item : listGuid) {
                    if (!CommonUtils.isNullOrEmpty(item)) {
                        //Replace dấu nháy đơn bằng dấu nháy cấp 2
                        condition.append(String.format(" ObjectValue LIKE '%s%s%s' OR", "%", item.replace("'", "''"), "%"));
                    }
                }

                if (!CommonUtils.isNullOrEmpty(condition.toString())) {
                    // Drops the trailing " OR" (three characters). For entries a and b the text "
                    // ObjectValue LIKE '%a%' OR ObjectValue LIKE '%b%' OR" becomes " ObjectValue
                    // LIKE '%a%' OR ObjectValue LIKE '%b%'".
                    condition = new StringBuilder(condition.substring(0, condition.length() - 3));
                }
                // The parentheses keep the OR chain together as one condition; if every entry was
                // skipped the condition is empty, and any exception from the query is logged and
                // the method returns null.
                String query = String.format(this.locale, "SELECT * FROM %s WHERE (%s)", "UploadQueue", condition.toString());
                Cursor cursor = database.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    // The list is created only when the first row arrives, which is why the method
                    // can return null with no matches.
                    if (listUploadQueue == null)
                        listUploadQueue = new ArrayList<>();
                    listUploadQueue.add(this.getUploadQueueFromCursor(cursor));
                }
                cursor.close();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteUploadQueue getAllUploadQueueEffectWhenDeleteItem");
            }
        }
        return listUploadQueue;
    }

    /**
     * Lấy về danh sách đối tượng cần đẩy lên, sắp xếp theo thứ tự các bảng (tối đa 50 bản ghi)
     *
     * @return List<UploadQueue>
     */
    public final List<UploadQueue> getSortedUploadQueue() {
        // Builds a SELECT that ranks each queue row by its table's position in getTableNames and
        // takes the first 50 rows. It uses the inherited sqliteDatabase without opening it and
        // catches no exception, so the caller must have opened the connection and must handle
        // failures.
        List<UploadQueue> listReturn = new ArrayList<>();
        StringBuilder caseWhenTableName = new StringBuilder();
        List<String> tableNames = FinanceDatabaseHelper.getTableNames();
        for (int i = 0; i < tableNames.size(); i++) {
            String tableName = tableNames.get(i);
            // Table position i maps to rank i+1. For table names [Account, FinanceTransaction] the
            // text is " When TableName = 'Account' Then 1  When TableName = 'FinanceTransaction'
            // Then 2 ".
            caseWhenTableName.append(String.format(this.locale, " When TableName = '%s' Then %d ", tableName, i + 1));
        }
        // Tables missing from getTableNames get rank 10000 and sort last. The Limit of 50 caps one
        // batch; rows with the same rank come back in whatever order SQLite returns them, because
        // nothing else is sorted on.
        String getAllUploadQueueSort = String.format(this.locale, "select %s, * from UploadQueue Order By SortOrder Limit %d", String.format("Case %s Else 10000 End as SortOrder ", caseWhenTableName.toString()), 50);
        // The SortOrder column is added ahead of the real columns; getUploadQueueFromCursor reads
        // by column name, so it ignores the extra column.
        Cursor cursor = sqliteDatabase.rawQuery(getAllUploadQueueSort, null);
        while (cursor.moveToNext()) {
            UploadQueue temp = this.getUploadQueueFromCursor(cursor);
            // getUploadQueueFromCursor never returns null, so each row read is added to the list.
            if (temp != null)
                listReturn.add(temp);
        }
        cursor.close();
        return listReturn;
    }

    /**
     * Synchronous row count on the inherited connection, which is opened and then closed in
     * finally; it returns 0 for an empty table and after any logged failure.
     */
    public int getTotalUploadQueue() {
        int result = 0;
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                String sql = "SELECT COUNT(*) FROM UploadQueue";
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                // The null check on the cursor only skips reading; the count stays 0 in that case.
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        result = cursor.getInt(0);
                    }
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUploadQueue getTotalUploadQueue");
        } finally {
            closeDatabase();
        }
        return result;
    }

    // Ham tra ve tong so ban ghi upload queue
    public void countUploadQueueAsync(CustomToolbarV2.CountListener listener) {
        // Starts a new thread on each call and returns at once with no result; the count arrives
        // only through the listener, which is called on that new thread, so code that touches
        // views must move back to the UI thread itself.
        Thread reportThread = new Thread(() -> reportTotalUploadQueue(listener));
        reportThread.start();
    }

    /**
     * Looks up one queue row by ObjectID on the caller's connection; it returns null for a null or
     * empty ID, a closed database, no match, or a logged exception.
     */
    public UploadQueue getUploadQueueById(String objectId, SQLiteDatabase database) {
        UploadQueue uploadQueue = null;
        if (!CommonUtils.isNullOrEmpty(objectId) && database.isOpen()) {
            try {
                String query = String.format(this.locale, "SELECT * FROM %s WHERE %s = ?", "UploadQueue", "ObjectID");
                // The ID is bound as a parameter, so quotes inside it are safe to pass; only the
                // fixed table and column names go through String.format.
                Cursor cursor = database.rawQuery(query, new String[]{objectId});
                if (cursor.moveToNext()) {
                    uploadQueue = this.getUploadQueueFromCursor(cursor);
                }
                cursor.close();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteUploadQueue getUploadQueueByID");
            }
        }
        return uploadQueue;
    }

    /**
     * Copies the four queue columns of the cursor's current row into a new UploadQueue; the cursor
     * must already sit on a row. It never returns null: if a column is missing or a read throws,
     * the exception is logged and the partly filled object is returned.
     */
    public UploadQueue getUploadQueueFromCursor(Cursor cursor) {
        UploadQueue uploadQueue = new UploadQueue();
        try {
            uploadQueue = new UploadQueue();
            // Columns are looked up by name, so the method works both for SELECT * results and for
            // the SortOrder-prefixed result of getSortedUploadQueue.
            uploadQueue.setObjectID(cursor.getString(cursor.getColumnIndex("ObjectID")));
            uploadQueue.setObjectValue(cursor.getString(cursor.getColumnIndex("ObjectValue")));
            uploadQueue.setAction(cursor.getString(cursor.getColumnIndex("Action")));
            uploadQueue.setTableName(cursor.getString(cursor.getColumnIndex("TableName")));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "getUploadQueueFromCursor");
        }
        return uploadQueue;
    }

    /**
     * Inserts the entity's four fields as a new queue row on the caller's connection. The result
     * only reports that no exception escaped; the row id returned by insert is not checked, so a
     * constraint failure that SQLiteDatabase.insert reports as -1 still returns true.
     */
    public boolean insertUploadQueue(UploadQueue entity, SQLiteDatabase database) {
        boolean hasResult = false;
        if (entity != null && database.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("ObjectID", entity.getObjectID());
                values.put("ObjectValue", entity.getObjectValue());
                values.put("Action", entity.getAction());
                values.put("TableName", entity.getTableName());
                // ObjectID is stored as given; no uniqueness check is made here before inserting.
                database.insert("UploadQueue", null, values);
                hasResult = true;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteUploadQueue insertUploadQueue");
            }
        }
        return hasResult;
    }

    /**
     * Clears every row whose TableName is User and then inserts the entity. Repeated posts
     * therefore replace the queued user rather than pile up, provided the entity itself carries
     * TableName User; the caller's connection stays open.
     */
    public final boolean postUserToUploadQueue(UploadQueue entity, SQLiteDatabase database) {
        boolean hasResult = false;
        if (entity != null && database.isOpen()) {
            try {
                // The delete runs before the insert, so if the insert then fails the queue ends up
                // with no User row at all.
                database.delete("UploadQueue", String.format("TableName = '%s'", "User"), null);
                hasResult = insertUploadQueue(entity, database);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteUploadQueue postUserToUploadQueue");
            }
        }
        return hasResult;
    }

    /**
     * Builds one upload batch from the first 50 sorted queue rows, or returns null when the queue
     * is empty. It relies on getSortedUploadQueue, so the inherited connection must be open, and a
     * JSON parse error from any add… method propagates out of here.
     */
    public DataForUpload buildDataForUpload() {
        DataForUpload forUpload = null;
        List<UploadQueue> sortedUploadQueue = this.getSortedUploadQueue();
        if (!sortedUploadQueue.isEmpty()) {
            forUpload = new DataForUpload();
            // SynchronizeQueue must exist before dispatch, because every add… method returns early
            // when it is null.
            forUpload.synchronizeQueue = new SynchronizeQueue();
            for (UploadQueue item : sortedUploadQueue) {
                // Dispatch is on the exact, case-sensitive TableName. A null TableName makes this
                // String switch throw NullPointerException, which is not caught here.
                switch (item.getTableName()) {
                    case "Account":
                        addUserAccountToUpload(forUpload, item);
                        break;
                    case "FinanceTransaction":
                        addFinanceTransactionToUpload(forUpload, item);
                        break;
                    case "Event":
                        addEventToUpload(forUpload, item);
                        break;
                    case "EventTransaction":
                        addEventTransactionToUpload(forUpload, item);
                        break;
                    case "Budget":
                        addBudgetToUpload(forUpload, item);
                        break;
                    case "Planning":
                        addPlanningToUpload(forUpload, item);
                        break;
                    case "InventoryItemGroup":
                        addInventoryItemGroupToUpload(forUpload, item);
                        break;
                    case "ShoppingList":
                        addShoppingListToUpload(forUpload, item);
                        break;
                    case "ShoppingListDetail":
                        addShoppingListDetailToUpload(forUpload, item);
                        break;
                    case "WithPerson":
                        addWithPersonToUpload(forUpload, item);
                        break;
                    case "Member":
                        addMemberToUpload(forUpload, item);
                        break;
                    case "TemplateTransaction":
                        addTemplateTransactionToUpload(forUpload, item);
                        break;
                    case "EventResult":
                        addEventResultToUpload(forUpload, item);
                        break;
                    case "AccountHistory":
                        addAccountHistoryToUpload(forUpload, item);
                        break;
                    case "DictionaryObject":
                        addDictionaryObjectToUpload(forUpload, item);
                        break;
                    case "IncomeExpenseCategory":
                        addIncomeExpenseCategoryToUpload(forUpload, item);
                        break;
                    // Rows for tables without a case, such as User rows, add nothing to the batch
                    // but still reach the ID step below.
                    default:
                        break;
                }
                // Every row read gets its ObjectID recorded, whether or not it was filed into a
                // wrapper; listQueueID therefore matches the rows read exactly, and
                // deleteUploadQueueByList can take these IDs.
                forUpload.listQueueID.add(item.getObjectID());
            }
        }
        return forUpload;
    }

    /**
     * Same filing steps for rows from the Account table: the JSON is parsed as Account and kept in
     * the UserAccountWrapper that SynchronizeQueue exposes as getUserAccount.
     */
    public final void addUserAccountToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        UserAccountWrapper userAccount;
        if (dataForUpload.synchronizeQueue.getUserAccount() != null) {
            userAccount = dataForUpload.synchronizeQueue.getUserAccount();
        } else {
            userAccount = new UserAccountWrapper();
            dataForUpload.synchronizeQueue.setUserAccount(userAccount);
        }
        if (userAccount.getDeletedUserAccountList() == null) {
            userAccount.setDeletedUserAccountList(new ArrayList<>());
        }
        if (userAccount.getNewAndEditedUserAccountList() == null) {
            userAccount.setNewAndEditedUserAccountList(new ArrayList<>());
        }
        // As in the other add… methods, only the DELETE action, compared without case, produces a
        // deletion; every other action string, including null, is treated as add or edit.
        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            userAccount.getDeletedUserAccountList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                Account entity = jsonMapper.fromJson(objectValue, Account.class);
                if (entity != null) {
                    userAccount.getNewAndEditedUserAccountList().add(entity);
                }
            }
        }
    }

    /**
     * Same filing steps for account history rows, parsed as AccountHistory into the
     * AccountHistoryWrapper. Like every add… method, it is silently skipped when the batch, its
     * SynchronizeQueue or the row is null.
     */
    public final void addAccountHistoryToUpload(DataForUpload dataForUpload, UploadQueue uploadQueue) {
        if (dataForUpload == null || dataForUpload.synchronizeQueue == null || uploadQueue == null) {
            return;
        }
        AccountHistoryWrapper accountHistory;
        if (dataForUpload.synchronizeQueue.getAccountHistory() != null) {
            accountHistory = dataForUpload.synchronizeQueue.getAccountHistory();
        } else {
            accountHistory = new AccountHistoryWrapper();
            dataForUpload.synchronizeQueue.setAccountHistory(accountHistory);
        }
        if (accountHistory.getDeletedAccountHistoryList() == null) {
            accountHistory.setDeletedAccountHistoryList(new ArrayList<>());
        }
        if (accountHistory.getNewAndEditedAccountHistoryList() == null) {
            accountHistory.setNewAndEditedAccountHistoryList(new ArrayList<>());
        }
        if (!TextUtils.isEmpty(uploadQueue.getAction()) && uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
            //Thực hiện việc xóa
            DeletedObject deletedObject = new DeletedObject();
            deletedObject.setObjectID(uploadQueue.getObjectID());
            accountHistory.getDeletedAccountHistoryList().add(deletedObject);
        } else {
            Gson jsonMapper = CommonUtils.createJsonMapper();
            String objectValue = uploadQueue.getObjectValue();
            if (!CommonUtils.isNullOrEmpty(objectValue)) {
                AccountHistory entity = jsonMapper.fromJson(objectValue, AccountHistory.class);
                if (entity != null) {
                    accountHistory.getNewAndEditedAccountHistoryList().add(entity);
                }
            }
        }
    }
}
