/*
 * Reads and edits the names attached to transactions: givers, payees, debt and loan related
 * persons, phone contacts and event names. It goes through TransactionDao and SqliteReport and
 * announces results with EventBus posts and, for givers and payees, local broadcasts. Editors
 * write through the repository and on success post an event, and on failure show a toast. Event
 * renames and deletes also reload both event lists through reloadEventsAfterDBChanged and start a
 * sync. Every related-person check goes through queryRelatedPersons with a type code from 57 to
 * 60.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.DictionaryObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Model for giver, payee, related-person and event names. Each loader returns its result and also
 * passes it, wrapped in the matching event class below, to EventBus.getDefault().l. On failure the error is
 * logged, null is returned and no event is posted.
 */
public class NameListModel extends BaseModel {

    /*Giver*/

    public List<String> loadGiverNames() {
        // The Collator uses the default locale, so names sort by the user's language rules rather
        // than by char code.
        try {
            // Each method builds its own TransactionDao on context, so no repository state carries
            // over between calls.
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // The repository list is sorted in place, so the list that is posted and the list that
            // is returned are the same object.
            List<String> payee = debtLoanRepository.getListGiver();
            // If the repository returns a null list, this call throws, and the catch turns that
            // into a null return with no event.
            if (payee.size() > 0) {
                // sort by abc
                Collections.sort(payee, Collator.getInstance(Locale.getDefault()));
            }
            EventBus.getDefault().post(new GiverNamesLoadedEvent(payee));
            return payee;
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionModel getLoadGiver");
            return null;
        }
    }

    /**
     * On success it posts GiverRenamedEvent and broadcasts "LocalBroadcast_EditGiver" with the old
     * and new names. On failure it only shows a toast.
     */
    public void renameGiver(String oldName, String newName) {
        // There is no try/catch here, so an exception from TransactionDao reaches the caller; only
        // a false result leads to the toast.
        TransactionDao debtLoanRepository = new TransactionDao(context);
        if (debtLoanRepository.updateGiver(oldName, newName)) {
            EventBus.getDefault().post(new GiverRenamedEvent());
            // Receivers match on this action and read both extras, so these keys must stay in step
            // with theirs.
            Intent intent = new Intent("LocalBroadcast_EditGiver");
            intent.putExtra("PayeeOrGiverNameEditNew", newName);
            intent.putExtra("PayeeOrGiverNameEditOld", oldName);
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .sendBroadcast(intent);
        } else
            CommonUtils.showToastError(context, context.getString(R.string.msg_error_edit_name_giver));
    }

    public void removeGiver(String name) {
        TransactionDao _debtLoanRepository = new TransactionDao(context);
        // Here clearPayeeFromTransactions, not updateGiver, decides success, and success posts
        // GiverDeletedEvent.
        if (_debtLoanRepository.clearPayeeFromTransactions(name)) {
            EventBus.getDefault().post(new GiverDeletedEvent());
            Intent intent = new Intent("LocalBroadcast_EditGiver");
            // Same broadcast shape as a rename, with an empty new name.
            intent.putExtra("PayeeOrGiverNameEditNew", "");
            intent.putExtra("PayeeOrGiverNameEditOld", name);
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .sendBroadcast(intent);
        } else
            CommonUtils.showToastError(context, context.getString(R.string.msg_error_remove_giver));
    }

    /**
     * Clears the name by renaming it to the empty string. It differs from removeGiver in the
     * repository call and in posting GiverRenamedEvent.
     */
    public void clearGiverName(String name) {
        TransactionDao _debtLoanRepository = new TransactionDao(context);
        if (_debtLoanRepository.updateGiver(name, "")) {
            EventBus.getDefault().post(new GiverRenamedEvent());
            Intent intent = new Intent("LocalBroadcast_EditGiver");
            intent.putExtra("PayeeOrGiverNameEditNew", "");
            intent.putExtra("PayeeOrGiverNameEditOld", name);
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .sendBroadcast(intent);
        } else
            CommonUtils.showToastError(context, context.getString(R.string.msg_error_clear_giver_name));
    }

    /*Payee*/

