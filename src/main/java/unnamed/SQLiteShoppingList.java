/*
 * Stores shopping lists, their detail items and item groups in three SQLite tables and keeps a
 * per-object UploadQueue of JSON payloads for later sync, using the inherited sqliteDatabase,
 * openDatabase and closeDatabase. Mapper methods turn cursors into models and models into
 * ContentValues, and single-row insert, edit and delete methods run on a database the caller
 * passes in. The WithUploadQueue methods pair a row change with a post*ToUploadQueue call, which
 * cleans up pending entries for the same object and may queue a new one. The raiseExecutePost*,
 * batch and rename methods open the database, begin a transaction, run those steps and commit only
 * when the result is true, so a row change and its queue entry are kept or rolled back together.
 * Read methods open and close the database themselves; methods that take a SQLiteDatabase expect
 * it to be open already, usually inside a caller's transaction.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyretro.finance.common.CommonEnum.DataChangeAction;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.InventoryItemGroupSerializer;
import com.cyretro.finance.model.ShoppingList;
import com.cyretro.finance.model.ShoppingListDetail;
import com.cyretro.finance.model.ShoppingListDetailSerializer;
import com.cyretro.finance.model.ShoppingListSerializer;
import com.cyretro.finance.model.UploadQueue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Operator thao tác với bảng ShoppingList, InventoryItemGroup, ShoppingListDetail
 *
 */
public class SQLiteShoppingList extends FinanceDatabaseHelper{
    /**
     * Created on first use by getUploadQueue, and every queue read or write in this class goes
     * through that getter. A value assigned here from outside is reused as it stands.
     */
    public UploadQueueDao uploadQueue;
    /**
     * Plain Gson that reads and rewrites queued InventoryItemGroup and ShoppingListDetail payloads
     * while an item group is being deleted.
     */
    public Gson jsonParser;
    /**
     * Mapper built by CommonUtils.createJsonMapper that reads and rewrites queued
     * ShoppingListDetail payloads while a shopping list is being deleted.
     */
    public Gson jsonSerializer;

    /**
     * Both Gson instances are built once here, so the delete reconciliation loops do not create a
     * mapper for each queue entry.
     */
    public SQLiteShoppingList(Context context) {
        super(context);
        jsonParser = new Gson();
        jsonSerializer = CommonUtils.createJsonMapper();
    }

    /**
     * tạo đối tượng ShoppingList từ cursor
     *
     * @param c
     * @return - trả về đối tượng ShoppingList nếu thành công, null nếu có lỗi
     */
    public ShoppingList getShoppingListFromCursor(Cursor c) {
        // Reads the row the cursor points at now; the caller moves and closes the cursor. The four
        // base columns are always read. If one is missing or fails to parse, the exception is
        // logged and the object filled so far is still returned, not null.
        ShoppingList shoppingList = null;
        try {
            shoppingList = new ShoppingList();
            shoppingList.setShoppingListID(c.getString((c.getColumnIndex("ShoppingListID"))));
            shoppingList.setShoppingListName(c.getString((c.getColumnIndex("ShoppingListName"))));
            shoppingList.setSortOrder(c.getInt((c.getColumnIndex("SortOrder"))));
            shoppingList.setCreateDate(CommonUtils.parseDate(c.getString((c.getColumnIndex("CreateDate")))));

            // The count columns come only from the getAllShoppingListForList query. The
            // getColumnIndex > -1 guards let this mapper also serve plain SELECT * queries, where
            // the counts keep the model's defaults.
            if (c.getColumnIndex("CountItem") > -1) {
                shoppingList.setCountItem(c.getInt((c.getColumnIndex("CountItem"))));
            }
            if (c.getColumnIndex("CountNonBuy") > -1) {
                shoppingList.setCountNonBuy(c.getInt((c.getColumnIndex("CountNonBuy"))));
            }
            if (c.getColumnIndex("CountBuy") > -1) {
                shoppingList.setCountBuy(c.getInt((c.getColumnIndex("CountBuy"))));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "getShoppingListFromCursor");
        }
        return shoppingList;
    }

    /**
     * Lấy 1 đối tượng ShoppingList theo id truyền vào
     *
     * @param id       - id của ShoppingList
     * @param database - database khởi tạo trong lúc thực hiện giao dịch (transaction)
     * @return - đối tượng ShoppingList nếu có, null nếu không
     */
    public ShoppingList getShoppingListByID(String id, SQLiteDatabase database) {
        // Returns null for a null or empty id or a closed database, and otherwise maps only the
        // first matching row. The caller's database is neither opened nor closed here, so the
        // lookup can run inside the caller's transaction.
        ShoppingList result = null;
        if (CommonUtils.isNullOrEmpty(id))
            return result;

        if (database.isOpen()) {
            Cursor cShoppingList = database.rawQuery("SELECT * FROM ShoppingList where ShoppingListID = ? ", new String[]{id});
            if (cShoppingList.moveToNext()) {
                result = getShoppingListFromCursor(cShoppingList);
            }
            cShoppingList.close();
        }

        return result;
    }

    /**
     * Parser đối tượng ShoppingList sang json cho việc upload lên server
     *
     * @param m
     * @return - chuỗi json nếu oke, null nếu có lỗi
     */
    public String parseShoppingListToJson(ShoppingList m) {
        // Builds a new GsonBuilder on each call with ShoppingListSerializer registered, so the
        // queued JSON has that serializer's layout rather than Gson's default field mapping. It
        // returns null for null input or on failure, and postShoppingListToUploadQueue then queues
        // nothing.
        String jsonString = null;
        if (m != null) {
            try {
                GsonBuilder parserBuilder = new GsonBuilder();
                parserBuilder.registerTypeAdapter(ShoppingList.class, new ShoppingListSerializer());
                Gson gson = parserBuilder.create();
                jsonString = gson.toJson(m);
            } catch (Exception e) {
                CommonUtils.logException(e, "parserShoppingListToJson");
            }
        }
        return jsonString;
    }

    /**
     * Chuyển đổi đối tượng ShoppingList thành ContentValue
     *
     * @param shoppingList - đối tượng ShoppingList
     * @return - ContentValue
     */
    public ContentValues shoppingListToContentValues(ShoppingList shoppingList) {
        // Returns null for null input, and the write methods then skip the write and return false.
        // CreateDate goes through CommonUtils.formatDateTime, the counterpart of the parseDate
        // call in getShoppingListFromCursor. The computed counts are not written.
        ContentValues values = null;
        if (shoppingList != null) {
            values = new ContentValues();
            values.put("ShoppingListID", shoppingList.getShoppingListID());
            values.put("ShoppingListName", shoppingList.getShoppingListName());
            values.put("SortOrder", shoppingList.getSortOrder());
            values.put("CreateDate", CommonUtils.formatDateTime(shoppingList.getCreateDate()));
        }
        return values;
    }

    /**
     * Lưu 1 đối tượng ShoppingList trong transaction vào database
     *
     * @param shoppingList
     * @param database     - database dùng cho việc mở transation
     * @return
     */
    public boolean saveShoppingList(ShoppingList shoppingList, SQLiteDatabase database) {
        // Returns true without doing anything when the object is null, its id is empty or the
        // database is closed, so that case does not count as a failure. Dates are rebuilt from
        // their ISO strings first. The existence check then picks the UPDATE or INSERT path. In
        // each path the queue is cleaned first with isOverwrite true, which removes stale pending
        // entries but adds none, and the table is written only if that step succeeds.
        boolean result = true;
        if (shoppingList == null || CommonUtils.isNullOrEmpty(shoppingList.getShoppingListID()) || !database.isOpen())
            return result;
        shoppingList.generateDateTimeFromIsoString();
        ShoppingList dbShoppingList = getShoppingListByID(shoppingList.getShoppingListID(), database);
        if (dbShoppingList != null) {
            //update
            result = postShoppingListToUploadQueue(shoppingList, "UPDATE", true, database);
            if (result) {
                result = editShoppingList(shoppingList, database);
            }
        } else {
            //insert
            result = postShoppingListToUploadQueue(shoppingList, "INSERT", true, database);
            if (result) {
                result = insertShoppingList(shoppingList, database);
            }
        }
        return result;
    }

