package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.model.BaseEntity;

/**
 * Base of the DAOs that record their changes in the upload queue through one hook,
 * processUploadQueue, which subclasses override for entities that need their own queue handling.
 */
public class BaseDao extends FinanceDatabaseHelper {

	public BaseDao(Context context) {
		super(context);
	}

	/**
	 * Records the change of an entity in the upload queue under the table of the same name as its
	 * class (Event, Member, Budget, ...). isDuplicate has the meaning of saveUploadQueue's
	 * isDelete: pending entries are cleaned up but nothing new is queued.
	 */
	public <T extends BaseEntity> boolean processUploadQueue(T entity, String action, boolean isDuplicate, SQLiteDatabase db) {
		return saveUploadQueue(entity, action, entity.getClass().getSimpleName(), isDuplicate, db);
	}
}