    public List<String> getPayees() {
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            List<String> payee = new ArrayList<>();
            // The empty list made above is replaced at once by the repository's list, which is
            // then sorted in place, posted and returned.
            payee = debtLoanRepository.getPayeeList();
            // An empty list skips the sort but is still posted and returned.
            if (payee.size() > 0)
                Collections.sort(payee, Collator.getInstance(Locale.getDefault()));
            EventBus.getDefault().post(new PayeeNamesLoadedEvent(payee));
            return payee;
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionModel.getListPayeeDB");
            return null;
        }
    }

    public void renamePayee(String oldName, String newName) {
        TransactionDao _debtLoanRepository = new TransactionDao(context);
        if (_debtLoanRepository.updatePayee(oldName, newName)) {
            // Success posts GiverDeletedEvent, the same event removeGiver posts, so subscribers to
            // that event also hear about payee renames.
            EventBus.getDefault().post(new GiverDeletedEvent());
            // The action is payee-specific, but the extra keys are the same ones the giver edits
            // use.
            Intent intent = new Intent("LocalBroadcast_EditPayee");
            intent.putExtra("PayeeOrGiverNameEditNew", newName);
            intent.putExtra("PayeeOrGiverNameEditOld", oldName);
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .sendBroadcast(intent);
        } else
            CommonUtils.showToastError(context, context.getString(R.string.msg_error_remove_giver));
    }

    /*Giver, Payee*/

    public boolean hasValueInLoanList(String name) {
        // Starts as false, so a failed query, a null list or an exception inside the loop all
        // return false.
        boolean hasValue = false;
        try {
            // The comparison ignores case. A failed or null query gives false.
            List<String> listRelatedPerson = queryRelatedPersons(59, false);
            if (listRelatedPerson != null) {
                for (String relatedPerson : listRelatedPerson) {
                    if (name.equalsIgnoreCase(relatedPerson)) {
                        hasValue = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel doCheckHasValue");
        }
        return hasValue;
    }

    /**
     * The same check as hasValueInLoanList, made against the type-57 list from queryRelatedPersons
     * instead of the type-59 one.
     */
    public boolean hasValueInDebtList(String name) {
        boolean hasValue = false;
        try {
            List<String> listRelatedPerson = queryRelatedPersons(57, false);
            if (listRelatedPerson != null) {
                for (String relatedPerson : listRelatedPerson) {
                    if (name.equalsIgnoreCase(relatedPerson)) {
                        hasValue = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel doCheckHasValue");
        }
        return hasValue;
    }

    /**
     * isAddDefault forces type 57. Types 58 and 59 search the type-57 list, and every other type
     * searches the type-59 list. A null list throws in the loop, is logged, and the result is
     * false.
     */
    public boolean isInOtherList(String name, int type, boolean isAddDefault) {
        // Overwriting the parameter keeps the rest of the method on one type. For example, type 59
        // with isAddDefault true searches the 59 list, while type 59 alone searches the 57 list.
        if (isAddDefault)
            type = 57;
        boolean hasValueInOtherList = false;
        try {
            List<String> listRelatedPerson;
            if (type != 59 && type != 58) {
                listRelatedPerson = queryRelatedPersons(59, false);
                for (String relatedPerson : listRelatedPerson) {
                    if (name.equalsIgnoreCase(relatedPerson)) {
                        hasValueInOtherList = true;
                        break;
                    }
                }
            } else {
                listRelatedPerson = queryRelatedPersons(57, false);
                for (String relatedPerson : listRelatedPerson) {
                    if (name.equalsIgnoreCase(relatedPerson)) {
                        hasValueInOtherList = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel doCheckHasValueInOtherList");
        }
        return hasValueInOtherList;
    }

    public void checkNotInCurrentList(String name, int type, boolean isAddDefault, BooleanCallback callback) {
        boolean hasValueInOtherListAndNotHaveInCurrentList = false;

        try {
            // Both lists are queried before type is looked at. The callback gets true only when
            // the name is missing from the current type's list but present in the other one.
            // Example: for type 57, a name found only in the 59 list gives true, and one found in
            // both gives false. If anything throws, the callback is never called.
            List<String> listLoan = queryRelatedPersons(59, false);
            List<String> listDebt = queryRelatedPersons(57, false);
            boolean hasInLoadList = false;
            boolean hasInDebtList = false;

            if (isAddDefault)
                type = 57;
            // Type 60, like 57, takes this branch, so it checks listDebt first and listLoan
            // second.
            if (type != 59 && type != 58) {

                // check name
                for (String str : listDebt) {
                    if (name.equalsIgnoreCase(str)) {
                        hasInDebtList = true;
                        break;
                    }
                }

                // check in sub list is Loan mode
                if (!hasInDebtList) {
                    // listLoan is searched only when listDebt lacks the name, so a name in both
                    // lists leaves hasInLoadList false and the result false.
                    for (String str : listLoan) {
                        if (name.equalsIgnoreCase(str)) {
                            hasInLoadList = true;
                            break;
                        }
                    }
                }
                if (hasInLoadList)
                    hasValueInOtherListAndNotHaveInCurrentList = true;

            } else {

                // check in sub list is debt mode
                for (String str : listLoan) {
                    if (name.equalsIgnoreCase(str)) {
                        hasInLoadList = true;
                        break;
                    }
                }

                // Mirrors the branch above: listDebt is read only when listLoan lacks the name.
                if (!hasInLoadList) {
                    for (String str : listDebt) {
                        if (name.equalsIgnoreCase(str)) {
                            hasInDebtList = true;
                            break;
                        }
                    }
                }
                if (hasInDebtList)
                    hasValueInOtherListAndNotHaveInCurrentList = true;
            }
            // With a null callback both lists are still queried and the answer is dropped.
            if (callback != null)
                callback.onResult(hasValueInOtherListAndNotHaveInCurrentList);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel doCheckHasValueInOtherListAndNotHaveInCurrentList");
        }
    }

    public void renameRelation(String name, String newName) {
        TransactionDao debtLoanRepository = new TransactionDao(context);
        // There is no try/catch and no failure feedback: a false result skips the event without
        // notice, and an exception reaches the caller.
        if (debtLoanRepository.updateRelatedPerson(name, newName)) {
            EventBus.getDefault().post((new RelationEditedEvent()));
        }
    }

    public void editCurrentRelation(String name, String newName, int currentType, boolean isAddDefault) {
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // currentType and isAddDefault go to the repository unchanged; this method does not
            // force type 57 itself.
            if (debtLoanRepository.updateRelatedPerson(name, newName, currentType, isAddDefault)) {
                EventBus.getDefault().post((new RelationEditedEvent()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel doEditCurrentRelation");
        }
    }

    /*Event*/

    // type: 57 debt, 58 debt full, 59 loan, 60 loan full
    public List<String> queryRelatedPersons(int type, boolean isAddDefault) {
        // For 57 and 59 the result is the repository's related-person names for the DiVay/TraNo or
        // ChoVay/ThuNo pair, and only the 59 result is sorted. isAddDefault changes only the
        // switch, not the report query above it. Returns null on failure.
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            List<String> listPerson = new ArrayList<>();
            SqliteReport _report = new SqliteReport(context);
            List<DebtLoanReportEntity> listFullPerson = null;
            // get all related person in debt loan report
            if (type == 59 || type == 60) {
                // Types 59 and 60 read getDebtRelatedPersons, and 57 and 58 read
                // getLoanRelatedPersons. Only 58 and 60 keep these names, because the switch below
                // replaces listPerson for 57 and 59.
                listFullPerson = _report.getDebtRelatedPersons(null);
                if (listFullPerson != null && listFullPerson.size() > 0) {
                    for (DebtLoanReportEntity debtLoanReportEntity : listFullPerson) {
                        listPerson.add(debtLoanReportEntity.getRelatedPerson());
                    }
                }
            } else if (type == 57 || type == 58) {
                listFullPerson = _report.getLoanRelatedPersons(null);
                if (listFullPerson != null && listFullPerson.size() > 0) {
                    for (DebtLoanReportEntity debtLoanReportEntity : listFullPerson) {
                        listPerson.add(debtLoanReportEntity.getRelatedPerson());
                    }
                }
            }
            int currentType;
            // query relation
            if (isAddDefault)
                currentType = 57;
            else
                currentType = type;
            // There is no default case, so a type outside 57 to 60 returns the empty list built
            // above, unless isAddDefault turns it into 57.
            switch (currentType) {
                case 57:
                    listPerson = debtLoanRepository.getRelatedPersonNames(CommonEnum.DebtLoanType.DiVay.getValue(), CommonEnum.DebtLoanType.TraNo.getValue(), false);
                    break;
                case 58:
                    // The result here is every report name collected above, followed by the names
                    // whose statement type is Loan, in report order.
                    if (listFullPerson != null && listFullPerson.size() > 0) {
                        for (DebtLoanReportEntity debtLoanReportEntity : listFullPerson) {
                            if (debtLoanReportEntity.getDebitStatementType() ==
                                    CommonEnum.LoanType.Loan.getValue()) {
                                listPerson.add(debtLoanReportEntity.getRelatedPerson());
                            }
                        }
                    }
                    break;
                case 59:
                    listPerson = debtLoanRepository.getRelatedPersonNames(CommonEnum.DebtLoanType.ChoVay.getValue(), CommonEnum.DebtLoanType.ThuNo.getValue(), false);
                    if (listPerson.size() > 0)
                        Collections.sort(listPerson, Collator.getInstance(Locale.getDefault()));
                    break;
                case 60:
                    // Works like case 58, but filters by statement type Debt over the
                    // getDebtRelatedPersons names.
                    if (listFullPerson != null && listFullPerson.size() > 0) {
                        for (DebtLoanReportEntity debtLoanReportEntity : listFullPerson) {
                            if (debtLoanReportEntity.getDebitStatementType() ==
                                    CommonEnum.LoanType.Debt.getValue()) {
                                listPerson.add(debtLoanReportEntity.getRelatedPerson());
                            }
                        }
                    }
                    break;
            }
            // Only type 59 is sorted; 57, 58 and 60 keep the repository's or the report's order.
            return listPerson;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel getRalatePerson");
            return null;
        }
    }

    public List<String> getRelatedPersons(int type, boolean isAddDefault) {
        try {
            // isAddDefault forces 57. Types 57 and 60 read getDebtRelatedPersons, and 58 and 59
            // read getLoanRelatedPersons. Any other type yields an empty list, which is still
            // posted. The result is not sorted.
            List<String> listPerson = new ArrayList<>();
            SqliteReport _report = new SqliteReport(context);
            List<DebtLoanReportEntity> listFullPerson;
            int currentType;
            // get all related person in debt loan report
            if (isAddDefault)
                currentType = 57;
            else
                currentType = type;
            switch (currentType) {
                case 57:
                case 60:
                    listFullPerson = _report.getDebtRelatedPersons(null);
                    if (listFullPerson != null && listFullPerson.size() > 0) {
                        for (DebtLoanReportEntity debtLoanReportEntity : listFullPerson) {
                            listPerson.add(debtLoanReportEntity.getRelatedPerson());
                        }
                    }
                    break;
                case 58:
                case 59:
                    listFullPerson = _report.getLoanRelatedPersons(null);
                    if (listFullPerson != null && listFullPerson.size() > 0) {
                        for (DebtLoanReportEntity debtLoanReportEntity : listFullPerson) {
                            listPerson.add(debtLoanReportEntity.getRelatedPerson());
                        }
                    }
                    break;
            }
            // Posted on every successful call, so subscribers to RelatedPersonsLoadedEvent must
            // handle an empty list.
            EventBus.getDefault().post(new RelatedPersonsLoadedEvent(listPerson));
            return listPerson;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel getRalatePerson");
            return null;
        }
    }

    public void loadContacts() {
        // The query needs contacts read permission. Without it the platform throws
        // SecurityException, which is logged, and no event is posted.
        try {
            List<String> contactList = new ArrayList<>();
            ContentResolver cr = context
                    .getContentResolver();
            // A null projection asks for every column, though only DISPLAY_NAME is read below. A
            // null selection and sort order return all contacts, which are sorted afterwards.
            Cursor cur = cr
                    .query(ContactsContract.Contacts.CONTENT_URI,
                            null,
                            null,
                            null, null);
            if (cur != null) {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String name = cur
                                .getString(cur
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // check exists
                        if (!CommonUtils.isNullOrEmpty(name) && !contactList.contains(name)) {
                            contactList.add(name);
                        }
                    }
                }
                // When the cursor is null the list stays empty, and the empty list is still
                // posted.
                cur.close();
            }
            // sort by abc
            if (contactList.size() > 0)
                Collections.sort(contactList,
                        Collator.getInstance(Locale.getDefault()));
            // The list is only posted, never returned, so callers must subscribe to
            // ContactsLoadedEvent to get it.
            EventBus.getDefault().post(new ContactsLoadedEvent(contactList));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel  getAllContact");
        }
    }

    public List<DictionaryObject> getEventsInProcess() {
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // get from Db
            ArrayList<DictionaryObject> listEvent = debtLoanRepository.getEventNames(false);
            // The flag false selects in-process events, while getEventsInComplete passes true; the
            // repository's list is posted and returned without sorting.
            EventBus.getDefault().post(new InProcessEventsFetchedEvent(listEvent));
            return listEvent;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel getEventInProcess");
            return null;
        }
    }

    public List<DictionaryObject> getEventsInComplete() {
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // get from Db
            ArrayList<DictionaryObject> listEvent = debtLoanRepository.getEventNames(true);
            EventBus.getDefault().post(new CompletedEventsFetchedEvent(listEvent));
            return listEvent;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel getEventInProcess");
            return null;
        }
    }

    public void saveEventInProcess(DictionaryObject eventInProcess, String newName, boolean needSync) {
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // Order: database update, then the cached "EventName" follows the rename only if it
            // held the old name, then both lists reload, then sync runs. needSync goes only to the
            // repository, and the sync call always passes true.
            if (debtLoanRepository.updateEventName(eventInProcess.getName(), newName,
                    eventInProcess.isIsInProcess(), needSync)) {
                // get current value is event name
                String eventName = SettingsCache.getInstance()
                        .getString("EventName");
                // The cached name is rewritten only when it exactly equals the old event name, so
                // a cached choice of the renamed event follows it to the new name. A null or empty
                // cached value is left as it is.
                if (!CommonUtils.isNullOrEmpty(eventName)) {
                    if (eventName.equals(eventInProcess.getName())) {
                        SettingsCache.getInstance().saveString("EventName", newName);
                    }
                }
                // This runs before the sync call, so both lists are posted again from the database
                // before syncing starts.
                reloadEventsAfterDBChanged();
                SynchronizeDataController.getInstance(context)
                        .executeSyncData(false,
                                CommonEnum.ShoppingFilter.All.getValue(),
                                true);// sync need sync
            } else
                CommonUtils.showToastError(context, context.getString(R.string.msg_error_edit_event_in_process));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel  saveEventInProcess");
        }
    }

    public void saveEventInComplete(DictionaryObject eventInComplete, String newName, boolean isChecked) {
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // Same steps as saveEventInProcess, with isChecked taking needSync's place in the
            // repository call.
            if (debtLoanRepository.updateEventName(eventInComplete.getName(), newName,
                    eventInComplete.isIsInProcess(), isChecked)) {
                String eventName = SettingsCache.getInstance()
                        .getString("EventName");
                if (!CommonUtils.isNullOrEmpty(eventName)) {
                    if (eventName.equals(eventInComplete.getName())) {
                        SettingsCache.getInstance().saveString("EventName", newName);
                    }
                }
                reloadEventsAfterDBChanged();
                SynchronizeDataController.getInstance(context)
                        .executeSyncData(false,
                                CommonEnum.ShoppingFilter.All.getValue(),
                                true);// sync need sync
            } else
                CommonUtils.showToastError(context, context.getString(R.string.msg_error_edit_event_in_process));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel  saveEventInComplete");
        }
    }

    public void deleteEventInCompleteAsys(DictionaryObject eventInComplete) {
        try {
            // Only starting the task is wrapped in try/catch. doInBackground and onPostExecute
            // have no catch of their own.
            new DeleteCompletedEventTask(eventInComplete).execute();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel  deleteEventInCompleteAsys");
        }
    }

    /**
     * Non-static inner class, so the task holds this model and its context until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteCompletedEventTask extends AsyncTask<Void, Void, Boolean> {
        public DictionaryObject eventInComplete;

        public DeleteCompletedEventTask(DictionaryObject eventInComplete) {
            this.eventInComplete = eventInComplete;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Runs on the AsyncTask worker thread; the third argument is the same true that
            // deleteEventInProcess passes.
            TransactionDao debtLoanRepository = new TransactionDao(context);
            return debtLoanRepository.postDeleteEventUpdate(eventInComplete.getName(),
                    eventInComplete.isIsInProcess(), true);
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            // Here sync starts before the lists reload, the reverse of the save methods.
            if (isSuccess) {
                // onPostExecute runs on the main thread, so the sync start, the event posts and
                // the toast all happen there.
                SynchronizeDataController.getInstance(context)
                        .executeSyncData(false,
                                CommonEnum.ShoppingFilter.All.getValue(),
                                true);// sync need sync
                reloadEventsAfterDBChanged();
            } else
                CommonUtils.showToastWarning(context, context.getString(R.string.msg_error_delte_event_in_process));
        }
    }

    public void deleteEventInProcess(DictionaryObject eventInProcess) {
        try {
            // Runs on the calling thread, unlike the completed-event delete.
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // A false result shows an error toast, whereas the completed-event task shows a
            // warning toast in the same case.
            if (debtLoanRepository.postDeleteEventUpdate(eventInProcess.getName(),
                    eventInProcess.isIsInProcess(), true)) {
                SynchronizeDataController.getInstance(context)
                        .executeSyncData(false,
                                CommonEnum.ShoppingFilter.All.getValue(),
                                true);// sync need sync
                reloadEventsAfterDBChanged();
            } else
                CommonUtils.showToastError(context, context.getString(R.string.msg_error_delte_event_in_process));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel  deleteEventInProcessAsys");
        }
    }

    /*Reload Event List*/

    public final List<DictionaryObject> loadInProcessEvents() {
        // A failed load returns this null, and reloadEventsAfterDBChanged relies on that null to
        // skip posting.
        List<DictionaryObject> listEvent = null;
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // get from Db
            listEvent = debtLoanRepository.getEventNames(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectEvent getData");
        }
        return listEvent;
    }

    public final List<DictionaryObject> loadCompletedEvents() {
        List<DictionaryObject> listEvent = null;
        try {
            TransactionDao debtLoanRepository = new TransactionDao(context);
            // get from Db
            listEvent = debtLoanRepository.getEventNames(true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectEvent getData");
        }
        return listEvent;
    }

    public final void reloadEventsAfterDBChanged() {
        try {
            // Completed events are loaded first, but the in-process reload event is posted first.
            List<DictionaryObject> listInComPlete = loadCompletedEvents();// update complete
            List<DictionaryObject> listInComProcess = loadInProcessEvents();// update in process
            // Both reload events are posted only when both loads succeed, so subscribers never get
            // one list refreshed without the other.
            if (listInComProcess != null && listInComPlete != null) {
                EventBus.getDefault().post(new ReloadInProcessEvent(listInComProcess));
                EventBus.getDefault().post(new ReloadCompletedEvent(listInComPlete));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, NameListModel.class.getSimpleName());
        }
    }

    // Event of class TransactionModel
    public static class GiverDeletedEvent {
    }

    /**
     * Posted by renameGiver and clearGiverName.
     */
    public static class GiverRenamedEvent {
    }

    /**
     * The field holds the loader's list itself, not a copy, so a subscriber that changes it also
     * changes the list the caller got back.
     */
    public static class PayeeNamesLoadedEvent {
        public List<String> payeeNames;

        public PayeeNamesLoadedEvent(List<String> payeeNames) {
            this.payeeNames = payeeNames;
        }
    }

    /**
     * Posted by renameRelation and editCurrentRelation, and only when the repository returns true.
     */
    public static class RelationEditedEvent {
    }

    public static class GiverNamesLoadedEvent {
        public List<String> giverNames;

        public GiverNamesLoadedEvent(List<String> giverNames) {
            this.giverNames = giverNames;
        }
    }

    /**
     * Posted by getRelatedPersons; queryRelatedPersons never posts it.
     */
    public static class RelatedPersonsLoadedEvent {
        public List<String> relatedPersons;

        public RelatedPersonsLoadedEvent(List<String> relatedPersons) {
            this.relatedPersons = relatedPersons;
        }
    }

    /**
     * Carries the result of getEventsInProcess; after an edit, ReloadInProcessEvent carries the
     * same kind of list.
     */
    public static class InProcessEventsFetchedEvent {
        public List<DictionaryObject> inProcessEvents;

        public InProcessEventsFetchedEvent(
                List<DictionaryObject> inProcessEvents) {
            this.inProcessEvents = inProcessEvents;
        }
    }

    public static class CompletedEventsFetchedEvent {
        public List<DictionaryObject> completedEvents;

        public CompletedEventsFetchedEvent(
                List<DictionaryObject> completedEvents) {
            this.completedEvents = completedEvents;
        }
    }

    public static class ReloadInProcessEvent {
        public List<DictionaryObject> events;

        public ReloadInProcessEvent(List<DictionaryObject> events) {
            this.events = events;
        }
    }

    public static class ReloadCompletedEvent {
        public List<DictionaryObject> events;

        public ReloadCompletedEvent(List<DictionaryObject> events) {
            this.events = events;
        }
    }

    /**
     * Posted by loadContacts, and this event is the only way the contact list leaves that method.
     */
    public static class ContactsLoadedEvent {
        public List<String> contacts;

        public ContactsLoadedEvent(List<String> contacts) {
            this.contacts = contacts;
        }
    }
}
