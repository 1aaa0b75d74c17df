package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * * Class cua model, lop xu li du lieu cho loadding data ở recurring main screen
 */
public class RecurringRecordModel extends BaseModel {

	/**
	 * interface doi voi khi data da loaded xong
	 */
	public interface OnRecurringLoadedListener {
		void onLoaded(List<Recurring> headers, HashMap<String, List<Recurring>> data);
	}

	/**
	 * tao list header cho lich su
	 *
	 * @param headers
	 */
	public final void createListHeader(ArrayList<Recurring> headers) {
		try {
			// The header order fixes the keys of the loaded map, since data is keyed by the
			// header's index at the time it is added.
			headers.add(new Recurring(CommonEnum.RecurringType.Bydayly, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Byweekly, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Bymonthly, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Byquaterly, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Byyearly, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Byweekday, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Byweekend, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Bytwoweekly, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Bytwomonthly, appContext));
			headers.add(new Recurring(CommonEnum.RecurringType.Other, appContext));

		} catch (Exception ex) {
			CommonUtils.logException(ex, "RecurringModel  createListHeader");
		}
	}

	/**
	 * + kiem tra ton tai giao dich lap lai theo ky
	 */
	public void loadRecurrings(OnRecurringLoadedListener listener) {
		final ArrayList<Recurring> headers = new ArrayList<>();
		createListHeader(headers);
		new AsyncTask<String, Void, HashMap<String, List<Recurring>>>() {
			@Override
			public HashMap<String, List<Recurring>> doInBackground(String... voids) {
				try {
					// The recurring list is rebuilt before reading, so the DAO returns up-to-date
					// rows.
					CommonUtils.buildRecurringListToSave(appContext);
					SQLiteRecurring budgetDao = new SQLiteRecurring(appContext);
					HashMap<String, List<Recurring>> data = new HashMap<>();
					List<Recurring> recurrings = budgetDao.getAll();
					if (recurrings != null && recurrings.size() > 0) {
						// Each row shows its next execute date, worked out from its last one.
						for (Recurring item : recurrings) {
							CommonUtils.buildNextExcuteDateForRecurring(appContext, item);
						}
						for (int i = 0; i < headers.size(); i++) {
							Recurring header = headers.get(i);
							if (header != null) {
								List<Recurring> list = new ArrayList<>();
								for (Recurring item : recurrings) {
									if (item.getRecurringType() == header.getRecurringType()) {
										list.add(item);
									}
								}
								if (list.size() > 0) {
									// The key is the index after earlier empty headers were
									// removed, so it matches the header's position in the final
									// headers list.
									data.put(String.valueOf(i), list);
								} else {
									headers.remove(i);
									// Stepping back compensates for the shift caused by remove, so
									// the next header is not skipped.
									i--;
								}
							}
						}
					} else {
						headers.clear();
					}
					return data;
				} catch (Exception ex) {
					CommonUtils.logException(ex, "RecurringModel  doInBackground");
				}
				// If loading fails, the listener receives null data together with a headers list
				// that may be partly pruned.
				return null;
			}

			@Override
			public void onPostExecute(HashMap<String, List<Recurring>> data) {
				super.onPostExecute(data);
				if (null != listener) {
					listener.onLoaded(headers, data);
				}
			}
		}.execute();
	}
	/**
	 * Loads the list as loadRecurrings does; with notify, RecordChangedEvent is posted once the
	 * list is delivered, so the screen checks again for due records.
	 */
	public void setSaving(boolean notify, OnRecurringLoadedListener listener) {
		loadRecurrings((headers, data) -> {
			if (listener != null) {
				listener.onLoaded(headers, data);
			}
			if (notify) {
				EventBus.getDefault().post(new RecordChangedEvent());
			}
		});
	}

	/**
	 * Posted after a reload that follows a saved record.
	 */
	public static class RecordChangedEvent {
	}
}
