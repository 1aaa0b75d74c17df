/*
 * Builds the statement that stores a new identity hash in room_master_table, inserting the row or
 * replacing it.
 */
package unnamed;

public class RoomMasterSql {
    public static String insertIdentityHashQuery(String newIdentityHash) {
        // The hash is placed inside single quotes as given.
        return "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + newIdentityHash + "')";
    }
}
