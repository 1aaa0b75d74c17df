/*
 * Manages the app's SQLite storage. It builds a schema from a one-statement-per-line asset and
 * keeps one static shared connection that data-access code reuses. It also records entity changes
 * in an upload queue: saveUploadQueue sends a change to postUpdateToUploadQueue or
 * postDeleteToUploadQueue, which reconcile it with rows already queued for the same key before
 * calling addToUploadQueue. Other methods seed default categories and shopping lists from
 * language-specific assets, run lists of upgrade SQL, empty the data tables, and copy database
 * files with their -wal, -shm and -journal companions to backup or upgrade paths. Methods that use
 * the shared connection call openDatabase first, and closeDatabase leaves it open.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ParamErrorScript;
import com.cyretro.finance.model.UploadQueue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * Giao tiếp với sqlite
 */
public class FinanceDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * File name of the default database, used both by the constructor (through super) and by every
	 * path builder that appends it to getDatabaseDirectory; it is read when a helper is
	 * constructed, so changing it later does not move an existing helper's database.
	 */
	public static String DATABASE_NAME;

	/**
	 * Static, so every helper instance and every method that calls openDatabase sees the same
	 * connection; methods that take a SQLiteDatabase parameter of the same name use that parameter
	 * instead.
	 */
	public static SQLiteDatabase sqliteDatabase;

	/**
	 * Các câu lệnh tạo bảng trong assets, mỗi dòng một câu lệnh; dòng trống và dòng "--" bỏ qua
	 */
	public static final String SCHEMA_FILE_NAME = "personalfinance.sql";

	static {
		// Runs before any constructor, so super() never receives a null name.
		DATABASE_NAME = "personalfinance.sqlite";
	}

	/**
	 * Builds a new list on every call, in insertion order, so a caller can modify the result
	 * without affecting later calls.
	 */
	public static List<String> getTableNames() {
		List<String> tableNames = new ArrayList<>();
		tableNames.add("User");
		tableNames.add("IncomeExpenseCategory");
		tableNames.add("Account");
		tableNames.add("AccountHistory");
		tableNames.add("FinanceTransaction");
		tableNames.add("Budget");
		tableNames.add("ShoppingList");
		tableNames.add("InventoryItemGroup");
		tableNames.add("ShoppingListDetail");
		tableNames.add("DictionaryObject");
		tableNames.add("PaymentSchedule");
		tableNames.add("Event");
		tableNames.add("Member");
		tableNames.add("EventResult");
		tableNames.add("TemplateTransaction");
		tableNames.add("TemplateTransaction");
		tableNames.add("WithPerson");
		tableNames.add("Notification");

		return tableNames;
	}

	public FinanceDatabaseHelper(Context context) {
		// The schema version is fixed at 1, so SQLiteOpenHelper calls onCreate only when the file
		// is new. appContext is assigned after super() returns, but the helper does not open the
		// database until getWritableDatabase is called, so onCreate always finds it set.
		super(context, DATABASE_NAME, null, 1);
		appContext = context;
	}

	/**
	 * @see SQLiteOpenHelper#onCreate(SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each asset line is sent to execSQL on its own, so every statement in the schema file
		// must fit on one line; a statement split over two lines reaches SQLite as two broken
		// fragments.
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(appContext.getAssets().open(SCHEMA_FILE_NAME)));
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				// Only whole lines are skipped. A "--" comment placed after a statement on the
				// same line is still passed to execSQL with it.
				if (line.isEmpty() || line.startsWith("--")) {
					continue;
				}
				// A failing statement throws out of onCreate. Under SQLiteOpenHelper this happens
				// inside its transaction; when copyDatabaseFromAssets calls onCreate directly,
				// statements run one at a time in autocommit, so those before the failure remain.
				db.execSQL(line);
			}
		} catch (IOException ex) {
			// Không đọc được schema thì không tạo database rỗng
			throw new SQLiteException("Cannot read " + SCHEMA_FILE_NAME, ex);
		} finally {
			// A failure while closing is only printed, so it cannot replace the SQLiteException
			// raised above.
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Kết nối dùng chung (sqliteDatabase) được giữ mở cho mọi DAO: các hàm lồng nhau và các
	 * transaction của người gọi cùng dùng nó, nên không đóng ở đây.
	 */
	public void closeDatabase() {
	}

	/**
	 * Mở kết nối dùng chung nếu chưa mở: database của user theo MISAApplication.openDataBase,
	 * nếu không có thì database mặc định của helper (tạo schema khi mở lần đầu).
	 */
	public void openDatabase() {
		// isOpen is checked as well as null, so a shared connection that was closed elsewhere is
		// also replaced.
		if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
			MISAApplication.openDataBase();
		}
		// Checked again because MISAApplication.openDataBase may not leave an open connection.
		// getWritableDatabase can throw, for example when the schema asset cannot be read; callers
		// catch this in their own try blocks.
		if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
			sqliteDatabase = getWritableDatabase();
		}
	}

	/**
	 * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Kiểm tra database đã đc tạo trên máy chưa
	 *
	 * @return true nếu file database tồn tại
	 */
	public static boolean checkDatabaseExists() {
		// Any exception, including one from getDatabaseDirectory when the application context is
		// unavailable, is swallowed and yields false.
		boolean checkDB = false;
		try {
			String mMySQLDBPath = getDatabaseDirectory()
					+ FinanceDatabaseHelper.DATABASE_NAME;
			File dbFile = new File(mMySQLDBPath);
			// File.length returns 0 for a missing file, so logging before the exists check is
			// harmless.
			NoOpLogger.debug("DB size", "" + dbFile.length()); // Log file
			// size
			checkDB = dbFile.exists();
		} catch (Exception e) {
		}

		return checkDB;
	}

	/**
	 * Kiểm tra file có tồn tại không
	 *
	 */
	public static boolean checExitDB(String Path) {
		// Static check with no logging; any exception yields false. checFileExitDB is the instance
		// variant that logs its failures.
		boolean checkDB = false;
		try {
			File dbFile = new File(Path);
			checkDB = dbFile.exists();
		} catch (Exception e) {
		}

		return checkDB;
	}

	/**
	 * Kiểm tra database của user đã đc tạo trên máy chưa
	 *
	 * @return true nếu file database của user tồn tại
	 */
	public static boolean checkExistDatabaseUser(String userId) {
		// Resolves to getDatabaseDirectory() + userId + ".sqlite"; Java string concatenation turns
		// a null userId into the name "null.sqlite".
		try {
			String pathDatabaseUser = FinanceDatabaseHelper
					.getUserDatabasePath(userId);
			File dbFile = new File(pathDatabaseUser);
			NoOpLogger.debug("DB size user", "" + dbFile.length()); // Log file
			// size
			return dbFile.exists();
		} catch (Exception ex) {
			CommonUtils.logException(ex,
					"MISASQLite checkExistDatabaseHistoryUser");
			return false;
		}
	}

	/**
	 * Lưu Object vào dữ liệu upload
	 *
	 * @param object,
	 *            <T extends BaseEntity> Object
	 * @param action,
	 *            String
	 * @param tableName,
	 *            String
	 * @param isDelete
	 * @return boolean true: insert success false: insert fail
	 */
	public <T extends BaseEntity> boolean saveUploadQueue(T object,
			String action, String tableName, boolean isDelete, SQLiteDatabase sqliteDatabase ) {
		// Returns true when there is nothing to queue (null object or closed connection), and also
		// for any action other than INSERT, UPDATE or DELETE. Actions are compared ignoring case,
		// and a null action throws inside the try and yields false.
		boolean isSuccess = true;
		try {
			if (object == null || !sqliteDatabase.isOpen()) {
				return isSuccess;
			}
			if (action.equalsIgnoreCase("INSERT")
					|| action
							.equalsIgnoreCase("UPDATE")) {
				isSuccess = postUpdateToUploadQueue(object, action, tableName,
						isDelete, sqliteDatabase);
			} else if (action
					.equalsIgnoreCase("DELETE")) {
				isSuccess = postDeleteToUploadQueue(object, tableName,
						isDelete, sqliteDatabase);
			}
		} catch (Exception ex) {
			isSuccess = false;
			CommonUtils.logException(ex,
					"SQLiteAccount postAccountHistoryToUploadQueue");
		}
		return isSuccess;
	}

	/**
	 * Lưu Object vào upload queue khi update
	 *
	 * @param object,
	 *            <T extends BaseEntity> Object
	 * @param action,
	 *            String
	 * @param tableName,
	 *            String
	 * @param isDelete
	 * @return boolean true: insert success false: insert fail
	 */
	public <T extends BaseEntity> boolean postUpdateToUploadQueue(T object,
			String action, String tableName, boolean isDelete,
			SQLiteDatabase sqliteDatabase) {
		// Keeps at most one pending row per key. Example: the key already has a queued INSERT and
		// an UPDATE arrives, so the INSERT row is deleted and a new UPDATE row with the current
		// snapshot is added. If the key already has a queued DELETE, nothing is added. With
		// isDelete true, only the removal step runs.
		UploadQueueDao sqLiteUploadQueue = new UploadQueueDao(appContext);
		UploadQueue checkUploadQueue = sqLiteUploadQueue.getUploadQueueById(
				object.getKey(), sqliteDatabase);
		boolean isSuccess = true;
		if (checkUploadQueue != null) {
			if (checkUploadQueue.getAction().equalsIgnoreCase(
					"UPDATE")
					|| checkUploadQueue.getAction().equalsIgnoreCase(
							"INSERT")) {
				// xóa và
				isSuccess = sqLiteUploadQueue.deleteUploadQueueById(
						checkUploadQueue.getObjectID(), sqliteDatabase);
			} else if (checkUploadQueue.getAction().equalsIgnoreCase(
					"DELETE")) {
				// Clearing the local reference is how the add step below is skipped; the caller's
				// object is untouched.
				object = null;
			}
		}
		// delete thì update lên tùy vào id cà tình trang của checkUploadQueue
		if (!isDelete && object != null) {
			// The result of this insert replaces the result of any deletion above.
			isSuccess = addToUploadQueue(object, action, tableName, sqliteDatabase);
		}
		return isSuccess;
	}

	/**
	 * Lưu Object vào upload queue khi delete
	 *
	 * @param object,
	 *            <T extends BaseEntity> Object
	 * @param tableName,
	 *            String
	 * @param isDelete
	 * @return boolean true: insert success false: insert fail
	 */
	public <T extends BaseEntity> boolean postDeleteToUploadQueue(T object,
			String tableName, boolean isDelete, SQLiteDatabase sqliteDatabase) {
		// Wraps the single key in a list because the DAO lookup takes a list of keys; which rows
		// it returns is decided by that DAO.
		UploadQueueDao sqLiteUploadQueue = new UploadQueueDao(appContext);
		ArrayList<String> listKeys = new ArrayList<>();
		listKeys.add(object.getKey());
		ArrayList<UploadQueue> listDataUploads = sqLiteUploadQueue.getUploadQueueEffectWhenDeleteItem(listKeys, sqliteDatabase);
		boolean isSuccess = true;
		boolean checkAction = true;
		if (listDataUploads != null && listDataUploads.size() > 0) {
			for (UploadQueue uploadObject : listDataUploads) {
				// Only rows for the same table (ignoring case) are touched. After a deletion
				// fails, isSuccess stays false and the remaining rows are skipped.
				if (isSuccess && (uploadObject != null)
						&& uploadObject.getTableName().equalsIgnoreCase(
								tableName)) {
					isSuccess = sqLiteUploadQueue.deleteUploadQueueById(
							uploadObject.getObjectID(), sqliteDatabase);
					// Example: the queue holds an UPDATE and then an INSERT for this table. Both
					// rows are deleted, the INSERT sets checkAction to false, no DELETE row is
					// added, and the method returns the last deletion result.
					if (uploadObject.getAction().equalsIgnoreCase(
							"INSERT")) {
						// Nếu trước đó là insert -> thì xóa k cần
						// update lên
						checkAction = false;
					} else if (uploadObject.getAction().equalsIgnoreCase(
							"DELETE")) {
						object = null;
					}
				}
			}
		}
		// A DELETE row is added only when the caller did not pass isDelete, no matching INSERT was
		// found, and no matching DELETE cleared object.
		if (!isDelete && checkAction && object != null) {
			isSuccess = addToUploadQueue(object,
					"DELETE", tableName, sqliteDatabase);
		}
		return isSuccess;
	}

	/**
	 * Update lại icon danh mục sau update
	 *
	 * @return void
	 */
	public void updateCategoryIcons() {
		// Set true để tính lại số lần sử dụng của category
		SettingsCache instance = SettingsCache.getInstance();
		// Saved before the asset is read, so the recount flag is set even when loading the
		// categories fails.
		instance.saveBoolean("ReCount_UseCount", true);
		// do có nhiều ngôn ngữ, nên mày phải lấy theo ngôn
		// ngữ của user
		String defaultFile = getDefaultDataFileName();
		InputStreamReader inputStreamReader = null;
		InputStream inputStream = null;
		try {
			String namefile = defaultFile;
			// getDefaultDataFileName also writes language settings as a side effect. If the
			// localized asset is missing, the English default file is used.
			boolean checkfile = MISAApplication.existsInAssets(defaultFile);
			if (!checkfile) {
				namefile = "DataDefault.txt";
			}

			inputStream = appContext.getAssets().open(namefile);
			inputStreamReader = new InputStreamReader(inputStream);
			Gson parser = new Gson();
			TypeToken<ArrayList<IncomeExpenseCategory>> typeToken = new TypeToken<ArrayList<IncomeExpenseCategory>>() {
			};
			List<IncomeExpenseCategory> listCategory = parser.fromJson(
					inputStreamReader, typeToken.getType());

			// An empty asset makes Gson return null; the resulting exception is caught and logged
			// like any other read failure. Unlike insertDefaultCategories, this path only
			// refreshes icons through updateDefaultIcons.
			if (!listCategory.isEmpty()) {
				SQLiteIncomeExpenseCategory sqChingdi = new SQLiteIncomeExpenseCategory(
						appContext);
				sqChingdi.updateDefaultIcons(listCategory);
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex,
					"MISASQLite updateCategoryIconAfterUpdate");
		} finally {
			// Closing the reader also closes the wrapped stream, so the second close has no
			// further effect.
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}

				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}// end finaly
	}

	/**
	 * Each script runs on its own, outside any transaction: a failing script is logged and the
	 * loop continues, and scripts already run stay applied. A null or empty list, or empty entries
	 * in it, run nothing. The method returns false only when opening the database throws.
	 */
	public Boolean updateCategoryVersion(List<String> listUpdate) {
		try {
			openDatabase();
			if (listUpdate != null && listUpdate.size() > 0) {
				for (int i = 0; i < listUpdate.size(); i++) {
					try {
						if (!TextUtils.isEmpty(listUpdate.get(i))) {
							sqliteDatabase.execSQL(listUpdate.get(i));
						}
					} catch (Exception exception) {
						CommonUtils.logException(exception,
								"Run Scritp Update Category");
					}

				}
			}
			return true;
		} catch (Exception exception) {
			CommonUtils.logException(exception,
					"MISASQLite updateCategoryVersion");
			return false;
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Tạo database của user từ schema trong assets, với các danh mục mặc định
	 */
	public void copyDatabaseFromAssets(String userid) {
		try {
			// An existing user database is never overwritten; an empty user id also returns
			// without doing anything.
			if (TextUtils.isEmpty(userid) || checkExistDatabaseUser(userid)) {
				return;
			}
			String pathDatabaseUser = FinanceDatabaseHelper
					.getUserDatabasePath(userid);
			// The databases directory may not exist yet on a fresh install; the mkdirs result is
			// not checked, so a failure shows up when the file is opened.
			new File(pathDatabaseUser).getParentFile().mkdirs();
			// Uses a standalone connection rather than the shared one, so the schema is written
			// directly into the user's file.
			SQLiteDatabase userDatabase = SQLiteDatabase.openOrCreateDatabase(pathDatabaseUser, null);
			try {
				onCreate(userDatabase);
			} finally {
				// Closed before MISAApplication.openDataBase runs, so that call opens a file whose
				// schema has been fully written.
				userDatabase.close();
			}
			MISAApplication.openDataBase();
			// Runs after the user database exists and the app has been asked to open it, so the
			// categories are inserted after the schema is in place.
			insertDefaultCategories();
		} catch (Exception ex) {
			CommonUtils.logException(ex,
					"MISASQLite  copyDataBaseAssetToUserDB");
		}
	}

	/**
	 * xóa toàn bộ các bảng trong database
	 *
	 * @return
	 */
	public boolean deleteAllTables() {
		// All deletions run in one transaction. If any DELETE fails, for example because a listed
		// table is missing, setTransactionSuccessful is never reached, everything is rolled back
		// and the method returns false.
		boolean isDeleteSuccess = true;
		try {
			openDatabase();
			sqliteDatabase.beginTransaction();

			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "FinanceTransaction"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "IncomeExpenseCategory"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "Balance"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "Account"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "AccountHistory"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "UploadQueue"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "ShoppingListDetail"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "InventoryItemGroup"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "ShoppingList"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "Budget"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "DictionaryObject"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "PaymentSchedule"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "Event"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "EventResult"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "EventTransaction"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "Member"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "Planning"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "TemplateTransaction"));
			sqliteDatabase.execSQL(String.format("DELETE FROM %s", "WithPerson"));

			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			isDeleteSuccess = false;
			CommonUtils.logException(ex, "MISASQLite deleteDBOnGetAllServerData");
		} finally {
			// inTransaction guards against calling endTransaction when openDatabase threw before
			// beginTransaction ran.
			if (sqliteDatabase != null && sqliteDatabase.inTransaction())
				sqliteDatabase.endTransaction();
			closeDatabase();
		}
		return isDeleteSuccess;
	}

	/**
	 * A null or empty script returns true without opening the database; execSQL runs only a single
	 * statement.
	 */
	public boolean execUsedSql(String script) {
		try {
			if (!CommonUtils.isNullOrEmpty(script)) {
				openDatabase();
				sqliteDatabase.execSQL(script);
			}
			return true;
		} catch (Exception exception) {
			CommonUtils.logException(exception, "MISASQLite execUsedSQL");
			return false;
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Unlike updateCategoryVersion, failures are collected rather than logged one by one, then
	 * reported together with diagnostics. After that, the Account currency columns are filled in
	 * whether or not any script failed. A null list throws in the for-each and yields false.
	 */
	public Boolean updateDatabaseVersion(List<String> listUpdate,  int newDataBaseVersion) {
		try {
			openDatabase();
			List<ParamErrorScript> lsErroScript = new ArrayList<>();
			for (String sqlScript : listUpdate) {
				try {
					if (!CommonUtils.isNullOrEmpty(sqlScript)) {
						sqliteDatabase.execSQL(sqlScript);
					}
				} catch (Exception exception) {
					ParamErrorScript errorScript = new ParamErrorScript();
					errorScript.stackTrace = "Run Scritp Update DataBase: "
							+ sqlScript;
					errorScript.description = "Lỗi: "
							+ exception.toString();
					lsErroScript.add(errorScript);
				}
			}

			// The report is built only when at least one script failed. It serializes every
			// failing script and its exception text to JSON and sends it at ERROR level.
			if (lsErroScript.size() > 0) {
				int dbVersionCurrent = SettingsCache.getInstance().getIntOrMinusOne(
						"DB_VERSION_CURRENT");
				String content = "UpdateDBVersion" + " - "
						+ "Version cũ: " + dbVersionCurrent + " version trong dbversion: "
						+ newDataBaseVersion;

				String error = new Gson().toJson(lsErroScript);
				CommonUtils.logElkInfo(CommonEnum.LogEventName.UPDATE_DB_Version_Error.logName, error, content,
						"Lỗi script", CommonEnum.LogLevel.ERROR.levelName);

				// Diagnostics only: records whether the default database file exists and whether
				// the two per-user settings keys hold values, with each result separated by
				// dashes.
				String newPath = FinanceDatabaseHelper.getDatabaseDirectory()
						+ FinanceDatabaseHelper.DATABASE_NAME;
				boolean succesUserId = !TextUtils.isEmpty(SettingsCache
						.getInstance().getString(
								"KEY_PATH_DATABASE_USERID_"
										+ UserSettings.getUserId()));
				boolean succesUpdate = !TextUtils.isEmpty(SettingsCache
						.getInstance().getString(
								"KEY_USERID_UPDATE_"
										+ UserSettings.getUserId()));
				StringBuilder stringBuilderLog = new StringBuilder();
				if (checExitDB(newPath)) {
					stringBuilderLog.append("Có DB Personal");
				} else {
					stringBuilderLog.append("Không có DB Personal");
				}
				if (succesUserId) {
					stringBuilderLog.append("--------" + "Có DB UserID");
				} else {
					stringBuilderLog.append("--------" + "Không có DB UserID");
				}
				if (succesUpdate) {
					stringBuilderLog.append("--------" + "Có DB 52 lên 53");
				} else {
					stringBuilderLog.append("--------"
							+ "Không có DB 52 lên 53");
				}

				CommonUtils.logErrorAndInfo("Chạy scrip", "UpdateDBVersion",
						stringBuilderLog.toString(), "ERROR");

			}

			SettingsCache cacheSettings = SettingsCache.getInstance();
			cacheSettings.removeKey("LastSyncDateExchangeRate");
			String currencyType = UserSettings.getCurrency();
			// A missing currency setting is replaced with "en-US" and saved back, so the UPDATE
			// below never binds a null value.
			if (CommonUtils.isNullOrEmpty(currencyType)) {
				currencyType = "en-US";
				UserSettings.setCurrency(currencyType);
			}

			String query = "Update Account Set CurrencyType = ? Where CurrencyType is null";
			// Touches only accounts whose CurrencyType is null, so rows that already have a value
			// keep it.
			sqliteDatabase.execSQL(query, new Object[] { currencyType });

			try {
				HashMap<String, String> dic = CommonUtils
						.loadCurrencyCodeMap(appContext);
				Cursor cursor = sqliteDatabase.rawQuery(
						"select * from Account", null);
				// Example: an account whose CurrencyType was just set to "en-US" gets CurrencyCode
				// = dic.get("en-US"), while an account with an empty CurrencyType gets "VND". The
				// WHERE clause only fills a CurrencyCode that is still null, so running this again
				// changes nothing.
				while (cursor.moveToNext()) {
					String currency = cursor.getString(cursor
							.getColumnIndex("CurrencyType"));
					currencyType = "VND";
					if (!CommonUtils.isNullOrEmpty(currency)) {
						currencyType = dic.get(currency);
					}
					String queryInsert = "Update Account Set CurrencyCode = ? Where AccountID = ? and CurrencyCode is null ";
					sqliteDatabase.execSQL(queryInsert, new Object[] {
							String.valueOf(currencyType),
							cursor.getString(cursor
									.getColumnIndex("AccountID")) });
				}
				cursor.close();
			} catch (Exception e) {
				// A failure here is logged only; the method still returns true.
				CommonUtils.logException(e,
						"MISASQLite update currenCy code DB ver 5");
			}

		} catch (Exception exception) {
			CommonUtils.logException(exception, "MISASQLite UpdateDBVersion");
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}

	/**
	 * The trailing slash lets callers append a file name directly. This needs
	 * MISAApplication.getAppContext to return a context.
	 */
	public static String getDatabaseDirectory() {
		return String
				.format("/data/data/%s/databases/", MISAApplication.getAppContext().getPackageName());
	}

	/**
	 * Lấy địa chỉ database của user
	 *
	 * @param userID
	 * @return
	 */
	public static String getUserDatabasePath(String userID) {
		// Example: userID "abc" gives ".../databases/abc.sqlite".
		return getDatabaseDirectory() + userID + ".sqlite";
	}

	public static String getUpgradeDatabasePath(String userID,
			String upgradeDatabaseName) {
		// The prefix goes before the user id. Example: ("abc", "update52To53_") gives
		// ".../databases/update52To53_abc.sqlite".
		return getDatabaseDirectory() + upgradeDatabaseName + userID + ".sqlite";
	}

	public static String getBackupDatabasePath(String folder, String userID) {
		// Returns the same path as getUserDatabasePath(userID).
		return getDatabaseDirectory() + userID + ".sqlite";
	}

	public boolean backupDatabaseForUpgrade(String personalDBFileName) {
		try {
			// The source streams are opened before the target files are deleted and recreated. If
			// the default database file is missing, the constructor throws and the method returns
			// false before anything is deleted.
			FileInputStream localMysql = new FileInputStream(
					FinanceDatabaseHelper.getDatabaseDirectory()
							+ FinanceDatabaseHelper.DATABASE_NAME);
			FileInputStream localMysqlWal = null;
			FileInputStream localShm = null;
			FileInputStream localJournal = null;

			if (checFileExitDB(FinanceDatabaseHelper.getDatabaseDirectory()
					+ FinanceDatabaseHelper.DATABASE_NAME + "-wal")) {
				localMysqlWal = new FileInputStream(new File(
						FinanceDatabaseHelper.getDatabaseDirectory()
								+ FinanceDatabaseHelper.DATABASE_NAME + "-wal"));
			} else {
				localMysqlWal = null;
			}

			if (checFileExitDB(FinanceDatabaseHelper.getDatabaseDirectory()
					+ FinanceDatabaseHelper.DATABASE_NAME + "-shm")) {
				localShm = new FileInputStream(new File(
						FinanceDatabaseHelper.getDatabaseDirectory()
								+ FinanceDatabaseHelper.DATABASE_NAME + "-shm"));
			} else {
				localShm = null;
			}
			if (checFileExitDB(FinanceDatabaseHelper.getDatabaseDirectory()
					+ FinanceDatabaseHelper.DATABASE_NAME + "-journal")) {
				localJournal = new FileInputStream(new File(
						FinanceDatabaseHelper.getDatabaseDirectory()
								+ FinanceDatabaseHelper.DATABASE_NAME
								+ "-journal"));
			}

			// Xóa tất cả các file cũ của đường dẫn này
			deleteUpgradeDatabaseFiles(personalDBFileName);
			// Copy file bản ghi ở local db
			OutputStream tmpMySQLDBOutput = new FileOutputStream(
					FinanceDatabaseHelper.getUpgradeDatabasePath(
							personalDBFileName, "update52To53_"));
			// Target streams for all three companion files are created whether or not the matching
			// source exists, so an absent source leaves an empty target file.
			CommonUtils.copyFile(localMysql, tmpMySQLDBOutput);

			OutputStream mysqlShmOutput = new FileOutputStream(
					FinanceDatabaseHelper.getUpgradeDatabasePath(
							personalDBFileName, "update52To53_")
							+ "-shm");
			OutputStream mysqlWalOutput = new FileOutputStream(
					FinanceDatabaseHelper.getUpgradeDatabasePath(
							personalDBFileName, "update52To53_")
							+ "-wal");
			OutputStream mysqlJournalOutput = new FileOutputStream(
					FinanceDatabaseHelper.getUpgradeDatabasePath(
							personalDBFileName, "update52To53_")
							+ "-journal");
			if (localShm != null) {
				CommonUtils.copyFile(localShm, mysqlShmOutput);
			}

			if (localMysqlWal != null) {
				CommonUtils.copyFile(localMysqlWal, mysqlWalOutput);
			}
			CommonUtils.copyFile(localJournal, mysqlJournalOutput);

			return true;
		} catch (Exception ex) {
			CommonUtils.logException(ex, "MISASQLite backupDatabase");
			return false;
		}
	}

	/**
	 * Set once in the constructor. It is used to read assets and is passed to every DAO this
	 * helper creates.
	 */
	public final Context appContext;

	/**
	 * Backup lại database ở trong thư mục cũ
	 *
	 * @return true nếu backup thành công, false nếu thất bại
	 */
	public boolean backupDatabase(String pathPreDatabase, String personalDBFileName) {
		try {
			String pathEx;
			// The source is the user database named by pathPreDatabase if that file exists,
			// otherwise the default database. Example: ("u1", "p") with u1.sqlite present copies
			// .../u1.sqlite and its companions to .../p.sqlite.
			if (checkExistDatabaseUser(pathPreDatabase)) {
				pathEx = FinanceDatabaseHelper
						.getUserDatabasePath(pathPreDatabase);
			} else {
				pathEx = FinanceDatabaseHelper.getDatabaseDirectory()
						+ FinanceDatabaseHelper.DATABASE_NAME;
			}
			FileInputStream localMysql = new FileInputStream(pathEx);
			FileInputStream localMysqlWal = null;
			FileInputStream localShm = null;
			FileInputStream localJournal = null;

			if (checFileExitDB(pathEx + "-wal")) {
				localMysqlWal = new FileInputStream(new File(pathEx + "-wal"));
			} else {
				localMysqlWal = null;
			}

			if (checFileExitDB(pathEx + "-shm")) {
				localShm = new FileInputStream(new File(pathEx + "-shm"));
			} else {
				localShm = null;
			}
			if (checFileExitDB(pathEx + "-journal")) {
				localJournal = new FileInputStream(
						new File(pathEx + "-journal"));
			}

			// Xóa tất cả các file cũ của đường dẫn này
			deleteDatabaseFiles(pathPreDatabase, personalDBFileName);
			// Copy file bản ghi ở local db
			OutputStream tmpMySQLDBOutput = new FileOutputStream(
					FinanceDatabaseHelper.getBackupDatabasePath(
							pathPreDatabase, personalDBFileName));
			CommonUtils.copyFile(localMysql, tmpMySQLDBOutput);

			OutputStream mysqlShmOutput = new FileOutputStream(
					FinanceDatabaseHelper.getBackupDatabasePath(
							pathPreDatabase, personalDBFileName)
							+ "-shm");
			OutputStream mysqlWalOutput = new FileOutputStream(
					FinanceDatabaseHelper.getBackupDatabasePath(
							pathPreDatabase, personalDBFileName)
							+ "-wal");
			OutputStream mysqlJournalOutput = new FileOutputStream(
					FinanceDatabaseHelper.getBackupDatabasePath(
							pathPreDatabase, personalDBFileName)
							+ "-journal");
			if (localShm != null) {
				CommonUtils.copyFile(localShm, mysqlShmOutput);
			}

			if (localMysqlWal != null) {
				CommonUtils.copyFile(localMysqlWal, mysqlWalOutput);
			}
			CommonUtils.copyFile(localJournal, mysqlJournalOutput);

			return true;
		} catch (Exception ex) {
			CommonUtils.logException(ex, "MISASQLite backupDatabase");
			return false;
		}
	}

	/**
	 * Xóa các file của database
	 */
	public final void deleteDatabaseFiles(String pathPreDatabase,
			String personalDBFileName) {
		// Each file is deleted only if it exists, and File.delete results are not checked, so a
		// file that cannot be deleted is left without any error being raised.
		try {
			String backupDatabasePath = getBackupDatabasePath(pathPreDatabase,
					personalDBFileName);
			File filetmp = new File(backupDatabasePath);
			// Xóa file database
			if (filetmp.exists()) {
				filetmp.delete();
			}

			String shmPath = getBackupDatabasePath(pathPreDatabase,
					personalDBFileName) + "-shm";
			String walPath = getBackupDatabasePath(pathPreDatabase,
					personalDBFileName) + "-wal";
			String journalPath = getBackupDatabasePath(pathPreDatabase,
					personalDBFileName) + "-journal";
			// Kiêm tra các file khôi
			// phục
			File shmFile = new File(shmPath);
			File walFile = new File(walPath);
			File journalFile = new File(journalPath);

			if (shmFile.exists()) {
				// Xóa file restore
				shmFile.delete();
			}
			if (walFile.exists()) {
				// Xóa file restore
				walFile.delete();
			}
			if (journalFile.exists()) {
				// Xóa file restore
				journalFile.delete();
			}

		} catch (Exception ex) {
			CommonUtils.logException(ex,
					"MISASQLite checkExistDatabaseHistoryUserAndDelete");
		}
	}

	/**
	 * Resolves the path to an absolute file before checking it; unlike the static checExitDB, it
	 * logs any exception before returning false.
	 */
	public final boolean checFileExitDB(String Path) {
		boolean checkDB = false;
		try {
			File dbFile = new File(Path).getAbsoluteFile();
			if (dbFile.exists()) {
				checkDB = true;
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "MISASQLite  checExitDB");
		}
		return checkDB;
	}

	/**
	 * Tắt WAL khi mở database
	 *
	 * @param db
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Connections opened through this helper use rollback journaling instead of WAL; this is
		// why the backup methods also look for a -journal companion.
		db.disableWriteAheadLogging();
	}

	/**
	 * Insert các danh mục mặc định vào database
	 *
	 * @return void
	 */
	public void insertDefaultCategories() {
		// Set true để tính lại số lần sử dụng của category
		SettingsCache.getInstance().saveBoolean("ReCount_UseCount", true);
		// do có nhiều ngôn ngữ, nên mày phải lấy theo ngôn
		// ngữ của user
		// và mặc định set vô là file ngôn ngữ đó
		String defaultFile = getDefaultDataFileName();
		// Chooses the asset in the same way as updateCategoryIcons, but writes the whole list
		// through replaceAllCategories instead of refreshing icons.
		InputStreamReader inputStreamReader = null;
		InputStream inputStream = null;
		try {
			String namefile = defaultFile;
			boolean checkfile = MISAApplication.existsInAssets(defaultFile);
			if (!checkfile) {
				namefile = "DataDefault.txt";
			}
			inputStream = appContext.getAssets().open(namefile);
			inputStreamReader = new InputStreamReader(inputStream);
			Gson parser = new Gson();
			TypeToken<ArrayList<IncomeExpenseCategory>> typeToken = new TypeToken<ArrayList<IncomeExpenseCategory>>() {
			};
			List<IncomeExpenseCategory> listCategory = parser.fromJson(
					inputStreamReader, typeToken.getType());

			if (!listCategory.isEmpty()) {
				SQLiteIncomeExpenseCategory sqChingdi = new SQLiteIncomeExpenseCategory(
						appContext);
				sqChingdi.replaceAllCategories(listCategory);
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "MISASQLite insertDefalutCategory");
		} finally {
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}

				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}// end finaly

	}

	public void insertDefaultShoppingList() {
		String defaultFile = "DataShoppingListDefault.txt";
		// Uses only the initialize-language setting, unlike getDefaultDataFileName, which checks
		// the init-file language first. Here too, the vi-VN tag selects the localized file and any
		// other or missing tag selects the English default, with matching values saved to the
		// settings.
		String initLanguage = UserSettings.getInitializeLanguage();
		String language = CommonUtils.toLocaleTag(initLanguage);
		boolean isNullOrEmpty = CommonUtils.isNullOrEmpty(language);
		if (!isNullOrEmpty) {
			if (language.equalsIgnoreCase("vi-VN")) {
				UserSettings.setInitFileLanguage("vi-VN");
				SettingsCache.getInstance().saveString("OldLanguage", "vi-VN");
				defaultFile = "DataShoppingListDefault.vi-VN.txt";
			} else {
				UserSettings.setInitFileLanguage("en-US");
				SettingsCache.getInstance().saveString("OldLanguage", "en-US");
				defaultFile = "DataShoppingListDefault.txt";
			}

		} else { // User chưa chọn ngôn ngữ
			SettingsCache.getInstance().saveString("OldLanguage", "en-US"); // mặc
			// định
			UserSettings.setInitFileLanguage("en-US");
			defaultFile = "DataShoppingListDefault.txt";
		}

		InputStream inputStream = null;
		BufferedReader br = null;
		try {
			String namefile = defaultFile;
			boolean checkfile = MISAApplication.existsInAssets(defaultFile);
			if (!checkfile) {
				namefile = "DataShoppingListDefault.txt";
			}
			inputStream = appContext.getAssets().open(namefile);
			br = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			// The database is opened and the transaction started only after the asset opens, so a
			// missing asset never starts a transaction.
			openDatabase();
			sqliteDatabase.beginTransaction();
			while ((line = br.readLine()) != null) {
				if (CommonUtils.isNullOrEmpty(line) || line.startsWith("--")) {
					continue;// Các dòng comment trong file,dòng trống
				}
				// Any line whose first character is not i or u, in either case, loses that one
				// character before it runs. Lines beginning with "INSERT" or "update" run
				// unchanged.
				char firstChar = line.charAt(0);
				if (!String.valueOf(firstChar).equalsIgnoreCase("i")
						&& !String.valueOf(firstChar).equalsIgnoreCase("u")) {
					line = line.substring(1);
				}
				// Each statement's failure is caught inside the loop, so one bad line does not
				// stop the transaction and every statement that succeeded is committed below.
				try {
					sqliteDatabase.execSQL(line.trim());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			sqliteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {
			CommonUtils.logException(ex, "MISASQLite insertDefalutShoppingList");
		} finally {
			try {
				if (br != null) {
					br.close();
				}

				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception ex) {
				CommonUtils.logException(ex,
						"MISASQLite  insertDefalutShoppingList");
			}// end finaly
			// The transaction is committed only if setTransactionSuccessful was reached; otherwise
			// endTransaction rolls it back.
			if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
				sqliteDatabase.endTransaction();
			}
			closeDatabase();
		}
	}

	/* Chọn file dữ liệu mặc định theo ngôn ngữ của user,
		mặc định là file tiếng anh: EN-US.
		*/
	public final String getDefaultDataFileName() {
		// The stored init-file language takes priority over the initialize language. Example: the
		// first is empty and the second maps to "vi-VN", so the method returns
		// "DataDefault.vi-VN.txt" and stores vi-VN as the init-file language, which later calls
		// will read first. Any other tag, or none, returns "DataDefault.txt" and stores en-US.
		String defaultFile = "DataDefault.txt"; // Mặc định

		String language = "";
		String initFileLanguage = UserSettings.getInitFileLanguageValue();
		if (!CommonUtils.isNullOrEmpty(initFileLanguage)) {
			language = CommonUtils.toLocaleTag(initFileLanguage);

		} else // user ko có initFileLanguage
		{
			String initLanguage = UserSettings.getInitializeLanguage();
			language = CommonUtils.toLocaleTag(initLanguage);
		}

		boolean isNullOrEmpty = CommonUtils.isNullOrEmpty(language);
		if (!isNullOrEmpty) {
			if (language.equalsIgnoreCase("vi-VN")) {
				UserSettings.setInitFileLanguage("vi-VN");
				SettingsCache.getInstance().saveString("OldLanguage", "vi-VN"); // mặc
				// định
				defaultFile = "DataDefault.vi-VN.txt";
			} else {
				UserSettings.setInitFileLanguage("en-US");
				SettingsCache.getInstance().saveString("OldLanguage", "en-US"); // mặc
				// định
			}

		} else { // User chưa chọn ngôn ngữ
			UserSettings.setInitFileLanguage("en-US");
			SettingsCache.getInstance().saveString("OldLanguage", "en-US");
		}
		return defaultFile;
	}

	/**
	 * Xóa các file upgrade database
	 */
	public final void deleteUpgradeDatabaseFiles(String personalDBFileName) {
		// Same cleanup as deleteDatabaseFiles, applied to the "update52To53_" upgrade path of the
		// given name.
		try {
			String backupDatabasePath = getUpgradeDatabasePath(
					personalDBFileName, "update52To53_");
			File filetmp = new File(backupDatabasePath);
			// Xóa file database
			if (filetmp.exists()) {
				filetmp.delete();
			}

			String shmPath = getUpgradeDatabasePath(
					personalDBFileName, "update52To53_")
					+ "-shm";
			String walPath = getUpgradeDatabasePath(
					personalDBFileName, "update52To53_")
					+ "-wal";
			String journalPath = getUpgradeDatabasePath(
					personalDBFileName, "update52To53_")
					+ "-journal";
			// Kiêm tra các file khôi
			// phục
			File shmFile = new File(shmPath);
			File walFile = new File(walPath);
			File journalFile = new File(journalPath);

			if (shmFile.exists()) {
				// Xóa file restore
				shmFile.delete();
			}
			if (walFile.exists()) {
				// Xóa file restore
				walFile.delete();
			}
			if (journalFile.exists()) {
				// Xóa file restore
				journalFile.delete();
			}

		} catch (Exception ex) {
			CommonUtils.logException(ex,
					"MISASQLite checkExistDatabaseHistoryUserAndDelete");
		}
	}

	/**
	 * Lưu Object vào upload queue khi update
	 *
	 * @param object,
	 *            <T extends BaseEntity> Object
	 * @param action,
	 *            String
	 * @param tableName,
	 *            String
	 * @return boolean
	 */
	public <T extends BaseEntity> boolean addToUploadQueue(T object,
			String action, String tableName, SQLiteDatabase sqLiteDatabase) {
		// The queue row is keyed by the entity key, the same key that postUpdateToUploadQueue and
		// postDeleteToUploadQueue look up.
		UploadQueue uploadObject = new UploadQueue();
		uploadObject.setObjectID(object.getKey());
		uploadObject.setAction(action);
		uploadObject.setTableName(tableName);
		JsonElement jsonElement = object.getJsonObjectToUploadQueue();
		// When the entity supplies no JSON, ObjectValue is left at whatever UploadQueue sets by
		// default.
		if (jsonElement != null) {
			// Dates are written as month/day/year with a 12-hour clock and an AM/PM marker.
			Gson gson = CommonUtils.createGsonWithDateFormat("MM/dd/yyyy hh:mm:ss a");
			String jsonString = gson.toJson(jsonElement);
			uploadObject.setObjectValue(jsonString);
		}
		UploadQueueDao dao = new UploadQueueDao(appContext);
		// The insert uses the connection the caller passed in, so it takes part in any transaction
		// the caller has open on it.
		return dao.insertUploadQueue(uploadObject, sqLiteDatabase);
	}

}
