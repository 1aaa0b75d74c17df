/*
 * Stores events, their members, transactions and results in SQLite, and records each change as an
 * upload queue entry through the inherited saveUploadQueue. Public save methods open the shared
 * inherited sqliteDatabase, begin an SQLite transaction, and route each entity by its edit mode
 * (ADD, EDIT, DELETED) to insert, update or delete helpers. They commit only while the success
 * flag they carry stays true. Each row helper pairs a table write with a sync call that queues the
 * entity under a fixed table name, and delete cascades also remove or detach child rows. Read
 * methods run joins that total OCAmount per TransactionType and map rows through read* mappers
 * that skip optional columns when a query omits them.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.UploadQueue;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Uses sqliteDatabase, appContext, openDatabase, closeDatabase, saveUploadQueue and
 * addToUploadQueue from BaseDao. Helpers that take an SQLiteDatabase argument write through the
 * caller's connection, so several of them can share one SQLite transaction and be committed or
 * rolled back together.
 */
public class EventMemberRepository extends BaseDao {

    public EventMemberRepository(Context context) {
        super(context);
    }

    /**
     * Loads one event together with its expense, income and sponsor totals. The derived table sums
     * OCAmount per EventID, putting type 1 into TotalExpense, type 2 into TotalIncome and type 3
     * into TotalSponsor. For example, rows of type 1 with 100 and 50 and a row of type 3 with 20
     * give 150, 0 and 20. An event with no transactions still comes back through the left join,
     * with NULL totals.
     */
    public Event getEventById(String eventId) {
        String query = " select E.*, tblTran.TotalExpense,tblTran.TotalIncome,tblTran.TotalSponsor from Event E  Left Join ( select T.EventID, Sum(Case When T.[TransactionType] = 1 Then OCAmount Else 0 End) as TotalExpense,                      Sum(Case When T.[TransactionType] = 2 Then OCAmount Else 0 End) as TotalIncome,                     Sum(Case When T.[TransactionType] = 3 Then OCAmount Else 0 End) as TotalSponsor             From EventTransaction T             Group By T.EventID ) as tblTran on E.EventID = tblTran.EventID Where E.EventID =?";
        Cursor cursor = null;
        Event event = null;
        try{
            openDatabase();
            // Returning here skips the query, but the finally block still runs closeDatabase.
            // Callers get null in this case, when no row matches, and when the query throws.
            if(sqliteDatabase == null){
                return null;
            }
            cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});
            // Only the first row is mapped, because EventID is used as the lookup key.
            if (cursor.moveToNext()) {
                event = readEvent(cursor);
            }
            // The cursor is closed on the normal path here. The guarded close in finally covers an
            // exception thrown before this line.
            cursor.close();
        }
        catch(Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getListEvent");
        }
        finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            // The connection is closed after every lookup, so a caller cannot keep using it for
            // follow-up writes.
            closeDatabase();
        }
        return event;
    }

    /**
     * Saves an event and its pending member and transaction changes in one SQLite transaction. The
     * event goes first, then the members, then the transactions, and each later step runs only if
     * everything before it succeeded. A null or empty list is skipped and counts as success. If
     * any step fails, nothing is committed, including the upload queue entries written through the
     * same connection.
     */
    public boolean saveEventWithDetails(
            Event event,
            List<Member> listMember,
            List<EventTransaction> listEventTransaction) {
        try {
            boolean isSucess = false;
            openDatabase();

            if(sqliteDatabase != null) {

                // Bat dau tao transaction cho du lieu
                sqliteDatabase.beginTransaction();

                // Passing false makes processEventChange reuse the connection opened here. If it
                // opened and closed its own connection, the transaction would end before the
                // member and transaction steps ran. An event in NONE mode returns false here, so
                // the whole save rolls back.
                isSucess = processEventChange(event, false);
                if (isSucess&& listMember != null && !listMember.isEmpty()) {
                    isSucess = saveMembers(listMember, sqliteDatabase);
                }
                if (isSucess && listEventTransaction != null && !listEventTransaction.isEmpty()) {
                    isSucess = saveTransactions(listEventTransaction, sqliteDatabase);
                }
                // Without this mark, endTransaction in finally rolls back every write made through
                // sqliteDatabase since beginTransaction.
                if (isSucess) {
                    // Thuc hien set transaction thanh cong
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
            // Returning from inside try still runs finally, so the commit or rollback and the
            // close happen after the flag is settled and before the caller sees it.
            return isSucess;

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent insertEventTrip");
        } finally {
            // endTransaction commits or rolls back depending on whether setTransactionSuccessful
            // was called. The connection is closed here only when a transaction was begun.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return false;

    }

    /**
     * Runs updateEvent, which updates the row and queues an UPDATE entry, inside its own SQLite
     * transaction. Either both writes are kept or neither is.
     */
    public boolean updateEventInTransaction(Event event) {
        try {
            boolean isSucess = false;
            openDatabase();

            if(sqliteDatabase != null) {

                // Bat dau tao transaction cho du lieu
                sqliteDatabase.beginTransaction();
                isSucess = updateEvent(event, sqliteDatabase);
                if(isSucess){
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
            return isSucess;

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent insertEventTrip");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return false;

    }

    /**
     * Saves an event result together with member and transaction changes, all in one transaction.
     * An ADD result is inserted and an EDIT result is updated. Any other mode leaves isSucess
     * false, so the member and transaction lists are skipped and everything rolls back.
     */
    public boolean saveEventResultWithDetails(
            EventResult eventResult,
            List<Member> listMember,
            List<EventTransaction> listEventTransaction) {
        try {
            boolean isSucess = false;
            openDatabase();

            if(sqliteDatabase != null) {

                // Bat dau tao transaction cho du lieu
                sqliteDatabase.beginTransaction();

                if (eventResult.getEditMode() == CommonEnum.EditMode.ADD) {
                    isSucess = saveNewEventResult(eventResult, sqliteDatabase);
                } else if (eventResult.getEditMode() == CommonEnum.EditMode.EDIT) {
                    isSucess = updateEventResult(eventResult, sqliteDatabase);
                }

                // Members are written only after the result succeeded, and transactions only after
                // the members. Any false stops the chain.
                if (isSucess&& listMember != null && !listMember.isEmpty()) {
                    isSucess = saveMembers(listMember, sqliteDatabase);
                }
                if (isSucess && listEventTransaction != null && !listEventTransaction.isEmpty()) {
                    isSucess = saveTransactions(listEventTransaction, sqliteDatabase);
                }

                if(isSucess){
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
            return isSucess;

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent saveDivisionMoney");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return false;

    }

    /**
     * Saves one transaction plus related member and transaction lists atomically. A single
     * transaction in ADD, EDIT or DELETED mode goes to the matching helper. DELETED also removes
     * rows linked to an expense through deleteTransactionCascade.
     */
    public boolean saveTransactionWithDetails(
            EventTransaction eventTransaction,
            List<Member> listMember,
            List<EventTransaction> listEventTransaction) {
        try {
            boolean isSucess = false;
            openDatabase();

            if(sqliteDatabase != null) {

                // Bat dau tao transaction cho du lieu
                sqliteDatabase.beginTransaction();

                // Xử lý EventTransaction
                if (eventTransaction.getEditMode() == CommonEnum.EditMode.ADD) {
                    isSucess = saveNewTransaction(eventTransaction, sqliteDatabase);
                } else if (eventTransaction.getEditMode() == CommonEnum.EditMode.EDIT) {
                    isSucess = updateTransaction(eventTransaction, sqliteDatabase);
                } else if (eventTransaction.getEditMode() == CommonEnum.EditMode.DELETED) {
                    isSucess = deleteTransaction(eventTransaction, sqliteDatabase);
                } else{
                    // Any other edit mode, such as NONE, leaves the single transaction untouched
                    // but still lets the lists below be saved. This differs from
                    // saveEventResultWithDetails, where an unmatched mode blocks everything.
                    isSucess = true;
                }

                if (isSucess&& listMember != null && !listMember.isEmpty()) {
                    isSucess = saveMembers(listMember, sqliteDatabase);
                }

                if (isSucess&& listEventTransaction != null && !listEventTransaction.isEmpty()) {
                    isSucess = saveTransactions(listEventTransaction, sqliteDatabase);
                }

                if (isSucess) {
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
            return isSucess;

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent insertEventTrip");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return false;

    }

    /**
     * Inserts the event row and then queues an INSERT entry with isDuplicate false. The queue
     * entry is written only if the insert reported success. Whether both survive depends on the
     * caller's transaction.
     */
    public boolean saveNewEvent(Event event, SQLiteDatabase db) {
        boolean isSuccess = insertEventRow(event, db);
        if (isSuccess) {
            isSuccess = syncEvent(event, "INSERT", false, db);
        }
        return isSuccess;
    }

    /**
     * Removes the transaction and any linked rows first, then queues a DELETE for the transaction
     * itself. The linked rows already get their own DELETE entries inside
     * deleteTransactionCascade.
     */
    public boolean deleteTransaction(EventTransaction transaction, SQLiteDatabase db) {
        boolean isSuccess = deleteTransactionCascade(transaction, db);
        if (isSuccess) {
            isSuccess = syncTransaction(transaction, "DELETE", false, db);
        }
        return isSuccess;

    }

    /**
     * Looks up a result on the caller's connection by matching the argument against EventID. Only
     * the first matching row is mapped. Null comes back when none match or the query throws.
     */
    public final EventResult getEventResultByEventId(String resultId, SQLiteDatabase db) {
        String query = "Select * from EventResult Where EventID=?";
        Cursor cursor = null;
        EventResult result = null;
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(resultId)});
            if (cursor.moveToNext()) {
                result = readEventResult(cursor);
            }
            cursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getListEvent");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * Inserts the result row and then queues its INSERT entry. If the insert fails, the queue is
     * left unchanged.
     */
    public boolean saveNewEventResult(EventResult result, SQLiteDatabase db) {
        boolean isSuccess = insertEventResult(result, db);
        if (isSuccess) {
            isSuccess = syncEventResult(result, "INSERT", false, db);
        }
        return isSuccess;
    }

    /**
     * Lists only top-level transactions, newest first, with the member name from a left join so
     * rows without a member still appear. IFNULL(…,'') = '' treats a NULL and an empty
     * OriginalRelationID the same, which excludes every row that points at a parent.
     */
    public ArrayList<EventTransaction> getTransactionHistoryExpenseIncome(String eventId) {
        ArrayList<EventTransaction> transactions = new ArrayList<>();
        try {
            String query = "SELECT ET.*,M.Name FROM EventTransaction ET Left Join Member M on  M.MemberID = ET.MemberID WHERE  ET.EventID =? AND IFNULL (ET.OriginalRelationID,'') = '' Order By ET.TransactionDate DESC";
            openDatabase();
            if (sqliteDatabase == null) return transactions;

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            while (cursor.moveToNext()) {
                transactions.add(readEventTransaction(cursor));
            }
            cursor.close();

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getEventTransactionHistoryExpenseIncome");
        } finally {
            closeDatabase();
        }

        return transactions;
    }

    /**
     * Inserts the transaction row and then queues its INSERT entry. Both writes go through the
     * caller's db, so a surrounding SQLite transaction covers both.
     */
    public boolean saveNewTransaction(EventTransaction transaction, SQLiteDatabase db) {
        boolean isSuccess = insertTransaction(transaction, db);
        if (isSuccess) {
            isSuccess = syncTransaction(transaction, "INSERT", false, db);
        }
        return isSuccess;
    }

    /**
     * Returns transactions of the event whose TransactionID occurs inside transactionIdString.
     * REPLACE removes every occurrence of the row's id, so the string gets shorter only when the
     * id is present. For example, with "A1,B2", row A1 leaves ",B2" (3 < 5) and is kept, while row
     * C3 leaves the length at 5 and is dropped. The check is a plain substring test, whatever
     * separator is used.
     */
    public ArrayList<EventTransaction> getTransactionsExcludingId(String eventId, String transactionIdString) {
        ArrayList<EventTransaction> transactions = new ArrayList<>();
        try {
            String query = "SELECT ET.* ,M.Name FROM EventTransaction ET \n                    Left Join Member M on  M.MemberID = ET.MemberID WHERE  ET.EventID =? AND LENGTH(REPLACE(?, ET.TransactionID,'')) <  LENGTH(?)  Order By ET.TransactionDate DESC";
            openDatabase();
            if (sqliteDatabase == null) return transactions;

            // String.valueOf turns a null argument into the text "null". The same string is bound
            // to both the REPLACE and the LENGTH placeholders.
            String ids = String.valueOf(transactionIdString);
            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId), ids, ids});

            while (cursor.moveToNext()) {
                transactions.add(readEventTransaction(cursor));
            }
            cursor.close();

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getEventTransactionHistoryExpenseIncome");
        } finally {
            closeDatabase();
        }

        return transactions;
    }

    /**
     * Updates the event row and then queues an UPDATE entry. The queue entry is skipped if the
     * update reported failure.
     */
    public boolean updateEvent(Event event, SQLiteDatabase db) {
        boolean isSuccess = updateEventRow(event, db);
        if (isSuccess) {
            isSuccess = syncEvent(event, "UPDATE", false, db);
        }
        return isSuccess;
    }

    /**
     * Opens and closes its own connection around queryRelatedTransactions. An empty list comes
     * back when no rows point at the given id or the query fails.
     */
    public List<EventTransaction> getRelatedTransactions(String originalTransactionId) {
        List<EventTransaction> relatedTransactions = new ArrayList<>();
        try {
            openDatabase();
            relatedTransactions = queryRelatedTransactions(originalTransactionId, sqliteDatabase);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteEvent getListEvent");
        } finally {
            closeDatabase();
        }
        return relatedTransactions;
    }

    /**
     * Updates the result row, matched by EventResultID, and then queues its UPDATE entry.
     */
    public boolean updateEventResult(EventResult result, SQLiteDatabase db) {
        boolean isSuccess = updateEventResultRow(result, db);
        if (isSuccess) {
            isSuccess = syncEventResult(result, "UPDATE", false, db);
        }
        return isSuccess;
    }

    /**
     * Finds the child transactions whose OriginalRelationID equals the given id, with member
     * names. It leaves the caller's connection open, so deleteTransactionCascade can call it in
     * the middle of a transaction.
     */
    public List<EventTransaction> queryRelatedTransactions(String originalTransactionId, SQLiteDatabase db) {
        List<EventTransaction> relatedTransactions = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "Select ET.*, M.Name  from EventTransaction ET left join Member M on ET.MemberID = M.MemberID Where ET.OriginalRelationID=?",
                    new String[]{String.valueOf(originalTransactionId)}
            );
            while (cursor.moveToNext()) {
                relatedTransactions.add(readEventTransaction(cursor));
            }
            // The cursor is closed here on success. The finally block closes it only if an
            // exception skipped this line.
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteEvent getListEvent");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return relatedTransactions;
    }

    /**
     * Updates the transaction row and then queues its UPDATE entry.
     */
    public boolean updateTransaction(EventTransaction transaction, SQLiteDatabase db) {
        boolean isSuccess = updateTransactionRow(transaction, db);
        if (isSuccess) {
            isSuccess = syncTransaction(transaction, "UPDATE", false, db);
        }
        return isSuccess;
    }

    /**
     * Returns every type 3 and type 2 transaction of the event, both top-level and linked rows, in
     * no set order. The inner join drops transactions whose MemberID matches no member, so rows
     * without a member never appear.
     */
    public List<EventTransaction> getSponsorTransactionsWithName(String eventId) {
        List<EventTransaction> transactions = new ArrayList<>();
        try {

            openDatabase();
            String query = "SELECT ET.*, M.[Name] FROM [EventTransaction] ET INNER JOIN [Member] AS M ON M.[MemberID] = ET.[MemberID] WHERE ET.[EventID] =? AND ([TransactionType] = 3 OR [TransactionType] = 2)";
            if (sqliteDatabase == null) return transactions;

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});
            while (cursor.moveToNext()) {
                EventTransaction transaction = readEventTransaction(cursor);
                transactions.add(transaction);
            }
            cursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getMember");
        } finally {
            closeDatabase();
        }
        return transactions;
    }

    /**
     * Updates the member row and then queues its UPDATE entry.
     */
    public boolean updateMember(Member member, SQLiteDatabase db) {
        boolean isSuccess = updateMemberRow(member, db);
        if (isSuccess) {
            isSuccess = syncMember(member, "UPDATE", false, db);
        }
        return isSuccess;
    }

    /**
     * Builds one list of sponsor totals from two unioned parts. The first part gives one row per
     * member, summing that member's top-level type 3 OCAmount. The second gives rows with no
     * member, grouped by SponsorOther. For example, member rows of 100 and 50 give that member
     * 150, and two memberless rows with SponsorOther "X" of 30 and 20 give "X" 50. readMember
     * fills only Name and TotalSponsor for these rows.
     */
    public List<Member> getSponsorSummaries(String eventId) {
        List<Member> values = new ArrayList<>();
        try {
            openDatabase();
            String query = "SELECT M.Name, T.TotalSponsorAmount as TotalSponsor     FROM [Member] M     Inner JOIN (Select ET.MemberID, SUM(ET.OCAmount) as TotalSponsorAmount From [EventTransaction] ET     WHERE ET.[EventID] =  ? And IFNULL(ET.MemberID,'') <> ''     AND ET.[TransactionType] = 3 And IFNULL(ET.OriginalRelationID,'') = ''     group By ET.MemberID )  AS T ON M.[MemberID] = T.[MemberID]     Left join Event E on M.EventID = E.EventID     WHERE M.[EventID] = ?     Union all     Select IFNULL(ET.SponsorOther,'') as Name, SUM(ET.OCAmount) as TotalSponsor     From [EventTransaction] ET     WHERE ET.[EventID] = ? And IFNULL(ET.MemberID,'') = ''     AND ET.[TransactionType] = 3 And IFNULL(ET.OriginalRelationID,'') = ''     group By Name";
            if (sqliteDatabase == null) return values;

            // The same event id is bound to all three placeholders: two in the member branch and
            // one in the memberless branch.
            String id = String.valueOf(eventId);
            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{id, id, id});

            while (cursor.moveToNext()) {
                Member mem = readMember(cursor);
                values.add(mem);
            }
            cursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getMember");
        } finally {
            closeDatabase();
        }
        return values;
    }

    /**
     * Gives every member of the event a TotalIncome equal to the event's AllAdvanceAmount plus
     * that member's type 2 OCAmount sum, ordered by SortOrder. For example, with AllAdvanceAmount
     * 200, a member with incomes 30 and 20 gets 250 and a member with none gets 200. A NULL
     * AllAdvanceAmount makes the whole total NULL.
     */
    public List<Member> getMembersWithIncome(String eventId) {
        List<Member> memberList = new ArrayList<>();

        try {
            openDatabase();
            String query = " SELECT M.*, ((E.AllAdvanceAmount) + IFNULL(T.TotalIncome,0) ) as TotalIncome  FROM [Member] M     Left JOIN (Select ET.MemberID, SUM(ET.OCAmount) as TotalIncome From [EventTransaction] ET                WHERE ET.[EventID] = ? And IFNULL(ET.MemberID,'') <> ''                           AND ET.[TransactionType] = 2                  group By ET.MemberID )  AS T ON M.[MemberID] = T.[MemberID]      Left join Event E on M.EventID = E.EventID   WHERE M.[EventID] = ?   Order by M.[SortOrder] ASC ";
            if (sqliteDatabase == null) return memberList;

            String id = String.valueOf(eventId);
            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{id, id});
            while (cursor.moveToNext()) {
                Member member = readMember(cursor);
                memberList.add(member);
            }
            cursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getMember");
        } finally {
            closeDatabase();
        }

        return memberList;
    }

    /**
     * Sums OCAmount of type 3 transactions that do carry an OriginalRelationID. An aggregate
     * without GROUP BY always yields exactly one row, and its value is NULL when nothing matches.
     * The value stays 0 when the database cannot be opened or the query throws.
     */
    public double getTotalSponsorAmount(String eventId) {
        double value = 0;
        try {
            openDatabase();
            String query = "SELECT Sum(ET.OCAmount) as totalAmount FROM [EventTransaction] AS ET WHERE ET.[EventID] = ? AND ET.[TransactionType] = 3 And IFNULL(ET.OriginalRelationID,'') <>'' ";
            if (sqliteDatabase == null) return value;

            Cursor mCursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            if (mCursor.moveToNext()) {
                value = mCursor.getDouble(0);
            }
            mCursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getMember");
        } finally {
            closeDatabase();
        }
        return value;
    }

    /**
     * Lists every transaction of the member across all events, on the caller's connection. The
     * query has no join, so there is no Name column and MemberName stays unset.
     * deleteMemberCascade uses this list to decide which rows to detach and which to delete.
     */
    public final List<EventTransaction> getTransactionsByMember(String memberId, SQLiteDatabase db) {
        List<EventTransaction> eventTransactions = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = "Select * from EventTransaction Where MemberID=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(memberId)});

            while (cursor.moveToNext()) {
                EventTransaction eventTransaction = readEventTransaction(cursor);
                eventTransactions.add(eventTransaction);
            }
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteEvent getListEvent");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return eventTransactions;
    }

    /**
     * Lists the event's transactions that point at a parent through OriginalRelationID, of any
     * type, largest OCAmount first, with member names.
     */
    public ArrayList<EventTransaction> getSponsorTransactionHistory(String eventId) {
        ArrayList<EventTransaction> transactions = new ArrayList<>();
        try {
            openDatabase();
            String query = "SELECT ET.*,M.Name FROM EventTransaction ET Left Join Member M on  M.MemberID = ET.MemberID WHERE  ET.EventID =? AND IFNULL(ET.OriginalRelationID,'') <> '' Order By ET.OCAmount DESC";
            if (sqliteDatabase == null) return transactions;

            Cursor mCursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            while (mCursor.moveToNext()) {
                transactions.add(readEventTransaction(mCursor));
            }
            mCursor.close();

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getEventTransactionHistorySponsor");
        } finally {
            closeDatabase();
        }
        return transactions;
    }

    /**
     * Returns one Member object per top-level sponsor transaction that has a member, not one per
     * member. A member with two such transactions appears twice. readMember picks up Amount,
     * TransactionType and TransactionID from the joined transaction columns besides the member's
     * own fields.
     */
    public List<Member> getSponsorMembersByEvent(String eventId) {

        List<Member> memberList = new ArrayList<>();
        try {
            openDatabase();
            String query = "SELECT M.*, ET.[Amount], ET.[TransactionType], ET.[TransactionID] FROM [Member] M INNER JOIN  [EventTransaction] AS ET ON M.[MemberID] = ET.[MemberID] WHERE ET.[EventID] = ? AND ET.[TransactionType] = 3 And IFNULL(ET.OriginalRelationID,'') ='' ";
            if (sqliteDatabase == null) return memberList;

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});
            while (cursor.moveToNext()) {
                Member mem = readMember(cursor);
                memberList.add(mem);
            }
            cursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getMember");
        } finally {
            closeDatabase();
        }

        return memberList;

    }

    /**
     * Sums top-level type 3 transactions that have no member, grouped by the SponsorOther text.
     * This is the same query as the second branch of getSponsorSummaries, so each row fills only
     * Name and TotalSponsor.
     */
    public List<Member> getAnonymousSponsors(String eventId) {

        List<Member> values = new ArrayList<>();
        try {
            openDatabase();
            String query = "    Select IFNULL(ET.SponsorOther,'') as Name, SUM(ET.OCAmount) as TotalSponsor     From [EventTransaction] ET     WHERE ET.[EventID] = ? And IFNULL(ET.MemberID,'') = ''     AND ET.[TransactionType] = 3 And IFNULL(ET.OriginalRelationID,'') = ''     group By Name";
            if (sqliteDatabase == null) return values;

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            while (cursor.moveToNext()) {
                Member mem = readMember(cursor);
                values.add(mem);
            }
            cursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getMember");
        } finally {
            closeDatabase();
        }
        return values;
    }

    /**
     * Returns the event's top-level type 3 transactions without a member join, so MemberName is
     * left unset. The IS NULL OR = '' test matches the IFNULL form used elsewhere.
     */
    public List<EventTransaction> getUnrelatedSponsorTransactions(String eventId) {

        List<EventTransaction> transactions = new ArrayList<>();
        try {
            openDatabase();
            String query = "Select * From EventTransaction where EventID = ? And TransactionType = 3 AND (OriginalRelationID IS NULL OR OriginalRelationID = '') ";
            if (sqliteDatabase == null) return transactions;

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            while (cursor.moveToNext()) {
                transactions.add(readEventTransaction(cursor));
            }
            cursor.close();

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent  getTransactionEventSponsor");
        } finally {
            closeDatabase();
        }
        return transactions;
    }

    /**
     * Reads every EventResult row of the event and keeps only the last one the cursor returns. The
     * result is null when there is none or the query fails.
     */
    public EventResult getEventResultByEvent(String eventId) {
        EventResult result = null;

        try {
            openDatabase();
            String query = "SELECT * FROM [EventResult] WHERE [EventID] = ?";
            if (sqliteDatabase == null) return result;

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            while (cursor.moveToNext()) {
                result = readEventResult(cursor);
            }
            cursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent  getEventResultByEvent");
        } finally {
            closeDatabase();
        }
        return result;

    }

    /**
     * Same as getSponsorTransactionHistory but limited to type 3: linked sponsor rows with member
     * names, largest OCAmount first.
     */
    public List<EventTransaction> getSponsorTransactionsFiltered(String eventId) {
        List<EventTransaction> values = new ArrayList<>();

        try {
            openDatabase();
            String query = "SELECT ET.*,M.Name FROM EventTransaction ET Left Join Member M on  M.MemberID = ET.MemberID WHERE  ET.EventID =?  AND TransactionType = 3 AND IFNULL(ET.OriginalRelationID,'') <> '' Order By ET.OCAmount DESC";
            if (sqliteDatabase == null) return values;

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            while (cursor.moveToNext()) {
                values.add(readEventTransaction(cursor));
            }
            cursor.close();

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getEventTransactionHistorySponsor");
        } finally {
            closeDatabase();
        }
        return values;
    }

    /**
     * Returns linked type 3 transactions with IsDivide 0. The self-join adds the parent's
     * Description as ParentDescription, which readEventTransaction copies into the entity. Both
     * joins are inner, so a row whose parent transaction or member is missing is left out.
     */
    public List<EventTransaction> getSponsorTransactionsWithParent(String eventId) {
        List<EventTransaction> transactions = new ArrayList<>();
        // The variable is reassigned on each row and only used to add it to the list.
        EventTransaction eventTransaction = null;

        try {
            openDatabase();
            String query = "SELECT ET.*, M.[Name], ETP.[Description] AS ParentDescription  from [EventTransaction] AS ET \n" +
                    "INNER JOIN [EventTransaction] ETP ON ET.[OriginalRelationID] = ETP.[TransactionID] \n" +
                    "INNER JOIN [Member] AS M ON M.[MemberID] = ET.[MemberID]\n" +
                    "where ET.[EventID] = ? AND ET.[OriginalRelationID] <> '' AND ET.IsDivide = 0 AND ET.[OriginalRelationID] IS NOT NULL AND ET.[TransactionType] = 3";
            if (sqliteDatabase == null) return transactions;

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventId)});

            while (cursor.moveToNext()) {
                eventTransaction = readEventTransaction(cursor);
                transactions.add(eventTransaction);
            }
            cursor.close();

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent  getEventResultByEvent");
        } finally {
            closeDatabase();
        }
        return transactions;
    }

    /**
     * Returns at most three unfinished events with the latest StartDate first, each with the same
     * per-type totals as getEventById. IFNULL makes a NULL IsCompleted count as unfinished.
     */
    public List<Event> getRecentIncompleteEvents(){
        List<Event> eventList = new ArrayList<>();
        try {
            StringBuilder queryMulti = new StringBuilder();
            queryMulti.append(" select E.*, tblTran.TotalExpense,tblTran.TotalIncome,tblTran.TotalSponsor from Event E ");
            queryMulti.append(" Left Join ( select T.EventID, Sum(Case When T.[TransactionType] = 1 Then OCAmount Else 0 End) as TotalExpense, ");
            queryMulti.append("                     Sum(Case When T.[TransactionType] = 2 Then OCAmount Else 0 End) as TotalIncome,");
            queryMulti.append("                     Sum(Case When T.[TransactionType] = 3 Then OCAmount Else 0 End) as TotalSponsor");
            queryMulti.append("             From EventTransaction T Group By T.EventID ) as tblTran on E.EventID = tblTran.EventID");

            queryMulti.append(" Where IFNULL(E.IsCompleted,0) = 0");
            queryMulti.append(" Order by E.StartDate DESC  Limit 3");
            String query = queryMulti.toString();

            openDatabase();
            if(sqliteDatabase == null) return eventList;
            // The query has no placeholders, so the argument array is null.
            Cursor mCursor = sqliteDatabase.rawQuery(query, null);

            while (mCursor.moveToNext()) {
                eventList.add(readEvent(mCursor));
            }
            mCursor.close();

        }catch (Exception exception){
            CommonUtils.logException(exception, "SQLiteEvent  getEventResultByEvent");
        }
        finally {
            closeDatabase();
        }
        return eventList;
    }

    /**
     * Lists events with their per-type totals, filtered by completion. true matches only
     * IsCompleted = 1. false matches NULL or 0. Any other stored value appears in neither list.
     * The rows come back in no set order.
     */
    public List<Event> getEventsByCompletion(boolean isCompleted) {
        List<Event> eventList = new ArrayList<>();
        Cursor mCursor = null;

        try {
            String query =
                    " select E.*, tblTran.TotalExpense,tblTran.TotalIncome,tblTran.TotalSponsor from Event E " +
                            " Left Join ( select T.EventID, Sum(Case When T.[TransactionType] = 1 Then OCAmount Else 0 End) as TotalExpense, " +
                            "                     Sum(Case When T.[TransactionType] = 2 Then OCAmount Else 0 End) as TotalIncome," +
                            "                     Sum(Case When T.[TransactionType] = 3 Then OCAmount Else 0 End) as TotalSponsor" +
                            "             From EventTransaction T Group By T.EventID ) as tblTran on E.EventID = tblTran.EventID" +
                            ((isCompleted) ? " Where E.IsCompleted = 1 " : " Where IFNULL(E.IsCompleted,0) = 0 ");

            openDatabase();
            if (sqliteDatabase == null) return eventList;

            mCursor = sqliteDatabase.rawQuery(query, null);

            while (mCursor.moveToNext()) {
                eventList.add(readEvent(mCursor));
            }
            mCursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getListEvent");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            closeDatabase();
        }

        return eventList;

    }

    /**
     * Applies each transaction's edit mode through the caller's db. NONE entries are skipped, and
     * the loop stops at the first failure, leaving later entries unattempted. An empty list
     * returns true. An entry whose mode matches none of the four branches keeps the previous flag.
     */
    public boolean saveTransactions(List<EventTransaction> transactions, SQLiteDatabase db ) {
        boolean isSucess = true;
        //convert Event map ,member và transaction  về json
        //lưu vào uploadQueue

        for (EventTransaction transaction : transactions) {
            if (transaction.getEditMode() == CommonEnum.EditMode.NONE) {
                continue;
            } else if (transaction.getEditMode() == CommonEnum.EditMode.ADD) {
                isSucess = saveNewTransaction(transaction, db);
            } else if (transaction.getEditMode() == CommonEnum.EditMode.EDIT) {
                isSucess = updateTransaction(transaction, db);
            } else if (transaction.getEditMode() == CommonEnum.EditMode.DELETED) {
                isSucess = deleteTransaction(transaction, db);
            }
            if (!isSucess) {
                break;
            }
        }

        return isSucess;
    }

    /**
     * Writes all mapped event columns to the row with the given EventID. An EventID that matches
     * no row still yields true, because only an exception turns the result false. A null event or
     * closed db returns false without writing.
     */
    public final boolean updateEventRecord(Event event, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (event == null || !db.isOpen()) return false;
        try {
            db.update("Event", toEventValues(event), "EventID= ?", new String[]{String.valueOf(event.getEventID())});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
            isSuccess = false;
        }
        return isSuccess;

    }

    /**
     * Maps an event to table columns. Dates go through CommonUtils.formatDateTime and are read
     * back by readEvent with CommonUtils.parseDate, so the two must stay in step. The totals are
     * not stored here, because they are computed by the read queries.
     */
    public final ContentValues toEventValues(Event event) {
        ContentValues values = new ContentValues();
        values.put("EventID", event.getEventID());
        values.put("EventName", event.getEventName());
        values.put("CurrencyCode", event.getCurrencyCode());
        values.put("StartDate", CommonUtils.formatDateTime(event.getStartDate()));
        values.put("EndDate", CommonUtils.formatDateTime(event.getEndDate()));
        values.put("MemberCount", event.getMemberCount());
        values.put("AdvanceType", event.getAdvanceType());
        values.put("AllAdvanceAmount", event.getAllAdvanceAmount());
        values.put("IsCompleted", event.getIsCompleted());
        return values;
    }

    /**
     * Updates the EventResult row whose EventResultID matches. The result is false only for a null
     * result, a closed db or an exception.
     */
    public final boolean updateEventResultRow(EventResult result, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (result == null || !db.isOpen()) return false;
        try {
            db.update("EventResult", toEventResultValues(result), "EventResultID= ?", new String[]{String.valueOf(result.getEventResultID())});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Column names here match those readEventResult reads back.
     */
    public final ContentValues toEventResultValues(EventResult result) {
        ContentValues values = new ContentValues();
        values.put("EventResultID", result.getEventResultID());
        values.put("EventID", result.getEventID());
        values.put("IsDivideRound", result.getIsDivideRound());
        values.put("DivideRoundAmount", result.getDivideRoundAmount());
        values.put("BalanceType", result.getBalanceType());
        values.put("BalanceAmount", result.getBalanceAmount());
        values.put("MemberID", result.getMemberID());
        values.put("ResultJson", result.getResultJson());
        values.put("MemberName", result.getMemberName());
        return values;
    }

    /**
     * Updates the EventTransaction row with the same TransactionID, rewriting every mapped column
     * including MemberID and IsDivide. deleteMemberCascade relies on this to detach expenses.
     */
    public final boolean updateTransactionRow(EventTransaction transaction, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (transaction == null || !db.isOpen()) return false;
        try {
            db.update("EventTransaction", toTransactionValues(transaction), "TransactionID= ?", new String[]{String.valueOf(transaction.getTransactionID())});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Updates the Member row with the same MemberID. The result is false only for a null member, a
     * closed db or an exception.
     */
    public final boolean updateMemberRow(Member member, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (member == null || !db.isOpen()) return false;
        try {
            db.update("Member", toMemberValues(member), "MemberID= ?", new String[]{String.valueOf(member.getMemberID())});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Maps a cursor row to an Event. The base columns are read without checking, so the query must
     * select them. The three totals are read only when present, because plain select * queries
     * such as findEventRow do not produce them. Any IsCompleted value above 0 maps to true.
     */
    public final Event readEvent(Cursor cursor) {
        Event event = new Event();

        event.setEventID(cursor.getString(cursor.getColumnIndex("EventID")));
        event.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
        event.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
        event.setStartDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("StartDate"))));
        event.setEndDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("EndDate"))));
        event.setMemberCount(cursor.getInt(cursor.getColumnIndex("MemberCount")));
        event.setAdvanceType(cursor.getInt(cursor.getColumnIndex("AdvanceType")));
        event.setAllAdvanceAmount(cursor.getDouble(cursor.getColumnIndex("AllAdvanceAmount")));

        if (cursor.getInt(cursor.getColumnIndex("IsCompleted")) > 0)
            event.setIsCompleted(true);
        else {
            event.setIsCompleted(false);
        }

        if (cursor.getColumnIndex("TotalExpense") >= 0)
            event.setTotalExpense(cursor.getDouble(cursor.getColumnIndex("TotalExpense")));
        if (cursor.getColumnIndex("TotalIncome") >= 0)
            event.setTotalIncome(cursor.getDouble(cursor.getColumnIndex("TotalIncome")));
        if (cursor.getColumnIndex("TotalSponsor") >= 0)
            event.setTotalSponsor(cursor.getDouble(cursor.getColumnIndex("TotalSponsor")));

        return event;
    }

    /**
     * Maps a transaction row. The core EventTransaction columns are required. Name,
     * ParentDescription and SponsorOther are checked first, because only some queries join a
     * member or parent, and IsDivide above 0 maps to true.
     */
    public final EventTransaction readEventTransaction(Cursor cursor) {
        EventTransaction eventTransaction = new EventTransaction();

        eventTransaction.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
        eventTransaction.setEventID(cursor.getString(cursor.getColumnIndex("EventID")));
        eventTransaction.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
        eventTransaction.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
        eventTransaction.setTransactionDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate"))));
        eventTransaction.setDescription(cursor.getString(cursor.getColumnIndex("Description")));

        if (cursor.getInt(cursor.getColumnIndex("IsDivide")) > 0)
            eventTransaction.setIsDivide(true);
        else
            eventTransaction.setIsDivide(false);

        eventTransaction.setImageAttachName(cursor.getString(cursor.getColumnIndex("ImageAttachName")));
        eventTransaction.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
        eventTransaction.setMemberID(cursor.getString(cursor.getColumnIndex("MemberID")));
        eventTransaction.setOriginalRelationID(cursor.getString(cursor.getColumnIndex("OriginalRelationID")));
        eventTransaction.setOCAmount(cursor.getDouble(cursor.getColumnIndex("OCAmount")));

        if (cursor.getColumnIndex("Name") >= 0)
            eventTransaction.setMemberName(cursor.getString(cursor.getColumnIndex("Name")));
        if (cursor.getColumnIndex("ParentDescription") >= 0)
            eventTransaction.setParentDescription(cursor.getString(cursor.getColumnIndex("ParentDescription")));
        if (cursor.getColumnIndex("SponsorOther") >= 0)
            eventTransaction.setSponsorOther(cursor.getString(cursor.getColumnIndex("SponsorOther")));

        return eventTransaction;
    }

    /**
     * Maps an EventResult row. An IsDivideRound value above 0 maps to true.
     */
    public final EventResult readEventResult(Cursor cursor) {
        EventResult result = new EventResult();

        result.setEventResultID(cursor.getString(cursor.getColumnIndex("EventResultID")));
        result.setEventID(cursor.getString(cursor.getColumnIndex("EventID")));
        result.setDivideRoundAmount(cursor.getDouble(cursor.getColumnIndex("DivideRoundAmount")));
        result.setBalanceType(cursor.getInt(cursor.getColumnIndex("BalanceType")));
        result.setBalanceAmount(cursor.getDouble(cursor.getColumnIndex("BalanceAmount")));

        if (cursor.getInt(cursor.getColumnIndex("IsDivideRound")) > 0)
            result.setIsDivideRound(true);
        else
            result.setIsDivideRound(false);

        result.setMemberID(cursor.getString(cursor.getColumnIndex("MemberID")));
        result.setResultJson(cursor.getString(cursor.getColumnIndex("ResultJson")));

        if (cursor.getInt(cursor.getColumnIndex("MemberName")) >= 0)
            result.setMemberName(cursor.getString(cursor.getColumnIndex("MemberName")));

        return result;
    }

    /**
     * Every column is optional, so the same mapper serves full Member rows, the Name and
     * TotalSponsor summaries, and member rows joined with transaction columns. Fields whose column
     * is absent keep the Member defaults. NotDivision above 0 maps to true.
     */
    public final Member readMember(Cursor cursor) {
        Member m = new Member();

        if (cursor.getColumnIndex("EventID") >= 0) {
            m.setEventID(cursor.getString(cursor.getColumnIndex("EventID")));
        }
        if (cursor.getColumnIndex("MemberID") >= 0) {
            m.setMemberID(cursor.getString(cursor.getColumnIndex("MemberID")));
        }

        if (cursor.getColumnIndex("Name") >= 0) {
            m.setName(cursor.getString(cursor.getColumnIndex("Name")));
        }

        if (cursor.getColumnIndex("SortOrder") >= 0) {
            m.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));
        }

        if (cursor.getColumnIndex("TransactionType") >= 0) {
            m.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
        }

        if (cursor.getColumnIndex("Amount") >= 0) {
            m.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
        }

        if (cursor.getColumnIndex("TransactionID") >= 0) {
            m.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
        }

        if (cursor.getColumnIndex("TotalIncome") >= 0) {
            m.setTotalIncome(cursor.getDouble(cursor.getColumnIndex("TotalIncome")));
        }

        if (cursor.getColumnIndex("TotalSponsor") >= 0) {
            m.setTotalSponsor(cursor.getDouble(cursor.getColumnIndex("TotalSponsor")));
        }

        if (cursor.getColumnIndex("NotDivision") >= 0) {
            int valueDb = cursor.getInt(cursor.getColumnIndex("NotDivision"));
            if (valueDb > 0)
                m.setNotDivision(true);
            else
                m.setNotDivision(false);
        }

        return m;
    }

    /**
     * Applies the event's edit mode inside an SQLite transaction on whatever connection
     * sqliteDatabase currently holds. When it is null, nothing is written and false is returned.
     * The connection is closed only when a transaction was begun.
     */
    public boolean saveEventChanges(Event event) {

        boolean isSucess = false;
        //convert Event map ,member và transaction  về json
        //lưu vào uploadQueue
        try {
            if (sqliteDatabase != null) {
                //Bat dau tao transaction cho du lieu
                sqliteDatabase.beginTransaction();
                isSucess = processEventChange(event, false);
                if (isSucess) {
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception exception) {
            isSucess = false;
            CommonUtils.logException(exception, "SQLiteEvent postMemberTransaction");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return isSucess;

    }

    /**
     * Saves the event and then each member in one SQLite transaction on the current
     * sqliteDatabase. The member loop does not stop on failure, and each call overwrites the flag,
     * so the commit follows the last member with ADD, EDIT or DELETED mode. A null listMember
     * throws inside the transaction and ends in rollback.
     */
    public boolean saveEventWithMembers(Event event, List<Member> listMember) {

        boolean isSucess = false;
        //convert Event map ,member và transaction  về json
        //lưu vào uploadQueue
        try {
            if (sqliteDatabase != null) {
                //Bat dau tao transaction cho du lieu
                sqliteDatabase.beginTransaction();
                isSucess = processEventChange(event, false);
                if (isSucess) {
                    for (Member member : listMember) {
                        if (member.getEditMode() == CommonEnum.EditMode.ADD) {
                            isSucess = saveNewMember(member, sqliteDatabase);
                        } else if (member.getEditMode() == CommonEnum.EditMode.EDIT) {
                            isSucess = updateMember(member, sqliteDatabase);
                        } else if (member.getEditMode() == CommonEnum.EditMode.DELETED) {
                            isSucess = deleteMember(member, sqliteDatabase);
                        }
                    }
                }
                if (isSucess) {
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception exception) {
            isSucess = false;
            CommonUtils.logException(exception, "SQLiteEvent postMemberTransaction");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();

                closeDatabase();
            }
        }
        return isSucess;
    }

    /**
     * Same walk as saveTransactions, for members. NONE entries are skipped, the loop stops at the
     * first failure, and an empty list returns true.
     */
    public boolean saveMembers(List<Member> members, SQLiteDatabase db) {
        boolean isSucess = true;
        //convert Event map ,member và transaction  về json
        //lưu vào uploadQueue

        for (Member member : members) {
            if (member.getEditMode() == CommonEnum.EditMode.NONE) {
                continue;
            } else if (member.getEditMode() == CommonEnum.EditMode.ADD) {
                isSucess = saveNewMember(member, db);
            } else if (member.getEditMode() == CommonEnum.EditMode.EDIT) {
                isSucess = updateMember(member, db);
            } else if (member.getEditMode() == CommonEnum.EditMode.DELETED) {
                isSucess = deleteMember(member, db);
            }
            if (!isSucess) {
                break;
            }
        }
        return isSucess;

    }

    /**
     * Applies one member's edit mode on a freshly opened connection without an SQLite transaction,
     * so the row write and its queue entry are not covered by one commit. Any mode other than ADD,
     * EDIT or DELETED returns true.
     */
    public boolean saveMemberTransaction(Member member) {
        boolean isSucess = true;
        try {
            openDatabase();
            if (member.getEditMode() == CommonEnum.EditMode.ADD) {
                isSucess = saveNewMember(member, sqliteDatabase);
            } else if (member.getEditMode() == CommonEnum.EditMode.EDIT) {
                isSucess = updateMember(member, sqliteDatabase);
            } else if (member.getEditMode() == CommonEnum.EditMode.DELETED) {
                isSucess = deleteMember(member, sqliteDatabase);
            } else {
                isSucess = true;
            }
        } catch (Exception exception) {
            isSucess = false;
            CommonUtils.logException(exception, "SQLiteEvent postMemberTransaction");
        } finally {
            closeDatabase();
        }
        return isSucess;
    }

    /**
     * Inserts the member row and then queues its INSERT entry.
     */
    public boolean saveNewMember(Member member, SQLiteDatabase db) {
        boolean isSuccess = insertMember(member, db);
        if (isSuccess) {
            isSuccess = syncMember(member, "INSERT", false, db);
        }
        return isSuccess;
    }

    /**
     * Reads a member by MemberID on the caller's db. It returns null when none matches or the
     * query throws.
     */
    public final Member getMemberById(String memberId, SQLiteDatabase db) {
        String query = "Select * from Member Where MemberID=?";
        Cursor mCursor = null;
        Member member = null;
        try {
            mCursor = db.rawQuery(query, new String[]{String.valueOf(memberId)});
            if (mCursor.moveToNext()) {
                member = readMember(mCursor);
            }
            mCursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getListEvent");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            closeDatabase();
        }
        return member;
    }

    /**
     * Saves a member and a transaction together, member first. A non-null member is inserted when
     * its mode is ADD and updated for any other mode, including NONE. A null member counts as
     * success. The transaction is then dispatched by mode, and any other mode keeps the member's
     * result. A null transaction throws and ends in rollback.
     */
    public boolean saveDivisionTransaction(EventTransaction transaction, Member member) {
        boolean resultsSucess = false;
        //convert Event map ,member và transaction  về json
        //lưu vào uploadQueue
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                //Bat dau tao transaction cho du lieu
                sqliteDatabase.beginTransaction();

                if (member != null) {
                    if (member.getEditMode() == CommonEnum.EditMode.ADD) {
                        resultsSucess = saveNewMember(member, sqliteDatabase);
                    } else {
                        resultsSucess = updateMember(member, sqliteDatabase);
                    }
                } else {
                    resultsSucess = true;
                }

                if (resultsSucess) {
                    // Xử lý EventTransaction
                    if (transaction.getEditMode() == CommonEnum.EditMode.ADD) {
                        resultsSucess = saveNewTransaction(transaction, sqliteDatabase);
                    } else if (transaction.getEditMode() == CommonEnum.EditMode.EDIT) {
                        resultsSucess = updateTransaction(transaction, sqliteDatabase);
                    } else if (transaction.getEditMode() == CommonEnum.EditMode.DELETED) {
                        resultsSucess = deleteTransaction(transaction, sqliteDatabase);
                    }
                }
                if (resultsSucess) {
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception exception) {
            resultsSucess = false;
            CommonUtils.logException(exception, "SQLiteEvent saveDivisionMoney");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return resultsSucess;
    }


    /**
     * Removes the member with its cascade of transaction changes, then queues a DELETE for the
     * member itself.
     */
    public boolean deleteMember(Member member, SQLiteDatabase db) {
        boolean isSuccess = deleteMemberCascade(member, db);
        if (isSuccess) {
            isSuccess = syncMember(member, "DELETE", false, db);
        }

        return isSuccess;
    }

    /**
     * Resolves pending queue entries affected by deleting this event's key. Entries for Member,
     * EventTransaction, EventResult and Event are removed. A pending Event INSERT means no DELETE
     * needs queuing. A pending Event DELETE nulls the event so it is not queued twice. For
     * example, a queue holding an Event INSERT and a Member INSERT ends with both removed and
     * nothing added. The loop stops after the first failed removal.
     */
    public final boolean processEventUploadQueue(Event event, boolean isDuplicate, SQLiteDatabase db){

        boolean isSuccess = true;
        boolean isDeleteEvent = true;
        UploadQueueDao uploadQueueDao = new UploadQueueDao(appContext);
        ArrayList<String> listKey = new ArrayList<>();
        listKey.add(event.getKey());
        // Lấy upload remove item
        ArrayList<UploadQueue> listUploadQueueNeedToRemove = uploadQueueDao.getUploadQueueEffectWhenDeleteItem(listKey ,db);

        if(listUploadQueueNeedToRemove != null && listUploadQueueNeedToRemove.size() > 0){
            for(UploadQueue uploadQueue : listUploadQueueNeedToRemove){
                if(isSuccess){
                    if(uploadQueue != null){
                        // Entries for any other table name are left in the queue.
                        switch (uploadQueue.getTableName()){
                            case "Member":
                            case "EventTransaction":
                            case "EventResult":
                                isSuccess = uploadQueueDao.deleteUploadQueueById(uploadQueue.getObjectID(), db);
                                break;

                            case "Event":
                                isSuccess = uploadQueueDao.deleteUploadQueueById(uploadQueue.getObjectID(), db);

                                if(uploadQueue.getAction().equalsIgnoreCase("INSERT")){
                                    // The matched INSERT entry has just been removed, so the event
                                    // is not queued for deletion afterwards.
                                    isDeleteEvent = false;
                                } else if (uploadQueue.getAction().equalsIgnoreCase("DELETE")){
                                    event = null;
                                }
                                break;
                        }
                    }
                }
                else {
                    break;
                }
            }
        }
        // A DELETE is queued only for a real change, that is, when isDuplicate is false, no INSERT
        // was pending and no DELETE was already queued.
        if(!isDuplicate && isDeleteEvent && event != null){
            isSuccess = addToUploadQueue(event, "DELETE", "Event", db);
        }
        return isSuccess;
    }

    /**
     * Resolves pending queue entries affected by deleting this member, mirroring
     * deleteMemberCascade on the queued copies. Queued expense transactions are rewritten to have
     * no member and IsDivide true. Other queued transactions are removed. Member entries are
     * handled as in processEventUploadQueue: a pending INSERT cancels the DELETE, and a pending
     * DELETE prevents a second one.
     */
    public final boolean processMemberUploadQueue(Member member, boolean isDuplicate, SQLiteDatabase db){

        boolean isSuccess = true;
        boolean isDeleteMember = true;
        UploadQueueDao uploadQueueDao = new UploadQueueDao(appContext);
        ArrayList<String> listKey = new ArrayList<>();
        listKey.add(member.getKey());
        // Lấy upload remove item
        ArrayList<UploadQueue> listUploadQueueNeedToRemove = uploadQueueDao.getUploadQueueEffectWhenDeleteItem(listKey ,db);

        if(listUploadQueueNeedToRemove != null && listUploadQueueNeedToRemove.size() > 0){
            // One Gson instance with this date pattern both parses the queued JSON and writes it
            // back, so dates keep the same format in the rewritten entries.
            Gson gson = CommonUtils.createGsonWithDateFormat("MM/dd/yyyy hh:mm:ss a");

            for(UploadQueue uploadQueue : listUploadQueueNeedToRemove){
                if(isSuccess){
                    if(uploadQueue != null){
                        switch (uploadQueue.getTableName()){
                            case "EventTransaction":

                                EventTransaction eventTransaction = gson.fromJson(uploadQueue.getObjectValue(), EventTransaction.class);
                                if(eventTransaction != null){
                                    // Only expenses are kept and detached from the member. Every
                                    // other transaction type is dropped from the queue.
                                    if(eventTransaction.getTransactionType() == CommonEnum.TransactionType.EXPENSE.getValue()){
                                        eventTransaction.setMemberID("");
                                        eventTransaction.setIsDivide(true);

                                        // lấy Json thay bằng bản mới đê update
                                        JsonObject jsonElement  = gson.toJsonTree(eventTransaction).getAsJsonObject();
                                        if(jsonElement != null){
                                            String jsonObjectUpdate = gson.toJson(jsonElement);
                                            uploadQueue.setObjectValue(jsonObjectUpdate);
                                        }
                                        uploadQueueDao.editUploadQueue(uploadQueue, db);
                                    }
                                    else {
                                        // thu tiền tai tro thi xoa
                                        isSuccess = uploadQueueDao.deleteUploadQueueById(uploadQueue.getObjectID(), db);
                                    }
                                }
                                break;

                            case "Member":
                                isSuccess = uploadQueueDao.deleteUploadQueueById(uploadQueue.getObjectID(), db);
                                if(uploadQueue.getAction().equalsIgnoreCase("INSERT")){
                                    isDeleteMember = false;
                                } else if (uploadQueue.getAction().equalsIgnoreCase("DELETE")){
                                    member = null;
                                }
                                break;
                        }
                    }
                }
                else {
                    break;
                }
            }
        }
        // A DELETE for the member is queued only when isDuplicate is false, no pending INSERT was
        // found and no DELETE was already queued.
        if(!isDuplicate && isDeleteMember && member != null){
            // thuc hien ghi log xoa thanh vien
            isSuccess = addToUploadQueue(member, "DELETE", "Member", db);
        }
        return isSuccess;
    }

    // Events and members clean up their own pending upload queue entries
    @Override
    public <T extends BaseEntity> boolean processUploadQueue(T entity, String action, boolean isDuplicate, SQLiteDatabase db) {
        // The action argument is not passed to the event and member variants. Any other entity
        // type falls back to the inherited handling.
        return entity instanceof Event ? processEventUploadQueue((Event) entity, isDuplicate, db)
                : entity instanceof Member ? processMemberUploadQueue((Member) entity, isDuplicate, db)
                : super.processUploadQueue(entity, action, isDuplicate, db);
    }

    /**
     * Queues the event under the fixed table name "Event" with the given action through the
     * inherited saveUploadQueue.
     */
    public final boolean syncEvent(Event event, String action, boolean isDuplicate, SQLiteDatabase db) {
        return saveUploadQueue(event, action, "Event", isDuplicate, db);
    }

    /**
     * Standalone entry point: processEventChange opens and closes its own connection, with no
     * SQLite transaction around the row and queue writes.
     */
    public boolean postEventChange(Event event) {
        return processEventChange(event, true);
    }

    /**
     * Dispatches the event by edit mode. With isOpenDatabase false, the caller owns the connection
     * and any transaction, so nothing is opened or closed here. Exceptions are logged and produce
     * false.
     */
    public boolean processEventChange(Event event, boolean isOpenDatabase) {
        boolean isSucess = false;
        //convert Event map ,member và transaction  về json
        //lưu vào uploadQueue
        try {
            if (isOpenDatabase) {
                openDatabase();
            }

            switch (event.getEditMode()) {
                case ADD:
                    isSucess = saveNewEvent(event, sqliteDatabase);
                    break;
                case EDIT:
                    isSucess = updateEvent(event, sqliteDatabase);
                    break;
                case DELETED:
                    isSucess = deleteEvent(event, sqliteDatabase);
                    break;
                // NONE and any other mode leave the result false. Callers that require success
                // therefore treat an unchanged event as a failure.
                default:
                    break;
            }
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent postMemberTransaction");
        } finally {
            if (isOpenDatabase) {
                closeDatabase();
            }
        }
        return isSucess;
    }

    // xoá giao dịch
    public boolean deleteTransactionById(String id, SQLiteDatabase db) {
        // The queue entry, written with isDuplicate true, comes before the row delete here, and
        // linked rows are not touched. A null or empty id or a closed db returns true without
        // doing anything.
        boolean isSuccess = true;
        if (!CommonUtils.isNullOrEmpty(id) && db.isOpen()) {
            // A placeholder entity carrying only the id is enough, because both the queue call and
            // deleteTransactionRow need just TransactionID.
            EventTransaction transaction = new EventTransaction();
            transaction.setTransactionID(id);

            isSuccess = syncTransaction(transaction, "DELETE", true, db); // ghi LOG
            if (isSuccess) {
                isSuccess = deleteTransactionRow(transaction, db); // xóa Transaction
            }
        }
        return isSuccess;
    }

    // Lấy giao dịch với mã
    public final EventTransaction getTransactionById(String id, SQLiteDatabase db) {

        // Reads one transaction by id on the caller's db. It returns null when the id matches
        // nothing or the query throws.
        String query = "Select * from EventTransaction Where TransactionID=?";
        Cursor mCursor = null;
        EventTransaction t = null;
        try {
            mCursor = db.rawQuery(query, new String[]{String.valueOf(id)});
            if (mCursor.moveToNext()) {
                t = readEventTransaction(mCursor);
            }
            mCursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getListEvent");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            closeDatabase();
        }
        return t;
    }

    /**
     * Deletes the event and its child rows, then queues one DELETE for the event. The child rows
     * get no queue entries of their own here.
     */
    public boolean deleteEvent(Event event, SQLiteDatabase db) {
        boolean isSuccess = deleteEventCascade(event, db);
        if (isSuccess) {
            isSuccess = syncEvent(event, "DELETE", false, db);
        }
        return isSuccess;
    }

    /**
     * Queues the DELETE first, with isDuplicate true, and then cascades the delete. A null or
     * empty id or a closed db returns true and changes nothing.
     */
    public boolean deleteEventById(String eventId, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (!CommonUtils.isNullOrEmpty(eventId) && db.isOpen()) {
            Event event = new Event();
            event.setEventID(eventId);
            isSuccess = syncEvent(event, "DELETE", true, db); // ghi LOG
            if (isSuccess) {
                isSuccess = deleteEventCascade(event, db);
            }
        }
        return isSuccess;
    }

    /**
     * Deletes the event row, then its members, results and transactions, each step only if the
     * previous one succeeded. An empty EventID makes deleteEventRow return false, so the whole
     * cascade stops before anything is deleted.
     */
    public final boolean deleteEventCascade(Event event, SQLiteDatabase db) {
        boolean isSuccess;
        try {

            isSuccess = deleteEventRow(event.getEventID(), db);
            if (isSuccess) {
                isSuccess = deleteMembersByEvent(event.getEventID(), db);
            }
            if (isSuccess) {
                isSuccess = deleteEventResultsByEvent(event.getEventID(), db);
            }
            if (isSuccess) {
                isSuccess = deleteTransactionsByEvent(event.getEventID(), db);
            }
        } catch (Exception exception) {
            isSuccess = false;
            CommonUtils.logException(exception, "SQLiteEvent postDeleteEvent");
        }
        return isSuccess;
    }

    public final boolean deleteEventResultsByEvent(String eventId, SQLiteDatabase db) {
        // Returning false on a blank id stops any cascade that calls this, instead of issuing a
        // delete with an empty key.
        if (CommonUtils.isNullOrEmpty(eventId)) return false;
        boolean isSuccess = true;
        try {
            db.delete("EventResult", "EventID = ?", new String[]{eventId});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount deleteAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    public final boolean deleteTransactionsByEvent(String eventId, SQLiteDatabase db) {
        // A blank id returns false, which halts deleteEventCascade at this step.
        if (CommonUtils.isNullOrEmpty(eventId)) return false;
        boolean isSuccess = true;
        try {
            db.delete("EventTransaction", "EventID = ?", new String[]{eventId});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount deleteAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    public final boolean deleteMembersByEvent(String eventId, SQLiteDatabase db) {
        // A blank id returns false, so the following result and transaction deletes in
        // deleteEventCascade are skipped.
        if (CommonUtils.isNullOrEmpty(eventId)) return false;
        boolean isSuccess = true;
        try {
            db.delete("Member", "EventID = ?", new String[]{eventId});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount deleteAccount");
            isSuccess = false;
        }
        return isSuccess;

    }

    /**
     * Removes the single row with this TransactionID. Deleting an id that does not exist still
     * counts as success.
     */
    public final boolean deleteTransactionRow(EventTransaction transaction, SQLiteDatabase db) {
        boolean isSuccess = true;
        try {
            db.delete("EventTransaction", "TransactionID = ?", new String[]{String.valueOf(transaction.getTransactionID())});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount deleteAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Queues the transaction under the table name "EventTransaction" with the given action.
     */
    public final boolean syncTransaction(EventTransaction transaction, String action, boolean isDuplicate, SQLiteDatabase db) {
        return saveUploadQueue(transaction, action, "EventTransaction", isDuplicate, db);
    }

    /**
     * Deletes the event row by id. This is the first step of both delete paths, so a blank id here
     * stops them.
     */
    public final boolean deleteEventRow(String eventId, SQLiteDatabase db) {
        if (CommonUtils.isNullOrEmpty(eventId)) return false;
        boolean isSuccess = true;
        try {
            db.delete("Event", "EventID = ?", new String[]{eventId});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount deleteAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Inserts members without queue entries. The loop continues after a failure, so the result
     * reflects only the last insert. A null or empty list returns true.
     */
    public boolean insertMembers(List<Member> listMember, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (listMember != null && listMember.size() > 0) {
            for (Member member : listMember) {
                isSuccess = insertMember(member, db);
            }
        }
        return isSuccess;
    }

    /**
     * Removes the row with this MemberID. The member's transactions are left to the caller.
     */
    public final boolean deleteMemberRow(Member member, SQLiteDatabase db) {
        boolean isSuccess = true;
        try {
            db.delete("Member", "MemberID = ?", new String[]{String.valueOf(member.getMemberID())});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount deleteAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Deletes the member row, then handles each of that member's transactions. Expenses stay but
     * lose their member and are marked IsDivide, then get an UPDATE queue entry. Every other type
     * is deleted and gets a DELETE entry. For example, a member with one expense and one income
     * leaves the expense detached and the income removed. The loop continues after a failure, and
     * the flag reflects the last transaction.
     */
    public final boolean deleteMemberCascade(Member member, SQLiteDatabase db) {
        boolean isSuccess = false;
        try {
            isSuccess = deleteMemberRow(member, db);
            if (isSuccess) {
                List<EventTransaction> eventTransactions = getTransactionsByMember(member.getMemberID(), db);
                if (!eventTransactions.isEmpty()) {

                    for (EventTransaction transaction : eventTransactions) {
                        if (transaction.getTransactionType() == CommonEnum.TransactionType.EXPENSE.getValue()) {
                            transaction.setMemberID("");
                            transaction.setIsDivide(true);
                            isSuccess = updateTransactionRow(transaction, db);
                            if (isSuccess) {
                                isSuccess = syncTransaction(transaction, "UPDATE", false, db);
                            }
                        } else {
                            isSuccess = deleteTransactionRow(transaction, db);
                            if (isSuccess) {
                                isSuccess = syncTransaction(transaction, "DELETE", false, db);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            isSuccess = false;
            CommonUtils.logException(exception, "SQLiteEvent postDeleteEvent");
        }

        return isSuccess;
    }

    /**
     * Queues the member under the table name "Member" with the given action.
     */
    public final boolean syncMember(Member member, String action, boolean isDuplicate, SQLiteDatabase db) {
        return saveUploadQueue(member, action, "Member", isDuplicate, db);
    }

    /**
     * Queues the DELETE first, with isDuplicate true, then removes only the member row, leaving
     * its transactions as they are. A blank id or a closed db returns true.
     */
    public boolean deleteMemberById(String memberId, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (!CommonUtils.isNullOrEmpty(memberId) && db.isOpen()) {
            Member member = new Member();
            member.setMemberID(memberId);
            isSuccess = syncMember(member, "DELETE", true, db); // ghi LOG
            if (isSuccess) {
                isSuccess = deleteMemberRow(member, db); // xóa thành viên
            }
        }
        return isSuccess;
    }

    /**
     * Wraps deleteEventResultsByEvent so any exception becomes false. Every result of the event is
     * removed.
     */
    public final boolean deleteEventResultCascade(String eventId, SQLiteDatabase db) {
        boolean isSuccess;
        try {
            isSuccess = deleteEventResultsByEvent(eventId, db);
        } catch (Exception exception) {
            isSuccess = false;
            CommonUtils.logException(exception, "SQLiteEvent postDeleteEvent");
        }
        return isSuccess;
    }

    /**
     * Despite taking an event id, this deletes every result of that event. The placeholder carries
     * only EventID into the queued DELETE entry.
     */
    public boolean deleteEventResultById(String eventId, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (!CommonUtils.isNullOrEmpty(eventId) && db.isOpen()) {
            EventResult eventResult = new EventResult();
            eventResult.setEventID(eventId);
            isSuccess = syncEventResult(eventResult, "DELETE", true, db); // ghi LOG
            if (isSuccess) {
                isSuccess = deleteEventResultCascade(eventId, db);
            }
        }
        return isSuccess;
    }

    /**
     * Queues the result under the table name "EventResult" with the given action.
     */
    public final boolean syncEventResult(EventResult result, String action, boolean isDuplicate, SQLiteDatabase db) {
        return saveUploadQueue(result, action, "EventResult", isDuplicate, db);
    }

    /**
     * Upserts a result and queues it with isDuplicate true before touching the row. Existence is
     * checked by EventID, while the update itself matches EventResultID. A null result or closed
     * db returns true without writing.
     */
    public boolean saveEventResult(EventResult result, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (result != null && db.isOpen()) {
            // lấy ra
            EventResult obj = getEventResultByEventId(result.getEventID(), db);
            if (obj != null) {
                isSuccess = syncEventResult(result, "UPDATE", true, db); // ghi LOG
                if (isSuccess) {
                    isSuccess = updateEventResultRow(result, db);
                }
            } else {
                isSuccess = syncEventResult(result, "INSERT", true, db); // ghi LOG
                if (isSuccess) {
                    isSuccess = insertEventResult(result, db);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Upserts a transaction by TransactionID. It queues UPDATE or INSERT with isDuplicate true
     * before the row write, and the row write runs only if queuing succeeded.
     */
    public boolean saveTransaction(EventTransaction transaction, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (transaction != null && db.isOpen()) {
            // lấy ra
            EventTransaction obj = getTransactionById(transaction.getTransactionID(), db);
            if (obj != null) {
                isSuccess = syncTransaction(transaction, "UPDATE", true, db); // ghi LOG
                if (isSuccess) {
                    isSuccess = updateTransactionRow(transaction, db); // update giao dịch
                }
            } else {
                isSuccess = syncTransaction(transaction, "INSERT", true, db); // ghi LOG
                if (isSuccess) {
                    isSuccess = insertTransaction(transaction, db); // thêm mới giao dịch
                }
            }
        }
        return isSuccess;

    }

    /**
     * Upserts a member by MemberID. It queues UPDATE or INSERT with isDuplicate true, then updates
     * or inserts the row.
     */
    public boolean saveMember(Member member, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (member != null && db.isOpen()) {
            // lấy ra
            Member obj = getMemberById(member.getMemberID(), db);
            if (obj != null) {
                isSuccess = syncMember(member, "UPDATE", true, db); // ghi LOG
                if (isSuccess) {
                    isSuccess = updateMemberRow(member, db);
                }
            } else {
                isSuccess = syncMember(member, "INSERT", true, db); // ghi LOG
                if (isSuccess) {
                    isSuccess = insertMember(member, db);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Inserts results without queue entries. The result reflects only the last insert, and an
     * empty list returns true.
     */
    public boolean insertEventResults(List<EventResult> listEventResult, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (listEventResult != null && listEventResult.size() > 0) {
            for (EventResult result : listEventResult) {
                isSuccess = insertEventResult(result, db);
            }
        }
        return isSuccess;
    }

    /**
     * Inserts transactions without queue entries. generateDateTimeFromIsoString runs on each item
     * first, because toTransactionValues formats getTransactionDate().
     */
    public boolean insertTransactions(List<EventTransaction> listEventTransaction, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (listEventTransaction != null && listEventTransaction.size() > 0) {
            for (EventTransaction transaction : listEventTransaction) {
                // Format DateTime
                transaction.generateDateTimeFromIsoString();
                isSuccess = insertTransaction(transaction, db);
            }
        }
        return isSuccess;
    }

    /**
     * Upserts an event by EventID. It looks up the existing row with findEventRow, queues UPDATE
     * or INSERT with isDuplicate true, and then writes the row.
     */
    public boolean saveEvent(Event event, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (event != null && db.isOpen()) {
            // lấy ra
            Event obj = findEventRow(event.getEventID(), db);
            if (obj != null) {
                isSuccess = syncEvent(event, "UPDATE", true, db); // ghi LOG
                if (isSuccess) {
                    isSuccess = updateEventRecord(event, db);
                }
            } else {
                isSuccess = syncEvent(event, "INSERT", true, db); // ghi LOG
                if (isSuccess) {
                    isSuccess = insertEventRow(event, db);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Inserts events without queue entries. Each event's dates are converted first, and the result
     * reflects only the last insert.
     */
    public boolean insertEvents(List<Event> listEvent, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (listEvent != null && listEvent.size() > 0) {
            for (Event event : listEvent) {
                // convert thành datetime với java
                event.generateDateTimeFromIsoString();
                isSuccess = insertEventRow(event, db);
            }
        }
        return isSuccess;
    }

    /**
     * Inserts the mapped event row. Only a null event, a closed db or an exception yields false.
     */
    public final boolean insertEventRow(Event event, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (event == null || !db.isOpen()) return false;
        try {
            db.insert("Event", null, toEventValues(event));
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Inserts the mapped result row. The flag is set true only after insert returns without
     * throwing.
     */
    public final boolean insertEventResult(EventResult result, SQLiteDatabase db) {
        boolean isSuccess = false;
        if (result == null || !db.isOpen()) return isSuccess;
        try {
            db.insert("EventResult", null, toEventResultValues(result));
            isSuccess = true;
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
        }
        return isSuccess;
    }

    // thêm mới giao dịch vào db
    public final boolean insertTransaction(EventTransaction transaction, SQLiteDatabase db) {
        // Inserts the mapped transaction row. A null transaction or closed db returns false before
        // any write.
        boolean isSuccess = false;
        if (transaction == null || !db.isOpen()) return false;
        try {
            db.insert("EventTransaction", null, toTransactionValues(transaction));
            isSuccess = true;
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
        }
        return isSuccess;
    }

    /**
     * Inserts the mapped member row. A null member or closed db returns false before any write.
     */
    public final boolean insertMember(Member member, SQLiteDatabase db) {
        boolean isSuccess = false;
        if (member == null || !db.isOpen()) return false;
        try {
            db.insert("Member", null, toMemberValues(member));
            isSuccess = true;
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
        }
        return isSuccess;
    }

    /**
     * NotDivision is stored from a boolean. readMember turns any value above 0 back into true.
     */
    public final ContentValues toMemberValues(Member member) {
        ContentValues values = new ContentValues();
        values.put("MemberID", member.getMemberID());
        values.put("EventID", member.getEventID());
        values.put("Name", member.getName());
        values.put("SortOrder", member.getSortOrder());
        values.put("NotDivision", member.isNotDivision());
        return values;
    }

    /**
     * Join-only fields such as member name and parent description are not stored. SponsorOther is
     * stored because the sponsor queries group on it.
     */
    public final ContentValues toTransactionValues(EventTransaction transaction) {
        ContentValues values = new ContentValues();

        values.put("TransactionID", transaction.getTransactionID());
        values.put("EventID", transaction.getEventID());
        values.put("Amount", transaction.getAmount());
        values.put("TransactionType", transaction.getTransactionType());
        values.put("TransactionDate", CommonUtils.formatDateTime(transaction.getTransactionDate()));
        values.put("Description", transaction.getDescription());
        values.put("IsDivide", transaction.getIsDivide());
        values.put("ImageAttachName", transaction.getImageAttachName());
        values.put("CurrencyCode", transaction.getCurrencyCode());
        values.put("OCAmount", transaction.getOCAmount());
        values.put("MemberID", transaction.getMemberID());
        values.put("OriginalRelationID", transaction.getOriginalRelationID());
        values.put("SponsorOther", transaction.getSponsorOther());

        return values;
    }

    /**
     * Deletes the transaction row. If it is an expense, it also deletes every row whose
     * OriginalRelationID points at it and queues a DELETE for each of those. Non-expense
     * transactions leave linked rows in place. For example, an expense with two linked sponsor
     * rows removes three rows here and writes two DELETE entries. The parent's own entry is queued
     * by deleteTransaction.
     */
    public final boolean deleteTransactionCascade(EventTransaction transaction, SQLiteDatabase db) {
        boolean isSuccess = false;
        try {
            isSuccess = deleteTransactionRow(transaction, db);
            if(isSuccess && transaction.getTransactionType() == CommonEnum.TransactionType.EXPENSE.getValue()){
                // lay ra danh sách giao dich lien quan
                List<EventTransaction> relatedEventTransactions = queryRelatedTransactions(transaction.getTransactionID(),db);
                if(relatedEventTransactions != null && !relatedEventTransactions.isEmpty()){
                    for (EventTransaction value : relatedEventTransactions){
                        // Thực hiện xoá từng cái
                        isSuccess = deleteTransactionRow(value, db);
                        if(isSuccess){
                            isSuccess = syncTransaction(value, "DELETE", false, db);
                        }
                    }
                }

            }

        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent postDeleteEvent");
        }
        return isSuccess;
    }

    /**
     * Updates the event row with the same EventID using the same mapping as updateEventRecord. A
     * null event or closed db returns false.
     */
    public final boolean updateEventRow(Event event, SQLiteDatabase db) {
        boolean isSuccess = true;
        if (event == null || !db.isOpen()) return false;
        try {
            // event có value => thay đổi bản ghi trong db
            db.update("Event", toEventValues(event), "EventID= ?", new String[]{String.valueOf(event.getEventID())});
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteAccount editAccount");
            isSuccess = false;
        }
        return isSuccess;
    }

    // Lấy một sự kiện
    public final Event findEventRow(String key, SQLiteDatabase db) {
        // Reads the bare event row with select *, so readEvent leaves the three totals unset. It
        // returns null when no row has this EventID.
        String query = "Select * from Event Where EventID=?";
        Cursor mCursor = null;
        Event e = null;
        try {
            mCursor = db.rawQuery(query, new String[]{String.valueOf(key)});
            if (mCursor.moveToNext()) {
                e = readEvent(mCursor);
            }
            mCursor.close();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SQLiteEvent getListEvent");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            closeDatabase();
        }
        return e;
    }

}