    /**
     * Chèn 1 đối tượng ShoppingList vào danh sách trong transation
     *
     * @param shopping
     * @param database
     * @return
     */
    public boolean insertShoppingList(ShoppingList shopping, SQLiteDatabase database) {
        // A blank name makes this return false with no insert. Through
        // addShoppingListWithUploadQueue that false rolls back the whole transaction. True means
        // the insert call ran without throwing.
        boolean result = false;
        if (shopping == null || !database.isOpen())
            return result;
        try {
            if (!TextUtils.isEmpty(shopping.getShoppingListName())) {
                ContentValues values = shoppingListToContentValues(shopping);
                if (values != null) {
                    database.insert("ShoppingList", null, values);
                    result = true;
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "insertShoppingList");
        }

        return result;
    }

    /**
     * Edit 1 đối tượng ShoppingList trong transation
     *
     * @param shopping
     * @param database
     * @return - trả về true nếu thành công, false nếu có lỗi
     */
    public boolean editShoppingList(ShoppingList shopping, SQLiteDatabase database) {
        // Overwrites all four stored columns of the row with the same ShoppingListID.
        // String.valueOf turns a null id into the text "null", which normally matches no row, yet
        // the method still returns true.
        boolean result = false;
        if (null == shopping) {
            return result;
        }
        if (!database.isOpen())
            return result;
        try {
            ContentValues values = shoppingListToContentValues(shopping);
            if (values != null) {
                database.update("ShoppingList", values, "ShoppingListID = ?",
                        new String[]{String.valueOf(shopping.getShoppingListID())});
                result = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "editShoppingList");
        }
        return result;
    }

    /**
     * Xóa 1 đôi tượng ShoppingList theo id
     *
     * @param id - id cần xóa
     * @param db - database dùng cho việc thực hiện transaction
     * @return -tru ve true neu thanh cong, false neu loi
     */
    public boolean deleteShoppingListByID(String id, SQLiteDatabase db) {
        // Returns true whenever the delete statement runs without an exception, including when no
        // row had that id.
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(id))
            return result;
        if (!db.isOpen()) {
            return result;
        }
        try {
            db.delete("ShoppingList", "ShoppingListID = ?", new String[]{id});
            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "deleteShoppingListByID");
        }
        return result;
    }

    /**
     * Xóa 1 đối tượng và add vào table update
     *
     * @param shoppingList
     * @param db
     * @return
     */
    public boolean deleteShoppingListWithUploadQueue(ShoppingList shoppingList, SQLiteDatabase db) {
        // The row is deleted first and then a DELETE is posted with isOverwrite false. That posts
        // a DELETE entry unless a pending INSERT is found, in which case nothing is queued and
        // true is returned, or a pending DELETE is found, which yields false. shoppingList must
        // not be null because its id is read before any check.
        boolean result;
        result = deleteShoppingListByID(shoppingList.getShoppingListID(), db);
        if (result) {
            return postShoppingListToUploadQueue(shoppingList, "DELETE", false, db);
        }
        return result;
    }

    /**
     * Xóa tất cả các đối tượng có cùng id và thêm vào bảng UploadQueue
     *
     * @param id   - id cần xóa
     * @param database - database dùng cho việc thực hiện transaction
     * @return tru ve true neu thanh cong, false neu loi
     */
    public boolean deleteShoppingListByIDWithUploadQueue(String id, SQLiteDatabase database) {
        // Only the id is known, so a stub object carries it. The queue is cleaned first with
        // isOverwrite true: pending entries for the list are removed and queued details are
        // detached, but no DELETE entry is added. The row is deleted only if that cleanup
        // succeeded.
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(id))
            return result;
        if (database.isOpen()) {
            ShoppingList deleted = new ShoppingList();
            deleted.setShoppingListID(id);
            result = postShoppingListToUploadQueue(deleted, "DELETE", true, database);
            if(result)
            {
                result = deleteShoppingListByID(id,database);
            }
        }
        return result;
    }


    /**
     * thêm 1 ShoppingList vào danh sách cần upload lên server
     *
     * @param m           - model ShoppingList cần thêm vào danh sách
     * @param action      - action thược tính của ShoppingList sau khi được insert, edit, delete
     * @param isOverwrite - nếu true thì chỉ dọn UploadQueue hiện có, không thêm đối tượng mới vào UploadQueue
     * @param database
     * @return - trả về true nếu thành công, ngược lại là false
     */
    public boolean postShoppingListToUploadQueue(ShoppingList m, String action, boolean isOverwrite, SQLiteDatabase database) {
        // Null input or a closed database returns true, so the caller carries on as if the queue
        // step succeeded.
        boolean result = true;
        if (m == null || !database.isOpen())
            return result;
        boolean isValid = true;
        try {
            // Keeps at most one pending entry per object id, looked up by ObjectID alone. Example:
            // a list is created, so an INSERT is queued, and then renamed before any sync. The
            // UPDATE call deletes the INSERT entry and, with isOverwrite false, queues an UPDATE
            // that holds the full current JSON.
            if (action.equalsIgnoreCase("INSERT") || action.equalsIgnoreCase("UPDATE")) {
                //tìm trong upload queue xem có đối tượng nào không
                //nếu nó là insert hay update thì xóa đối tượng khỏi upload queue
                UploadQueue uploadQueueItem = getUploadQueue().getUploadQueueById(m.getShoppingListID(), database);
                if (uploadQueueItem != null) {
                    if (uploadQueueItem.getAction().equalsIgnoreCase("UPDATE")
                            || uploadQueueItem.getAction().equalsIgnoreCase("INSERT")) {
                        result = getUploadQueue().deleteUploadQueueById(uploadQueueItem.getObjectID(), database);
                    } else if (uploadQueueItem.getAction().equalsIgnoreCase("DELETE")) {
                        // A pending DELETE outranks the new change. With m null the queuing step
                        // below is skipped, so a call with isOverwrite false ends by returning
                        // false.
                        m = null;
                    }
                }
            } else if (action.equalsIgnoreCase("DELETE")) {
                //xóa các đối tượng có cùng id trong bảng UploadQueue
                ArrayList<String> listGroupID = new ArrayList<>();
                // The id list has at most one element. An empty id leaves it empty, and the list
                // is still passed to the lookup.
                if (!CommonUtils.isNullOrEmpty(m.getShoppingListID()))
                    listGroupID.add(m.getShoppingListID());
                // The lookup method decides which related entries come back. The loop below then
                // handles them by table name, and other tables are ignored.
                ArrayList<UploadQueue> listUploadQueue = getUploadQueue().getUploadQueueEffectWhenDeleteItem(listGroupID, database);
                if (listUploadQueue != null && listUploadQueue.size() > 0) {
                    for (UploadQueue uploadQueueItem : listUploadQueue) {
                        // Once a queue call fails or a pending DELETE has cleared m, the remaining
                        // entries are skipped.
                        if (result && m != null) {
                            if (uploadQueueItem.getTableName().equalsIgnoreCase("ShoppingList")) {
                                if (m.getShoppingListID().equalsIgnoreCase(uploadQueueItem.getObjectID())) {
                                    result = getUploadQueue().deleteUploadQueueById(uploadQueueItem.getObjectID(), database);
                                    // A pending INSERT means the list was never sent, so deleting
                                    // that entry is enough. isValid false stops a DELETE being
                                    // queued for an object the other side never got.
                                    if (uploadQueueItem.getAction().equalsIgnoreCase("INSERT")) {
                                        //xóa 1 item đã thêm, set giá trị invalid cho bước sau
                                        isValid = false;
                                    } else if (uploadQueueItem.getAction().equalsIgnoreCase("DELETE"))
                                        m = null;
                                }
                            } else if (uploadQueueItem.getTableName().equalsIgnoreCase("ShoppingListDetail")) {
                                // Queued detail payloads that cannot be parsed are skipped. A
                                // payload that points at this list has its ShoppingListID cleared
                                // and is written back, so the queued detail no longer refers to
                                // the deleted list.
                                ShoppingListDetail m3 = jsonSerializer.fromJson(uploadQueueItem.getObjectValue(), ShoppingListDetail.class);
                                if (m3 == null) {
                                    continue;
                                }
                                if (m3.getShoppingListID().equalsIgnoreCase(m.getShoppingListID())) {
                                    m3.setShoppingListID(null);
                                    uploadQueueItem.setObjectValue(jsonSerializer.toJson(m3));
                                    result = getUploadQueue().editUploadQueue(uploadQueueItem, database);
                                }
                            }
                        }
                    }
                }
            }
            // Save paths and ByID deletes pass isOverwrite true and stop after cleanup. The same
            // early return happens on a failed queue call or a removed pending INSERT, and in each
            // case the return value is the cleanup result.
            if (isOverwrite || !result || !isValid)
                return result;
            // m may be null here after a pending DELETE was found; parseShoppingListToJson then
            // returns null and nothing is queued.
            String jsonValue = parseShoppingListToJson(m);
            if (m != null && !CommonUtils.isNullOrEmpty(jsonValue)) {
                UploadQueue uploadQueueObj = new UploadQueue();
                uploadQueueObj.setObjectID(m.getShoppingListID());
                uploadQueueObj.setObjectValue(jsonValue);
                uploadQueueObj.setAction(action);
                uploadQueueObj.setTableName("ShoppingList");
                // The new entry records the object id, the serialized JSON, the requested action
                // and the table name; the insert result becomes the method's result.
                return getUploadQueue().insertUploadQueue(uploadQueueObj, database);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "postShoppingListToUploadQueue");
        }
        // Reached when m was cleared, the JSON was empty or an exception was thrown, so each of
        // these counts as failure to the caller.
        return false;
    }

    /**
     * Thêm 1 ShoppingList vào CSDL và thêm vào UploadQueue
     *
     * @param shoppingList
     * @param database     - truyền database mở trong transaction vào
     */
    public boolean addShoppingListWithUploadQueue(ShoppingList shoppingList, SQLiteDatabase database) {
        // The row is inserted first and then an INSERT is queued with isOverwrite false. A blank
        // name, or a pending DELETE for the same id, makes the result false.
        boolean result = false;
        if (shoppingList == null || !database.isOpen())
            return false;
        result = insertShoppingList(shoppingList, database);
        if (result) {
            result = postShoppingListToUploadQueue(shoppingList, "INSERT", false, database);
        }
        return result;
    }

    /**
     * chuyển đổi đối tượng cursor sang InventoryItemGroup
     *
     * @param cursor
     * @return
     */
    public InventoryItemGroup getInventoryItemGroupFromCursor(Cursor cursor) {
        // All four columns must be present. If one is missing, the exception is logged and the
        // object filled so far is returned.
        InventoryItemGroup item = null;
        try {
            item = new InventoryItemGroup();
            item.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));
            item.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            item.setInventoryItemGroupID(cursor.getString(cursor.getColumnIndex("InventoryItemGroupID")));
            item.setInventoryItemGroupName(cursor.getString(cursor.getColumnIndex("InventoryItemGroupName")));
        } catch (Exception e) {
            CommonUtils.logException(e, "getInventoryItemGroupFromCursor");
        }

        return item;
    }

    /**
     * chuyển đổi đối tượng InventoryItemGroup sang ContentValue
     *
     * @param item
     * @return
     */
    public ContentValues inventoryItemGroupToContentValues(InventoryItemGroup item) {
        // Returns null for null input, and the group write methods then do nothing and return
        // false.
        ContentValues values = null;
        if (item != null) {
            values = new ContentValues();
            values.put("Description", item.getDescription());
            values.put("InventoryItemGroupID", item.getInventoryItemGroupID());
            values.put("InventoryItemGroupName", item.getInventoryItemGroupName());
            values.put("SortOrder", item.getSortOrder());
        }
        return values;
    }

    /**
     * trả về tất cả ShoppingList kèm số mặt hàng, số mặt hàng đã mua và chưa mua
     *
     * @return
     */
    public ArrayList<ShoppingList> getAllShoppingListForList() {
        // Opens and closes the database itself, so it must not be called while another method
        // holds a transaction on the shared sqliteDatabase.
        ArrayList<ShoppingList> shoppingLists = new ArrayList<>();
        SQLiteDatabase database;
        try {
            openDatabase();
            database = sqliteDatabase;
            if (database != null) {
                // The subquery counts detail rows per list and sums 1 for each detail whose isBuy
                // is 0. The left join keeps lists that have no details, with NULL counts. Example:
                // 5 details with 2 not bought give CountItem 5, CountNonBuy 2 and CountBuy 3.
                String queryString = "select S.*,tblCount.CountNonBuy, tblCount.CountItem,( tblCount.CountItem -tblCount.CountNonBuy) as CountBuy from shoppingList S left join   (Select SL.shoppingListID,count(D.InventoryItemID)as CountItem,           Sum(Case When Cast(D.isBuy as int) =0 Then Cast(1 as int)                 Else 0 End) as CountNonBuy    from shoppingList  SL inner join shoppingListDetail D on Sl.shoppingListID = D.shoppingListID    Group by SL.shoppingListID) as tblCount on S.shoppingListID = tblCount.shoppingListID  ";

                Cursor cShoppingList = database.rawQuery(queryString, null);
                while (cShoppingList.moveToNext()) {
                    shoppingLists.add(getShoppingListFromCursor(cShoppingList));
                }

                cShoppingList.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getAllShoppingListForList");
        } finally {
            closeDatabase();
        }
        return shoppingLists;
    }

    /**
     * trả về tất cả màn hình danh sách( sắp xếp theo tên màn hình danh sách giảm dần)
     *
     * @return
     */
    public ArrayList<ShoppingList> getAllShoppingList() {
        // Uses SELECT * with no count columns, so the mapper leaves the counts at their model
        // defaults.
        ArrayList<ShoppingList> shoppingLists = new ArrayList<>();
        SQLiteDatabase database;
        try {
            openDatabase();
            database = sqliteDatabase;
            if (database != null) {
                Cursor cShoppingList = database.rawQuery("select * from ShoppingList Order by ShoppingListName DESC", null);
                while (cShoppingList.moveToNext()) {
                    shoppingLists.add(getShoppingListFromCursor(cShoppingList));
                }

                cShoppingList.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getAllShoppingList");
        } finally {
            closeDatabase();
        }
        return shoppingLists;
    }

    /**
     * chuyển đổi 1 đối tượng cursor  đang trỏ đến trường ShoppingListDetail thành 1 đối tượng ShoppingListDetail
     *
     * @param cursor
     * @return đối tượng ShoppingListDetail
     */
    public ShoppingListDetail getShoppingListDetailFromCursor(Cursor cursor) {
        // Every column is guarded, so the same mapper serves SELECT * on ShoppingListDetail and
        // the join that adds InventoryItemGroupName. On an exception the partly filled object is
        // returned.
        ShoppingListDetail item = null;
        try {
            item = new ShoppingListDetail();
            if (cursor.getColumnIndex("InventoryItemID") > -1) {
                item.setInventoryItemID(cursor.getString(cursor.getColumnIndex("InventoryItemID")));
            }
            if (cursor.getColumnIndex("InventoryItemName") > -1) {
                item.setInventoryItemName(cursor.getString(cursor.getColumnIndex("InventoryItemName")));
            }
            if (cursor.getColumnIndex("Description") > -1) {
                item.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            }
            if (cursor.getColumnIndex("IsMustBuy") > -1) {
                // The flag is stored as an integer: 1 maps to true and any other value, 0
                // included, maps to false. shoppingListDetailToContentValues writes Boolean
                // values, which ContentValues stores as 1 or 0.
                if (cursor.getInt(cursor.getColumnIndex("IsMustBuy")) == 1) {
                    item.setIsMustBuy(true);
                } else {
                    item.setIsMustBuy(false);
                }
            }
            if (cursor.getColumnIndex("IsBuy") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("IsBuy")) == 1) {
                    item.setIsBuy(true);
                } else {
                    item.setIsBuy(false);
                }
            }
            if (cursor.getColumnIndex("ShoppingListID") > -1) {
                item.setShoppingListID(cursor.getString(cursor.getColumnIndex("ShoppingListID")));
            }
            if (cursor.getColumnIndex("InventoryItemGroupID") > -1) {
                item.setInventoryItemGroupID(cursor.getString(cursor.getColumnIndex("InventoryItemGroupID")));
            }
            if (cursor.getColumnIndex("SortOrder") > -1) {
                item.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));
            }
            if (cursor.getColumnIndex("InventoryItemUnit") > -1) {
                item.setInventoryItemUnit(cursor.getString(cursor.getColumnIndex("InventoryItemUnit")));
            }
            if (cursor.getColumnIndex("InventoryItemPrice") > -1) {
                // Price and quantity are read as doubles, matching the Double values written in
                // shoppingListDetailToContentValues.
                item.setInventoryItemPrice(cursor.getDouble(cursor.getColumnIndex("InventoryItemPrice")));
            }
            if (cursor.getColumnIndex("Quantity") > -1) {
                item.setQuantity(cursor.getDouble(cursor.getColumnIndex("Quantity")));
            }
            if (cursor.getColumnIndex("CreateDate") > -1) {
                item.setCreateDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("CreateDate"))));
            }
            //InventoryItemGroupName
            if (cursor.getColumnIndex("InventoryItemGroupName") > -1) {
                item.setInventoryItemGroupName(cursor.getString(cursor.getColumnIndex("InventoryItemGroupName")));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "getShoppingListDetailFromCursor");
        }

        return item;
    }

    /**
     * Lấy tất cả các item (ShoppingListDetail) hiện có dựa vào ShoppingListID
     *
     * @param id - ShoppingListID
     * @return
     */
    public ArrayList<ShoppingListDetail> getAllShoppingListDetailByShoppingList(String id) {
        // The left join keeps details whose group row no longer exists, with a null group name,
        // and orders by the details' SortOrder ascending. A null id becomes the text "null"
        // through String.valueOf and returns no rows.
        ArrayList<ShoppingListDetail> shoppingListDetails = new ArrayList<>();
        SQLiteDatabase database;
        try {
            openDatabase();
            String queryString = "select D.*,InventoryItemGroupName from ShoppingListDetail D " +
                            " Left join InventoryItemGroup I on D.InventoryItemGroupID = I.InventoryItemGroupID" +
                            " where D.ShoppingListID = ? Order by D.SortOrder ASC";
            database = sqliteDatabase;
            if (database != null) {
                Cursor cShoppingListDetail = database.rawQuery(queryString, new String[]{String.valueOf(id)});
                while (cShoppingListDetail.moveToNext()) {
                    shoppingListDetails.add(getShoppingListDetailFromCursor(cShoppingListDetail));
                }
                cShoppingListDetail.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getAllShoppingListDetailByShoppingList");
        } finally {
            closeDatabase();
        }
        return shoppingListDetails;
    }

    /**
     * Lấy chỉ số sắp xếp lớn nhất của table ShoppingList
     *
     * @return chỉ số sắp xếp của shoppingList
     */
    public int getMaxSortOrderOfShoppingListTable() {
        // IFNULL turns the MAX of an empty table into 0. Example: SortOrder values 1, 4 and 7 give
        // 7, and no rows give 0. openDatabase runs before the try, but closeDatabase still runs in
        // finally for any failure inside it.
        int maxSortOrder = 0;
        SQLiteDatabase database;
        openDatabase();
        String queryString = String.format(new Locale("en", "US"), "SELECT IFNULL(Max(SortOrder) , 0) as SortOrder FROM %s", "ShoppingList");
        try {
            database = sqliteDatabase;
            if (database != null) {
                Cursor c = database.rawQuery(queryString, null);

                while (c.moveToNext()) {
                    maxSortOrder = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getMaxSortOrderOfShoppingListTable");
        } finally {
            closeDatabase();
        }

        return maxSortOrder;
    }

    /**
     * Creates the DAO on the first call with appContext and returns the same instance on every
     * later call.
     */
    public UploadQueueDao getUploadQueue() {
        if (uploadQueue == null) {
            uploadQueue = new UploadQueueDao(appContext);
            sqliteDatabase = sqliteDatabase;
        }

        return uploadQueue;
    }


    /**
     * Thêm 1 ShoppingListDetail vào CSDL và thêm vào UploadQueue
     *
     * @param detail
     * @param database - truyền database mở trong transaction vào
     */
    public boolean addShoppingListDetailWithUploadQueue(ShoppingListDetail detail, SQLiteDatabase database) {
        // Inserts the detail row and then queues an INSERT with isOverwrite false. A pending
        // DELETE for the same InventoryItemID makes the result false, and the wrapping transaction
        // is rolled back.
        boolean result = false;
        if (detail == null || !database.isOpen())
            return false;
        result = insertShoppingListDetail(detail, database);
        if (result) {
            result = postShoppingListDetailToUploadQueue(detail, "INSERT", false, database);
        }
        return result;
    }

    /**
     * Edit dữ liệu 1 hàng trong bảng ShoppingListDetail
     *
     * @param detail
     * @param db
     * @return - true nếu thành công, false nếu có lỗi
     */
    public boolean editShoppingListDetailRow(ShoppingListDetail detail, SQLiteDatabase db) {
        // The WHERE clause uses InventoryItemID only, so every ShoppingListDetail row with that id
        // is overwritten, whichever list it belongs to. True means the update ran without an
        // exception.
        boolean result = false;
        if (detail != null && db.isOpen()) {
            try {
                ContentValues values = shoppingListDetailToContentValues(detail);
                if (values != null) {
                    db.update("ShoppingListDetail", values, "InventoryItemID = ?",
                            new String[]{String.valueOf(detail.getInventoryItemID())});
                    result = true;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "editShoppngListDetail");
            }
        }
        return result;
    }

    /**
     * Update 1 hàng trong bảng ShoppingList
     *
     * @param shoppingList
     * @param db
     * @return : trả về true nếu thành công, false nếu có lỗi
     */
    public boolean editShoppingListRow(ShoppingList shoppingList, SQLiteDatabase db) {
        // Runs the same update as editShoppingList. updateShoppingListWithUploadQueue and the
        // language rename batch call this one.
        boolean result = false;
        if (null == shoppingList) {
            return result;
        }
        if (!db.isOpen())
            return result;
        try {
            ContentValues values = shoppingListToContentValues(shoppingList);
            if (values != null) {
                db.update("ShoppingList", values, "ShoppingListID = ?",
                        new String[]{String.valueOf(shoppingList.getShoppingListID())});
                result = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "editShoppngList");
        }
        return result;
    }


    /**
     * Update tên loại nhóm trong bảng InventoryItemGroup
     *
     * @param item
     * @return
     */
    public boolean editInventoryItemGroup(InventoryItemGroup item, SQLiteDatabase db) {
        // Writes all four group columns to the row matched by InventoryItemGroupID. It is used by
        // save, update and language rename, and queues nothing itself.
        boolean result = false;
        if (item != null && db.isOpen()) {
            try {
                ContentValues values = inventoryItemGroupToContentValues(item);
                if (values != null) {
                    db.update("InventoryItemGroup", values, "InventoryItemGroupID = ?",
                            new String[]{String.valueOf(item.getInventoryItemGroupID())});
                    result = true;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "editInventoryItemGroup");
            }
        }
        return result;
    }

    /**
     * kiểm tra có tồn tại trường trong InventoryItemGroup không<br/>
     *
     * @param id
     * @return
     */
    public boolean checkGroupExists(String id) {
        // Returns true if at least one row matches. Like the other read methods it opens and
        // closes the database itself.
        boolean result = false;
        try {
            openDatabase();
            String queryString = "select * from InventoryItemGroup where InventoryItemGroupID = ?";
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cInventoryItem = database.rawQuery(queryString, new String[]{String.valueOf(id)});
                while (cInventoryItem.moveToNext()) {
                    result = true;
                }
                cInventoryItem.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList checkGroupExits");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Gửi broadcast báo dữ liệu ShoppingListDetail đã thay đổi
     */
    public void raiseShoppingListDetailDataChanged(DataChangeAction action) {
        // The broadcast carries the DataChangeAction value under the key "DataChangeAction", so receivers must
        // read that key.
        try {
            // LocalBroadcastManager delivers the intent only to receivers registered with it in
            // this process, and a failure is logged instead of thrown.
            Intent intentDataChanged = new Intent("LocalBroadcast_ShoppingListDetailDataChanged");
            intentDataChanged.putExtra("DataChangeAction", action.getValue());
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intentDataChanged);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList raiseLocalBroadcast_ShoppingListDetailDataChanged");
        }
    }

    /**
     * thực hiện insert, update, xóa 1 danh sách ShoppingListDetail và cập nhật upload queue trong 1 transaction
     *
     * @param list
     * @return
     */
    public boolean executePostUpdateShoppingListDetails(ArrayList<ShoppingListDetail> list) {
        // Runs every item's change in one transaction, with each item's EditModeEntity choosing
        // add, edit or delete. The loop stops at the first false and only a true final result
        // commits. Otherwise endTransaction in finally rolls back every row and queue change made
        // so far. An empty list commits an empty transaction and returns true. An item with any
        // other mode leaves result as it was.
        boolean result = false;
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                sqliteDatabase.beginTransaction();
                result = true;
            } else
                return false;
            // A null list throws here, and the catch sets result to false.
            for (ShoppingListDetail item : list) {
                switch (item.getEditModeEntity()) {
                    case ADD:
                        result = addShoppingListDetailWithUploadQueue(item, sqliteDatabase);
                        break;
                    case EDIT:
                        result = updateShoppingListDetailWithUploadQueue(item, sqliteDatabase);
                        break;
                    case DELETED:
                        result = deleteShoppingListDetailWithUploadQueue(item, sqliteDatabase);
                        break;
                    default:
                        break;
                }
                if (!result)
                    break;
            }
            if (result) {
                sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // Forcing false here means a failure after setTransactionSuccessful was called is
            // still reported as failure.
            result = false;
            CommonUtils.logException(e, "SQLiteShoppingList executePostUpdateShoppingListDetailAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Insert dữ liệu của 1 hàng trong bảng InventoryItemGroup
     *
     * @param m
     * @param db
     * @return
     */
    public boolean insertInventoryItemGroup(InventoryItemGroup m, SQLiteDatabase db) {
        // Returns true when the insert call runs without an exception, and queues nothing itself.
        boolean result = false;
        if (null != m && db.isOpen()) {
            try {
                ContentValues values = inventoryItemGroupToContentValues(m);
                if (values != null) {
                    db.insert("InventoryItemGroup", null, values);
                    result = true;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "insertInventoryItemGroup");
            }
        }

        return result;
    }

    /**
     * Inserts the group row and then queues an INSERT with isOverwrite false. The result is false
     * if the insert fails or a DELETE is already pending for the id.
     */
    public boolean addInventoryItemGroupWithUploadQueue(InventoryItemGroup m, SQLiteDatabase db) {
        boolean result = false;
        if (m == null || !db.isOpen())
            return false;
        result = insertInventoryItemGroup(m, db);
        if (result) {
            result = postInventoryItemGroupToUploadQueue(m, "INSERT", false, db);
        }
        return result;
    }

    /**
     * Lưu 1 đối tượng InventoryItemGroup trong transaction vào database
     *
     * @param m
     * @param db - database dùng cho việc mở transation
     * @return
     */
    public boolean saveInventoryItemGroup(InventoryItemGroup m, SQLiteDatabase db) {
        // Uses the same order as saveShoppingList, with no date rebuild: clean the queue for
        // UPDATE or INSERT with no new entry, then edit or insert the row only if the cleanup
        // succeeded. The early exits return true.
        boolean result = true;
        if (m == null || CommonUtils.isNullOrEmpty(m.getInventoryItemGroupID()) || !db.isOpen())
            return result;
        InventoryItemGroup dbInventoryItemGroup = getInventoryItemGroupByID(m.getInventoryItemGroupID(), db);
        if (dbInventoryItemGroup != null) {
            //update
            result = postInventoryItemGroupToUploadQueue(m, "UPDATE", true, db);
            if (result) {
                result = editInventoryItemGroup(m, db);
            }
        } else {
            //insert
            result = postInventoryItemGroupToUploadQueue(m, "INSERT", true, db);
            if (result) {
                result = insertInventoryItemGroup(m, db);
            }
        }
        return result;
    }

    /**
     * Thêm 1 InventoryItemGroup vào bảng UploadQueue trong 1 transaction
     *
     * @param m
     * @param db              - database để mở transaction
     * @param action          - action thược tính của danh sách sau khi được insert, edit, delete
     * @param skipUploadQueue - nếu true thì chỉ dọn UploadQueue hiện có, không thêm đối tượng mới vào UploadQueue
     * @return
     */
    public boolean postInventoryItemGroupToUploadQueue(InventoryItemGroup m, String action, boolean skipUploadQueue, SQLiteDatabase db) {
        // Follows the same rules as postShoppingListToUploadQueue, except that queued payloads are
        // read with jsonParser. On DELETE it also checks InventoryItemGroup entries whose ObjectID
        // differs but whose payload names this group.
        boolean result = true;
        if (m == null || !db.isOpen())
            return result;
        boolean isValid = true;
        try {
            if (action.equalsIgnoreCase("INSERT") || action.equalsIgnoreCase("UPDATE")) {
                //tìm trong upload queue xem có đối tượng nào không
                //nếu nó là insert hay update thì xóa đối tượng khỏi upload queue
                UploadQueue uploadQueueItem = getUploadQueue().getUploadQueueById(m.getInventoryItemGroupID(), db);
                if (uploadQueueItem != null) {
                    if (uploadQueueItem.getAction().equalsIgnoreCase("UPDATE")
                            || uploadQueueItem.getAction().equalsIgnoreCase("INSERT")) {
                        result = getUploadQueue().deleteUploadQueueById(uploadQueueItem.getObjectID(), db);
                    } else if (uploadQueueItem.getAction().equalsIgnoreCase("DELETE")) {
                        // A pending DELETE wins. m becomes null, nothing is queued, and a call
                        // with skipUploadQueue false returns false.
                        m = null;
                    }
                }
            } else if (action.equalsIgnoreCase("DELETE")) {

                //xóa các đối tượng có cùng id trong bảng UploadQueue
                ArrayList<String> listGroupID = new ArrayList<>();
                if (!CommonUtils.isNullOrEmpty(m.getInventoryItemGroupID()))
                    listGroupID.add(m.getInventoryItemGroupID());
                ArrayList<UploadQueue> listUploadQueue = getUploadQueue().getUploadQueueEffectWhenDeleteItem(listGroupID, db);
                if (listUploadQueue != null && listUploadQueue.size() > 0) {
                    for (UploadQueue uploadQueueItem : listUploadQueue) {
                        if (result && m != null) {
                            if (uploadQueueItem.getTableName().equalsIgnoreCase("InventoryItemGroup")) {
                                if (m.getInventoryItemGroupID().equalsIgnoreCase(uploadQueueItem.getObjectID())) {
                                    result = getUploadQueue().deleteUploadQueueById(uploadQueueItem.getObjectID(), db);
                                    // A pending INSERT means the group was never sent. Removing
                                    // the entry and setting isValid false leaves no DELETE queued.
                                    if (uploadQueueItem.getAction().equalsIgnoreCase("INSERT")) {
                                        //xóa 1 item đã thêm, set giá trị invalid cho bước sau
                                        isValid = false;
                                    } else if (uploadQueueItem.getAction().equalsIgnoreCase("DELETE")) {
                                        m = null;
                                    }
                                } else {
                                    // A group entry for another ObjectID whose payload still
                                    // carries this group's id has that id cleared and is written
                                    // back. A payload that cannot be parsed is skipped.
                                    InventoryItemGroup m2 = jsonParser.fromJson(uploadQueueItem.getObjectValue(), InventoryItemGroup.class);
                                    if (m2 == null) {
                                        continue;
                                    }
                                    if (m2.getInventoryItemGroupID().equalsIgnoreCase(m.getInventoryItemGroupID())) {
                                        m2.setInventoryItemGroupID(null);
                                        uploadQueueItem.setObjectValue(jsonParser.toJson(m2));
                                        result = getUploadQueue().editUploadQueue(uploadQueueItem, db);
                                    }
                                }
                            } else if (uploadQueueItem.getTableName().equalsIgnoreCase("ShoppingListDetail")) {
                                // Queued detail payloads that reference the deleted group have
                                // InventoryItemGroupID cleared, so the queued details no longer
                                // point at it.
                                ShoppingListDetail m3 = jsonParser.fromJson(uploadQueueItem.getObjectValue(), ShoppingListDetail.class);
                                if (m3 == null) {
                                    continue;
                                }
                                if (m3.getInventoryItemGroupID().equalsIgnoreCase(m.getInventoryItemGroupID())) {
                                    m3.setInventoryItemGroupID(null);
                                    uploadQueueItem.setObjectValue(jsonParser.toJson(m3));
                                    result = getUploadQueue().editUploadQueue(uploadQueueItem, db);
                                }
                            }
                        }
                    }
                }
            }

            // Save paths and the ByID delete pass true and stop after cleanup, as does a failed
            // queue call or a removed pending INSERT.
            if (skipUploadQueue || !result || !isValid)
                return result;
            // m may be null here after a pending DELETE was found; the null JSON then leads to the
            // false return below.
            String jsonValue = parseInventoryItemGroupToJson(m);
            if (m != null && !CommonUtils.isNullOrEmpty(jsonValue)) {
                UploadQueue uploadQueueObj = new UploadQueue();
                uploadQueueObj.setObjectID(m.getInventoryItemGroupID());
                uploadQueueObj.setObjectValue(jsonValue);
                uploadQueueObj.setAction(action);
                uploadQueueObj.setTableName("InventoryItemGroup");
                return getUploadQueue().insertUploadQueue(uploadQueueObj, db);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "postInventoryItemGroupToUploadQueue");
        }
        return false;
    }

    /**
     * Lấy 1 đối tượng InventoryItemGroup theo id truyền vào
     *
     * @param id
     * @return - đối tượng InventoryItemGroup nếu có, null nếu không
     */
    public InventoryItemGroup getInventoryItemGroupByID(String id, SQLiteDatabase database) {
        // Returns null for a null or empty id or a closed database, otherwise the first matching
        // row. It uses the caller's open database.
        InventoryItemGroup result = null;
        if (CommonUtils.isNullOrEmpty(id))
            return result;
        if (database.isOpen()) {
            Cursor cShoppingList = database.rawQuery("SELECT * FROM InventoryItemGroup where InventoryItemGroupID = ? ", new String[]{id});
            if (cShoppingList.moveToNext()) {
                result = getInventoryItemGroupFromCursor(cShoppingList);
            }
            cShoppingList.close();
        }

        return result;
    }

    /**
     * Xóa 1 đối tượng InventoryItemGroup theo id
     *
     * @param id
     * @return
     */
    public boolean deleteInventoryItemGroupByID(String id, SQLiteDatabase db) {
        // Removes only the InventoryItemGroup row and returns true even when no row had that id.
        // Queue payloads are handled by postInventoryItemGroupToUploadQueue.
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(id))
            return result;
        if (!db.isOpen())
            return result;

        try {
            db.delete("InventoryItemGroup", "InventoryItemGroupID = ?", new String[]{id});
            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "deleteInventoryItemGroupByID");
        }
        return result;
    }

    /**
     * Unlike insertShoppingList, there is no name check: any non-null detail is written, and true
     * means the insert ran without an exception.
     */
    public boolean insertShoppingListDetail(ShoppingListDetail shopping, SQLiteDatabase database) {
        boolean result = false;
        if (shopping == null || !database.isOpen())
            return result;
        try {
            ContentValues values = shoppingListDetailToContentValues(shopping);
            if (values != null) {
                database.insert("ShoppingListDetail", null, values);
                result = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "insertShoppingListDetail");
        }

        return result;
    }

    /**
     * Same order as saveShoppingList, keyed by InventoryItemID. Dates are rebuilt, the queue is
     * cleaned with isOvewrite true, then the row is edited or inserted only if cleanup succeeded.
     * The early exits return true.
     */
    public boolean saveShoppingListDetail(ShoppingListDetail m, SQLiteDatabase db) {
        boolean result = true;
        if (m == null || CommonUtils.isNullOrEmpty(m.getInventoryItemID()) || !db.isOpen())
            return result;
        m.generateDateTimeFromIsoString();
        ShoppingListDetail dbItemGroup = getShoppingListDetailByID(m.getInventoryItemID(), db);
        if (dbItemGroup != null) {
            //update
            result = postShoppingListDetailToUploadQueue(m, "UPDATE", true, db);
            if (result) {
                result = editShoppingListDetail(m, db);
            }
        } else {
            //insert
            result = postShoppingListDetailToUploadQueue(m, "INSERT", true, db);
            if (result) {
                result = insertShoppingListDetail(m, db);
            }
        }
        return result;
    }

    /**
     * Lấy 1 đối tượng ShoppingListDetail theo id truyền vào
     *
     * @param id
     * @return - đối tượng ShoppingListDetail nếu có, null nếu không
     */
    public ShoppingListDetail getShoppingListDetailByID(String id, SQLiteDatabase database) {
        // Looks up by InventoryItemID alone and maps only the first row. It returns null for a
        // null or empty id or a closed database.
        ShoppingListDetail result = null;
        if (CommonUtils.isNullOrEmpty(id))
            return result;
        if (database.isOpen()) {
            Cursor cShoppingList = database.rawQuery("SELECT * FROM ShoppingListDetail where InventoryItemID = ? ", new String[]{id});
            if (cShoppingList.moveToNext()) {
                result = getShoppingListDetailFromCursor(cShoppingList);
            }
            cShoppingList.close();
        }

        return result;
    }

    /**
     * chuyển đổi đối tượng ShoppingListDetail sang ContentValue
     *
     * @param item
     * @return
     */
    public ContentValues shoppingListDetailToContentValues(ShoppingListDetail item) {
        // Writes all twelve columns, with IsBuy and IsMustBuy as Boolean and price and quantity as
        // Double. CreateDate goes through CommonUtils.formatDateTime, which
        // getShoppingListDetailFromCursor reverses with parseDate.
        ContentValues values = null;
        if (item != null) {
            values = new ContentValues();
            values.put("Description", item.getDescription());
            values.put("InventoryItemGroupID", item.getInventoryItemGroupID());
            values.put("InventoryItemID", item.getInventoryItemID());
            values.put("InventoryItemName", item.getInventoryItemName());
            values.put("IsBuy", item.getIsBuy());
            values.put("IsMustBuy", item.getIsMustBuy());
            values.put("ShoppingListID", item.getShoppingListID());
            values.put("SortOrder", item.getSortOrder());
            values.put("InventoryItemUnit", item.getInventoryItemUnit());
            values.put("InventoryItemPrice", item.getInventoryItemPrice());
            values.put("Quantity", item.getQuantity());
            values.put("CreateDate", CommonUtils.formatDateTime(item.getCreateDate()));

        }
        return values;
    }

    /**
     * Removes every row with that InventoryItemID and returns true even if none matched.
     */
    public boolean deleteShoppingListDetailByID(String id, SQLiteDatabase db) {
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(id))
            return result;
        if (!db.isOpen())
            return result;

        try {
            db.delete("ShoppingListDetail", "InventoryItemID = ?", new String[]{id});
            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "deleteShoppingListDetailByID");
        }
        return result;
    }

    /**
     * Xóa 1 đối tượng và add vào table update
     *
     * @param shoppingListDetail
     * @param db
     * @return
     */
    public boolean deleteShoppingListDetailWithUploadQueue(ShoppingListDetail shoppingListDetail, SQLiteDatabase db) {
        // The row is deleted first and then a DELETE is queued with isOvewrite false. A pending
        // INSERT means nothing is queued and true is returned, while a pending DELETE gives false.
        // The detail must not be null.
        boolean result;
        result = deleteShoppingListDetailByID(shoppingListDetail.getInventoryItemID(), db);
        if (result) {
            return postShoppingListDetailToUploadQueue(shoppingListDetail, "DELETE", false, db);
        }
        return result;
    }

    /**
     * Xóa tất cả các đối tượng có cùng id và thêm vào bảng UploadQueue
     *
     * @param id   - id cần xóa
     * @param database - database dùng cho việc thực hiện transaction
     * @return
     */
    public boolean deleteShoppingListDetailByIDWithUploadQueue(String id, SQLiteDatabase database) {
        // A stub detail carries the id. The queue is cleaned without adding a DELETE entry, and
        // the row is deleted only if that cleanup succeeded.
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(id) || !database.isOpen()) {
            return result;
        } else {
            ShoppingListDetail deleted = new ShoppingListDetail();
            deleted.setInventoryItemID(id);
            result = postShoppingListDetailToUploadQueue(deleted, "DELETE", true, database);
            if(result)
            {
                result = deleteShoppingListDetailByID(id,database);
            }
        }
        return result;
    }


    /**
     * thêm 1 ShoppingListDetail vào danh sách cần upload lên server
     *
     * @param m           - model ShoppingListDetail cần thêm vào danh sách
     * @param action      - action thược tính của ShoppingListDetail sau khi được insert, edit, delete
     * @param isOvewrite  - nếu true thì chỉ dọn UploadQueue hiện có, không thêm đối tượng mới vào UploadQueue
     * @param database
     * @return - trả về true nếu thành công, ngược lại là false
     */
    public boolean postShoppingListDetailToUploadQueue(ShoppingListDetail m, String action, boolean isOvewrite, SQLiteDatabase database) {
        // Same INSERT and UPDATE rules as the list and group versions. The DELETE path is
        // narrower: only ShoppingListDetail entries whose ObjectID equals this InventoryItemID are
        // handled, and no payloads are rewritten.
        boolean result = true;
        if (m == null || !database.isOpen())
            return result;
        boolean isValid = true;
        try {
            if (action.equalsIgnoreCase("INSERT") || action.equalsIgnoreCase("UPDATE")) {
                //tìm trong upload queue xem có đối tượng nào không
                //nếu nó là insert hay update thì xóa đối tượng khỏi upload queue
                UploadQueue uploadQueueItem = getUploadQueue().getUploadQueueById(m.getInventoryItemID(), database);
                if (uploadQueueItem != null) {
                    if (uploadQueueItem.getAction().equalsIgnoreCase("UPDATE")
                            || uploadQueueItem.getAction().equalsIgnoreCase("INSERT")) {
                        result = getUploadQueue().deleteUploadQueueById(uploadQueueItem.getObjectID(), database);
                    } else if (uploadQueueItem.getAction().equalsIgnoreCase("DELETE")) {
                        // A pending DELETE clears m, so nothing is queued, and a call with
                        // isOvewrite false returns false.
                        m = null;
                    }
                }
            } else if (action.equalsIgnoreCase("DELETE")) {
                //xóa các đối tượng có cùng id trong bảng UploadQueue
                ArrayList<String> listGroupID = new ArrayList<>();
                if (!CommonUtils.isNullOrEmpty(m.getInventoryItemID()))
                    listGroupID.add(m.getInventoryItemID());
                ArrayList<UploadQueue> listUploadQueue = getUploadQueue().getUploadQueueEffectWhenDeleteItem(listGroupID, database);
                if (listUploadQueue != null && listUploadQueue.size() > 0) {
                    for (UploadQueue uploadQueueItem : listUploadQueue) {
                        // All four conditions must hold. Entries from other tables or for other
                        // ids are skipped, as is every entry after a failure or after m is
                        // cleared.
                        if (result && m != null && uploadQueueItem.getTableName().equalsIgnoreCase("ShoppingListDetail")
                                && m.getInventoryItemID().equalsIgnoreCase(uploadQueueItem.getObjectID())) {
                            result = getUploadQueue().deleteUploadQueueById(uploadQueueItem.getObjectID(), database);
                            if (uploadQueueItem.getAction().equalsIgnoreCase("INSERT")) {
                                //xóa 1 item đã thêm, set giá trị invalid cho bước sau
                                isValid = false;
                            } else if (uploadQueueItem.getAction().equalsIgnoreCase("DELETE")) {
                                m = null;
                            }
                        }
                    }
                }
            }

            // On this early return the result is the cleanup outcome: true after removing a
            // pending INSERT, false if a queue call failed.
            if (isOvewrite || !result || !isValid)
                return result;
            String jsonValue = parseShoppingListDetailToJson(m);
            if (m != null && !CommonUtils.isNullOrEmpty(jsonValue)) {
                UploadQueue uploadQueueObj = new UploadQueue();
                uploadQueueObj.setObjectID(m.getInventoryItemID());
                uploadQueueObj.setObjectValue(jsonValue);
                uploadQueueObj.setAction(action);
                uploadQueueObj.setTableName("ShoppingListDetail");
                // The new entry stores the InventoryItemID as its object id, together with the
                // JSON, the action and the table name.
                return getUploadQueue().insertUploadQueue(uploadQueueObj, database);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "postShoppingListDetailToUploadQueue");
        }
        return false;
    }

    /**
     * Lấy chỉ số sắp xếp lớn nhất của bảng ShoppingListDetail
     *
     * @return
     */
    public int getMaxSortOrderOfShoppingListDetailTable() {
        // Same as the ShoppingList version: the largest detail SortOrder, or 0 when the table is
        // empty.
        int maxSortOrder = 0;
        SQLiteDatabase database;
        openDatabase();
        String queryString = String.format(new Locale("en", "US"), "SELECT IFNULL(Max(SortOrder) , 0) as SortOrder FROM %s", "ShoppingListDetail");
        try {
            database = sqliteDatabase;
            if (database != null) {
                Cursor c = database.rawQuery(queryString, null);

                while (c.moveToNext()) {
                    maxSortOrder = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getMaxSortOrderOfShoppingListDetailTable");
        } finally {
            closeDatabase();
        }
        return maxSortOrder;
    }

    /**
     * Lấy tất cả các danh sách mua hàng có trong bảng ShoppingListDetail theo InventoryItemGroupID
     *
     * @param itemGroupID - InventoryItemGroupID
     * @return
     */
    public ArrayList<ShoppingListDetail> getAllShoppingListDetailByGroupID(String itemGroupID) {
        // Reads ShoppingListDetail only, with no join, so InventoryItemGroupName stays unset on
        // the results. Rows are ordered by item name, descending.
        ArrayList<ShoppingListDetail> shoppingListDetails = new ArrayList<>();
        SQLiteDatabase database;
        try {
            openDatabase();
            String queryString = "select * from ShoppingListDetail where InventoryItemGroupID = ? Order by InventoryItemName DESC";
            database = sqliteDatabase;
            if (database != null) {
                Cursor cShoppingListDetail = database.rawQuery(queryString, new String[]{String.valueOf(itemGroupID)});
                while (cShoppingListDetail.moveToNext()) {
                    shoppingListDetails.add(getShoppingListDetailFromCursor(cShoppingListDetail));
                }
                cShoppingListDetail.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getAllShoppingListDetailByGroupID");
        } finally {
            closeDatabase();
        }

        return shoppingListDetails;
    }

    /**
     * Lấy tất cả các đối tượng có trong bảng ShoppingListDetail
     *
     * @return
     */
    public ArrayList<ShoppingListDetail> getAllShoppingListDetail() {
        // Returns every detail across all lists, in the order the query sets.
        // getAllShoppingListDetailFromAssetAndHistory uses it as the history source.
        ArrayList<ShoppingListDetail> shoppingListDetails = new ArrayList<>();
        SQLiteDatabase database;
        try {
            openDatabase();
            database = sqliteDatabase;
            if (database != null) {
                Cursor cShoppingListDetail = database.rawQuery("select * from ShoppingListDetail Order by InventoryItemName DESC", null);
                while (cShoppingListDetail.moveToNext()) {
                    shoppingListDetails.add(getShoppingListDetailFromCursor(cShoppingListDetail));
                }
                cShoppingListDetail.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getAllShoppingListDetail");
        } finally {
            closeDatabase();
        }

        return shoppingListDetails;
    }

    /**
     * Lấy chỉ số sắp xếp lớn nhất của bảng InventoryItemGroup
     *
     * @return
     */
    public int getMaxSortOrderOfInventoryGroupTable() {
        // Largest group SortOrder, or 0 when the InventoryItemGroup table has no rows.
        int maxSortOrder = 0;
        SQLiteDatabase database;
        openDatabase();
        String queryString = String.format(new Locale("en", "US"), "SELECT IFNULL(Max(SortOrder) , 0) as SortOrder FROM %s", "InventoryItemGroup");
        try {
            database = sqliteDatabase;
            if (database != null) {
                Cursor c = database.rawQuery(queryString, null);
                while (c.moveToNext()) {
                    maxSortOrder = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getMaxSortOrderOfInventoryGroupTable");
        } finally {
            closeDatabase();
        }
        return maxSortOrder;
    }

    /**
     * Lấy tất cả các dữ liệu có trong bảng InventoryItemGroup
     *
     * @return
     */
    public ArrayList<InventoryItemGroup> getAllInventoryGroup() {
        // Returns every group row in the order the query sets. The database is opened and closed
        // here.
        ArrayList<InventoryItemGroup> inventoryItemGroups = new ArrayList<>();
        SQLiteDatabase database;
        try {
            openDatabase();
            database = sqliteDatabase;
            if (database != null) {
                String queryString = "select * from InventoryItemGroup Order by InventoryItemGroupName ASC";
                Cursor cInventoryItem = database.rawQuery(queryString, null);
                while (cInventoryItem.moveToNext()) {
                    inventoryItemGroups.add(getInventoryItemGroupFromCursor(cInventoryItem));
                }
                cInventoryItem.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getAllInventoryGroup");
        } finally {
            closeDatabase();
        }

        return inventoryItemGroups;
    }

    /**
     * Lấy tên tất cả các mặt hàng có trong bảng ShoppingListDetail
     *
     * @return
     */
    public ArrayList<String> getAllItemName() {
        // DISTINCT returns each stored name once. NULL names already fail the <> '' test in SQL,
        // so the null check on each row only guards the list.
        ArrayList<String> inventoryItemGroups = new ArrayList<>();
        SQLiteDatabase database;
        try {
            openDatabase();
            database = sqliteDatabase;
            if (database != null) {
                String queryItem = "SELECT Distinct InventoryItemName FROM ShoppingListDetail WHERE InventoryItemName <> ''";
                Cursor cInventoryItem = database.rawQuery(queryItem, null);
                while (cInventoryItem.moveToNext()) {
                    String name = cInventoryItem.getString(cInventoryItem.getColumnIndex("InventoryItemName"));
                    if (name != null)
                        inventoryItemGroups.add(name);
                }
                cInventoryItem.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getAllItemName");
        } finally {
            closeDatabase();
        }

        return inventoryItemGroups;
    }

    /**
     * Lấy tên các mặt hàng mặc định, bổ sung thêm tên các mặt hàng đã có trong bảng ShoppingListDetail
     *
     * @return
     */
    public List<String> getListNameDefaultShoppingList() {
        // Default names come first, in asset order and with any duplicates kept. Distinct stored
        // names are then appended unless they equal a default name exactly, case included.
        // Example: defaults [Milk, Eggs] and stored [Eggs, Rice] give [Milk, Eggs, Rice].
        List<String> names = new ArrayList<>();
        try {
            for (ShoppingListDetail detail : getShoppingDetailFromListDefault()) {
                names.add(detail.getInventoryItemName());
            }
            // The map is used as a set, so each membership check for a stored name is a hash
            // lookup rather than a scan of the list.
            HashMap<String, String> nameMap = new HashMap<>();
            for (String name : names) {
                nameMap.put(name, name);
            }
            for (String name : getAllItemName()) {
                if (!nameMap.containsKey(name)) {
                    names.add(name);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getListNameDefaultShoppingList");
        }
        return names;
    }

    /**
     * Đếm số mặt hàng chưa mua (IsBuy = 0) trong 1 ShoppingList
     *
     * @param id - ShoppingListID
     * @return
     */
    public int getTotalItemIsBuyInShoppingListById(String id) {
        // Counts the rows with IsBuy = 0 for the list by stepping through the cursor. Example: 5
        // details with 3 not bought give 3. The return value is fixed before finally closes the
        // database. A null database gives 0.
        int total = 0;
        try {
            openDatabase();
            String queryString = "select * from ShoppingListDetail where ShoppingListID = ? and IsBuy = 0";
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor c = database.rawQuery(queryString, new String[]{String.valueOf(id)});
                while (c.moveToNext()) {
                    total++;
                }
                c.close();
                return total;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getTotalItemIsBuyInShoppingListById");
            return total;
        } finally {
            closeDatabase();
        }
        return 0;
    }

    /**
     * Lấy tên của InventoryItemGroup theo id truyền vào
     *
     * @param id       - id của InventoryItemGroup
     * @return - tên InventoryItemGroup nếu có, null nếu không
     */
    public String getInventoryItemGroupNameByID(String id) {
        // Returns the first name found, null when no row matches or an exception is logged, and an
        // empty string when there is no database.
        String result = null;

        try {
            openDatabase();
            String queryString = "Select InventoryItemGroupName From InventoryItemGroup where InventoryItemGroupID = ? Limit 1";

            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor c = database.rawQuery(queryString, new String[]{String.valueOf(id)});
                if (c.moveToNext()) {
                    result = c.getString(0);
                }
                c.close();
                return result;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList getInventoryItemGroupNameByID");
            return result;
        } finally {
            closeDatabase();
        }

        return "";
    }

    /**
     * Xóa 1 đối tượng và add vào table update
     *
     * @param group
     * @param db
     * @return
     */
    public boolean deleteInventoryItemGroupWithUploadQueue(InventoryItemGroup group, SQLiteDatabase db) {
        // The row is deleted first and then a DELETE is queued with skipUploadQueue false. Queued
        // details and group payloads that point at the group have their group id cleared. The
        // group must not be null.
        boolean result;
        result = deleteInventoryItemGroupByID(group.getInventoryItemGroupID(), db);
        if (result) {
            return postInventoryItemGroupToUploadQueue(group, "DELETE", false, db);
        }
        return result;
    }

    /**
     * Xóa tất cả các đối tượng có cùng id và thêm vào bảng UploadQueue
     *
     * @param id   - id cần xóa
     * @param database - database dùng cho việc thực hiện transaction
     * @return
     */
    public boolean deleteInventoryItemGroupByIDWithUploadQueue(String id, SQLiteDatabase database) {
        // A stub group carries the id. The queue is cleaned and payloads are detached without a
        // DELETE entry, and the row is deleted only after that step succeeds.
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(id) || !database.isOpen()) {
            return result;
        } else {
            InventoryItemGroup deleted = new InventoryItemGroup();
            deleted.setInventoryItemGroupID(id);
            result = postInventoryItemGroupToUploadQueue(deleted, "DELETE", true, database);
            if (result) {
                result = deleteInventoryItemGroupByID(id, database);
            }
        }
        return result;
    }

    /**
     * Sends the action's value under the "DataChangeAction" extra on the group-change action, to
     * local receivers only. A failure is logged instead of thrown.
     */
    public void raiseInventoryItemGroupDataChanged(DataChangeAction action) {
        try {
            Intent intentDataChanged = new Intent("LocalBroadcast_InventoryItemGroupDataChanged");
            intentDataChanged.putExtra("DataChangeAction", action.getValue());
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intentDataChanged);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList raiseLocalBroadcast_InventoryItemGroupDataChanged");
        }
    }

    /**
     * This is the pattern every raiseExecutePost* method follows. It opens the shared database,
     * begins a transaction and runs the paired row and queue step. It marks success only on true.
     * The finally block ends the transaction, which commits or rolls back, and then closes the
     * database. localDatabase and sqliteDatabase are the same object here.
     */
    public boolean raiseExecutePostUpdateInventoryItemGroupAndUpdateUploadQueue(InventoryItemGroup item) {
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = updateInventoryItemGroupWithUploadQueue(item, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostUpdateInventoryItemGroupAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Update 1 InventoryItemGroup và thêm vào UploadQueue
     *
     * @param itemGroup
     * @return
     */
    public boolean updateInventoryItemGroupWithUploadQueue(InventoryItemGroup itemGroup, SQLiteDatabase database) {
        // Edits the row first and queues an UPDATE only if the edit worked. The UPDATE replaces
        // any pending INSERT or UPDATE for the same id.
        boolean result;
        result = editInventoryItemGroup(itemGroup, database);
        if (result) {
            return postInventoryItemGroupToUploadQueue(itemGroup, "UPDATE", false, database);
        }
        return result;
    }

    /**
     * thực hiện xóa InventoryItemGroup mà dữ liệu trong upload queue<br/>
     *
     * @param detail
     * @return
     */
    public boolean raiseExecutePostDeleteInventoryItemGroupAndUpdateUploadQueue(InventoryItemGroup detail) {
        // Deletes the group and queues the deletion in one transaction. Both are rolled back when
        // the queue step returns false, for example when a DELETE was already pending.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = deleteInventoryItemGroupWithUploadQueue(detail, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostDeleteInventoryItemGroupAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * thực hiện insert  InventoryItemGroup mà dữ liệu trong upload queue<br/>
     *
     * @param detail
     * @return
     */
    public boolean raiseExecutePostAddInventoryItemGroupAndUpdateUploadQueue(InventoryItemGroup detail) {
        // Inserts the group and queues its INSERT in one transaction, committing only when both
        // succeed.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = addInventoryItemGroupWithUploadQueue(detail, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostAddInventoryItemGroupAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * thực hiện thêm 1 detail mà dữ liệu trong upload queue
     *
     * @param detail
     * @return
     */
    public boolean raiseExecutePostAddShoppingListDetailAndUpdateUploadQueue(ShoppingListDetail detail) {
        // Inserts one detail and queues its INSERT in one transaction, the single-item form of the
        // ADD case in executePostUpdateShoppingListDetails.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = addShoppingListDetailWithUploadQueue(detail, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostAddShoppingListDetailAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * thực hiện xóa ShoppingList mà dữ liệu trong upload queue<br/>
     *
     * @param shoppingList
     * @return
     */
    public boolean raiseExecutePostDeleteShoppingListAndUpdateUploadQueue(ShoppingList shoppingList) {
        // Deletes the list row and cleans the queue in one transaction. Detail rows of the list
        // are not deleted here.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = deleteShoppingListWithUploadQueue(shoppingList, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostDeleteShoppingListAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }


    /**
     * thực hiện xóa 1 shoppingListDetail và add vào uploadqueue trong 1 transaction
     *
     * @param detail
     * @return
     */
    public boolean raiseExecutePostDeleteShoppingListDetailAndUpdateUploadQueue(ShoppingListDetail detail) {
        // Deletes one detail and queues the deletion in one transaction. A rollback restores the
        // row if the queue step fails.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = deleteShoppingListDetailWithUploadQueue(detail, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostDeleteShoppingListDetailAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * thực hiện thêm 1 ShoppingList và add vào uploadqueue trong 1 transaction
     *
     * @param list
     * @return nếu thành công trả về true, ngược lại trả về fale
     */
    public boolean raiseExecutePostAddShoppingListAndUpdateUploadQueue(ShoppingList list) {
        // Inserts the list and queues its INSERT in one transaction. A blank name makes the result
        // false and nothing is committed.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = addShoppingListWithUploadQueue(list, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostAddShoppingListAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Update 1 hàng trong bảng ShoppingList & Add vào Upload Queue
     *
     * @param shoppingList
     */
    public boolean updateShoppingListWithUploadQueue(ShoppingList shoppingList, SQLiteDatabase database) {
        // Edits the list row first and queues an UPDATE only if the edit worked; the UPDATE
        // replaces any pending INSERT or UPDATE for the list.
        boolean result;
        result = editShoppingListRow(shoppingList, database);
        if (result) {
            return postShoppingListToUploadQueue(shoppingList, "UPDATE", false, database);
        }
        return result;
    }

    /**
     * thực hiện update 1 ShoppingListDetail và cập nhật upload queue trong 1 transaction
     *
     * @param detail
     * @return
     */
    public boolean raiseExecutePostUpdateShoppingListDetailAndUpdateUploadQueue(ShoppingListDetail detail) {
        // Updates one detail and its queue entry in one transaction, the single-item form of the
        // EDIT case in the batch method.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = updateShoppingListDetailWithUploadQueue(detail, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostUpdateShoppingListDetailAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Edits every row with the detail's InventoryItemID and then queues an UPDATE, which replaces
     * any pending INSERT or UPDATE for that id.
     */
    public boolean updateShoppingListDetailWithUploadQueue(ShoppingListDetail detail, SQLiteDatabase database) {
        boolean result;
        result = editShoppingListDetailRow(detail, database);
        if (result) {
            return postShoppingListDetailToUploadQueue(detail, "UPDATE", false, database);
        }
        return result;
    }

    /**
     * thực hiện update 1 ShoppingList và cập nhật upload queue trong 1 transaction
     *
     * @param list
     * @return
     */
    public boolean raiseExecutePostUpdateShoppingListAndUpdateUploadQueue(ShoppingList list) {
        // Updates the list and its queue entry in one transaction, committing only if both the
        // edit and the queue insert return true.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
                result = updateShoppingListWithUploadQueue(list, localDatabase);
                if (result) {
                    localDatabase.setTransactionSuccessful();
                }
            } else
                return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList executePostUpdateShoppingListAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }


    /**
     * get shoppingListDetail ra uploadquueu
     *
     * @param detail
     * @return: json string cho viec upload item ve server
     */
    public String parseShoppingListDetailToJson(ShoppingListDetail detail) {
        // Builds a Gson with ShoppingListDetailSerializer registered on each call. It returns null
        // for null input or on failure, and the detail post method then queues nothing.
        String jsonString = null;
        if (detail != null) {
            try {
                GsonBuilder parserBuilder = new GsonBuilder();
                parserBuilder.registerTypeAdapter(ShoppingListDetail.class, new ShoppingListDetailSerializer());
                Gson gson = parserBuilder.create();
                jsonString = gson.toJson(detail);
            } catch (Exception e) {
                CommonUtils.logException(e, "parserShoppingListDetailToJson");
            }
        }
        return jsonString;
    }

    /**
     * get InventoryItemGroup ra uploadquueu
     *
     * @param item
     * @return: json string cho viec upload item ve server
     */
    public String parseInventoryItemGroupToJson(InventoryItemGroup item) {
        // Builds a Gson with InventoryItemGroupSerializer registered on each call. It returns null
        // for null input or on failure, and nothing is queued then.
        String jsonString = null;
        if (item != null) {
            try {
                GsonBuilder parserBuilder = new GsonBuilder();
                parserBuilder.registerTypeAdapter(InventoryItemGroup.class, new InventoryItemGroupSerializer());
                Gson gson = parserBuilder.create();
                jsonString = gson.toJson(item);
            } catch (Exception e) {
                CommonUtils.logException(e, "parserInventoryItemGroupToJson");
            }
        }
        return jsonString;
    }

    /**
     * Đọc danh sách mặt hàng mặc định từ file trong assets
     *
     * @return
     */
    public List<ShoppingListDetail> getShoppingDetailFromListDefault() {
        // Reads the default item list from an app asset and parses it as a JSON array with the
        // Gson from CommonUtils.getDefaultDateFormat. When the asset is absent, the reader cannot
        // be built, the exception is logged and the empty list is returned.
        List<ShoppingListDetail> result = new ArrayList<>();
        try {
            // The existence check runs before open, so a missing asset produces a null stream
            // rather than an exception from open.
            InputStream is = MISAApplication.existsInAssets("ShoppingItem_VN.txt")
                    ? appContext.getAssets().open("ShoppingItem_VN.txt") : null;
            BufferedReader r;
            StringBuilder total;
            r = new BufferedReader(new InputStreamReader(is));
            total = new StringBuilder();
            String line;
            // Non-empty lines are appended without separators, so the whole file becomes one JSON
            // string for a single fromJson call.
            while ((line = r.readLine()) != null) {
                if (!CommonUtils.isNullOrEmpty(line))
                    total.append(line);
            }
            Gson gson = CommonUtils.getDefaultDateFormat();
            Type type = new TypeToken<ArrayList<ShoppingListDetail>>() {
            }.getType();
            result = gson.fromJson(total.toString(), type);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteShoppingList getShoppingDetailFromListDefault");
        }

        return result;
    }

    /**
     * Returns the default items, renamed for the current language, followed by stored details
     * whose names match no default. Duplicate names among the stored details are all kept.
     * Example: localized defaults [Milk] and stored [Milk, Rice, Rice] give [Milk, Rice, Rice].
     */
    public List<ShoppingListDetail> getAllShoppingListDetailFromAssetAndHistory() {
        List<ShoppingListDetail> result = new ArrayList<>();
        try {
            List<ShoppingListDetail> defaultDetails = getShoppingDetailFromListDefault();
            // The language category is used when set; otherwise the general language setting
            // chooses which localization to load.
            String localLanguageCategory = UserSettings.getLanguageCategory();
            if (CommonUtils.isNullOrEmpty(localLanguageCategory)) {
                localLanguageCategory = UserSettings.getLanguage();
            }
            CommonUtils.LocalizeLoader load = new CommonUtils.LocalizeLoader(localLanguageCategory, appContext).load();
            Map<String, String> localData = load.getLocalizeMap();
            Map<String, String> mapping = load.getMappingMap();
            HashMap<String, String> itemHistoryMap = new HashMap<>();
            if (defaultDetails != null && defaultDetails.size() > 0) {
                for (int i = 0; i < defaultDetails.size(); i++) {
                    ShoppingListDetail detail = defaultDetails.get(i);
                    String itemName = detail.getInventoryItemName();
                    // The localized name is looked up by InventoryItemID, and the result replaces
                    // the name on the default item before it becomes a map key.
                    itemName = CommonUtils.getLocalizedValueOnLanguageChange(appContext, localData, mapping, detail.getInventoryItemID(), itemName, UserSettings.getLanguageCategory());
                    detail.setInventoryItemName(itemName);
                    itemHistoryMap.put(detail.getInventoryItemName(), detail.getInventoryItemName());
                }
                result.addAll(defaultDetails);
            }
            // Stored details are compared by exact name against the localized default names
            // collected in itemHistoryMap.
            ArrayList<ShoppingListDetail> listItemHistory = getAllShoppingListDetail();
            for (ShoppingListDetail item : listItemHistory) {
                if (itemHistoryMap.containsKey(item.getInventoryItemName())) {
                    continue;
                }
                result.add(item);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteShoppingList getAllShoppingListDetailFromAssetAndHistory");
        }

        return result;
    }

    /**
     * cập nhật tên các InventoryItemGroup khi đổi ngôn ngữ, không thêm vào upload queue
     *
     * @param lisInventoryItemGroups
     * @return
     */
    public boolean updateInventoryItemGroupNamesWhenChangeLanguage(ArrayList<InventoryItemGroup> lisInventoryItemGroups) {
        // Renames groups in one transaction without touching the upload queue, and broadcasts a
        // group Edit only after the commit is marked. A null or empty list returns false without
        // opening the database.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            if (lisInventoryItemGroups == null || lisInventoryItemGroups.size() <= 0) {
                return result;
            }
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();

            } else
                return false;
            // result is overwritten on each pass, so the commit decision rests on the outcome of
            // the final edit in the list.
            for (int i = 0; i < lisInventoryItemGroups.size(); i++) {
                result = editInventoryItemGroup(lisInventoryItemGroups.get(i), sqliteDatabase);
            }
            if (result) {
                localDatabase.setTransactionSuccessful();
                raiseInventoryItemGroupDataChanged(DataChangeAction.Edit);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList updateInventoryItemGroupNameWhenChangeLanguage");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }


    /**
     * Edit 1 đối tượng ShoppingListDetail trong transation
     *
     * @param shopping
     * @param db
     * @return - trả về true nếu thành công, false nếu có lỗi
     */
    public boolean editShoppingListDetail(ShoppingListDetail shopping, SQLiteDatabase db) {
        // Runs the same update as editShoppingListDetailRow, keyed by InventoryItemID.
        // saveShoppingListDetail and the item rename batch call it.
        boolean result = false;
        if (null == shopping) {
            return result;
        }
        if (!db.isOpen())
            return result;
        try {
            ContentValues values = shoppingListDetailToContentValues(shopping);
            if (values != null) {
                db.update("ShoppingListDetail", values, "InventoryItemID = ?",
                        new String[]{String.valueOf(shopping.getInventoryItemID())});
                result = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "editShoppingListDetail");
        }
        return result;
    }

    /**
     * Renames details in one transaction without queue entries, and broadcasts a detail Edit when
     * the final edit's result is true. An exception forces false, and the finally block rolls
     * back.
     */
    public boolean updateInventoryItemNamesWhenChangeLanguage(ArrayList<ShoppingListDetail> lListShoppingListDetails) {
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            if (lListShoppingListDetails == null || lListShoppingListDetails.size() <= 0) {
                return result;
            }
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();

            } else
                return false;
            for (int i = 0; i < lListShoppingListDetails.size(); i++) {
                result = editShoppingListDetail(lListShoppingListDetails.get(i), sqliteDatabase);
            }
            if (result) {
                localDatabase.setTransactionSuccessful();
                raiseShoppingListDetailDataChanged(DataChangeAction.Edit);
            }
        } catch (Exception e) {
            result = false;
            CommonUtils.logException(e, "SQLiteShoppingList updateInventoryItemNameWhenChangeLanguage");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * cập nhật tên các ShoppingList khi đổi ngôn ngữ, không thêm vào upload queue
     *
     * @param listShoppingList
     * @return true neu thanh cong, false neu co loi
     */
    public boolean updateShoppingListNamesWhenChangeLanguage(ArrayList<ShoppingList> listShoppingList) {
        // Renames lists in one transaction without queue entries and broadcasts a list Edit once
        // success is marked. A null or empty list returns false without opening the database.
        boolean result = false;
        SQLiteDatabase localDatabase = null;
        try {
            if (listShoppingList == null || listShoppingList.size() <= 0) {
                return result;
            }
            openDatabase();
            localDatabase = sqliteDatabase;
            if (localDatabase != null) {
                localDatabase.beginTransaction();
            } else
                return false;
            for (int i = 0; i < listShoppingList.size(); i++) {

                // As with the group rename, each pass overwrites result, so the final list's edit
                // decides whether the batch commits.
                result = editShoppingListRow(listShoppingList.get(i), sqliteDatabase);
            }
            if (result) {
                localDatabase.setTransactionSuccessful();
                raiseShoppingListDataChanged(DataChangeAction.Edit);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList updateShoppingListNameWhenChangeLanguage");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Sends the action's value under the "DataChangeAction" extra on the list-change action, to
     * local receivers only. A failure is logged instead of thrown.
     */
    public void raiseShoppingListDataChanged(DataChangeAction action) {
        try {
            Intent intentDataChanged = new Intent("LocalBroadcast_ShoppingListDataChanged");
            intentDataChanged.putExtra("DataChangeAction", action.getValue());
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intentDataChanged);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteShoppingList raiseLocalBroadcast_ShoppingListDataChanged");
        }
    }

}
