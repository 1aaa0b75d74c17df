/*
 * Supports an event report screen: it lists events, builds the detail rows and totals for one
 * event, renames or deletes an event, and exports a report file from the server. Each public
 * action except loadEventList and buildExportUrl starts an AsyncTask whose doInBackground does the
 * database or network work and whose onPostExecute reports back through one of the nested callback
 * interfaces. A successful rename or delete then starts a data sync. For export, buildExportUrl
 * makes the request URL, ExportTask downloads the file into an STC folder under the app's external
 * files directory, and its onPostExecute hands that file to an email sender.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.EventReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.entity.EventReportEntityBase;
import com.cyretro.finance.model.entity.EventReportGroupTransaction;
import com.cyretro.finance.model.entity.EventReportTitleDate;
import com.cyretro.finance.model.entity.EventReportTotalAccumulation;
import com.cyretro.finance.model.entity.EventReportTotalExpenseInCome;
import com.cyretro.finance.model.entity.EventReportTransaction;
import com.cyretro.finance.model.entity.ExportParamater;
import com.cyretro.finance.model.entity.SeparatorItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.client.ClientProtocolException;
import vn.com.cyretro.misafinancialbook.R;

public class EventReportModel extends BaseModel {
    /**
     * Delete and save tasks hold implementations of this only weakly, so a callback that nothing
     * else references may be collected and is then skipped.
     */
    public interface EventCallback {
        void onEventDeleted();

        void onEventSaved(String newEventName);
    }

    public interface EventDetailCallback {
        void onEventDetailLoaded(ArrayList<EventReportEntityBase> listEvent, double totalIncomeAmount, double totalExpenseAmount);
    }

    public interface ExportCallback {
        void onExportFinished();
    }

    /**
     * Deletes an event through the DAO on a background thread, then notifies the callback and
     * starts a sync on success, or shows a toast on failure.
     */
    public static class DeleteEventTask extends AsyncTask<Void, Void, Boolean> {
        public WeakReference<EventCallback> callbackRef;
        public WeakReference<Context> contextRef;
        public EventReportEntity event;

        public DeleteEventTask(EventReportEntity event2, EventCallback callback, Context activity) {
            this.event = event2;
            this.callbackRef = new WeakReference<>(callback);
            this.contextRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // The trailing true is passed unchanged to postDeleteEventUpdate; the Boolean it
            // returns alone decides between the success and failure branches.
            return new TransactionDao(this.contextRef.get()).postDeleteEventUpdate(this.event.getEventName(), this.event.isInProcess(), true);
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result.booleanValue()) {
                if (this.callbackRef.get() != null) {
                    this.callbackRef.get().onEventDeleted();
                }
                // Sync is started only after a successful delete, with the all-accounts filter.
                SynchronizeDataController.getInstance(this.contextRef.get()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                return;
            }
            CommonUtils.showToastError(this.contextRef.get(), this.contextRef.get().getString(R.string.common_delete_fail));
        }
    }

    public static class ExportTask extends AsyncTask<String, String, String> {
        public WeakReference<Context> contextRef;
        /**
         * exportedFileLabel keeps the readable name, while fileName is the sanitized one;
         * onPostExecute rebuilds the file path from fileName, so both phases depend on this shared
         * field.
         */
        public String exportedFileLabel = "";
        public String fileName = "";
        public ExportCallback mCallBack;
        public ExportParamater mExport;

        public ExportTask(ExportParamater exportParamater, ExportCallback callbackResult, Context activity) {
            this.mExport = exportParamater;
            this.mCallBack = callbackResult;
            this.contextRef = new WeakReference<>(activity);
        }

        @Override
        public String doInBackground(String... params) {
            String value = null;
            try {
                // The request runs synchronously on the worker thread; any status other than 200
                // ends the task with the False code and no file is written.
                okhttp3.Response response = FirebasePerfOkHttpClient.execute(ApiClientFactory.buildClient().newCall(new okhttp3.Request.Builder().url(params[0]).get().build()));
                if (response.code() != 200) {
                    return Integer.toString(CommonEnum.ResultStatus.False.getValue());
                }
                InputStream in = response.body().byteStream();
                // The declared content length sets the buffer size, or the whole body is read when
                // no length is declared; a length of zero gives the Empty result without writing
                // any file.
                int fileLength = (int) response.body().contentLength();
                byte[] unsizedBody = null;
                if (fileLength < 0) {
                    unsizedBody = response.body().bytes();
                    fileLength = unsizedBody.length;
                }
                if (fileLength != 0) {
                    byte[] byteReading = unsizedBody != null ? unsizedBody : new byte[fileLength];
                    int iCount = unsizedBody != null ? fileLength : 0;
                    // Fills the buffer in chunks because one read may return fewer bytes. With a
                    // declared length of 1000 and a stream that ends after 600, iCount stays at
                    // 600 and the check below throws, so the task returns null instead of writing
                    // a partial file.
                    while (iCount < fileLength) {
                        int read = in.read(byteReading, iCount, fileLength - iCount);
                        if (read == -1) {
                            break;
                        }
                        iCount += read;
                    }
                    in.close();
                    if (iCount != fileLength) {
                        throw new IOException("Only read");
                    }
                    // Feeds the choice of extension below: a content type containing excel gives
                    // .xlsx even if another file type was requested.
                    String contentType = response.body().contentType().toString();
                    String measureExport = "";
                    // Export types 0, 1 and 2 pick the measure label; any other value leaves it
                    // empty and the title is formatted with an empty string.
                    switch (this.mExport.getExportType()) {
                        case 0:
                            measureExport = this.contextRef.get().getResources().getString(R.string.common_accumulated_balance_export);
                            break;
                        case 1:
                            measureExport = this.contextRef.get().getResources().getString(R.string.common_accumulated_income_expense_export);
                            break;
                        case 2:
                            measureExport = this.contextRef.get().getResources().getString(R.string.common_non_accumulated_income_expense_export);
                            break;
                    }
                    String fromDate = CommonUtils.formatDateToDisplay(this.mExport.getFromDate());
                    String toDate = "";
                    // The to-date part is added only when the range ends before the maximum date,
                    // so an open-ended export is named by its start date alone.
                    if (CommonUtils.compareDates(this.mExport.getToDate(), CommonUtils.getMaxDate()) < 0) {
                        String strToDate = CommonUtils.formatDateToDisplay(this.mExport.getToDate());
                        StringBuilder sb = new StringBuilder();
                        sb.append(" ");
                        sb.append(String.format(this.contextRef.get().getResources().getString(R.string.common_to_value_date), strToDate));
                        toDate = sb.toString();
                    }
                    String getNameFile = String.format(this.contextRef.get().getResources().getString(R.string.common_view_report_export_report_title), measureExport) + " " + String.format(this.contextRef.get().getResources().getString(R.string.common_category_event), this.mExport.eventName) + " " + fromDate + toDate;
                    this.exportedFileLabel = getNameFile;
                    if (contentType.contains("excel") || this.mExport.getFileType() == CommonEnum.ExportFileType.Excel.getValue()) {
                        this.fileName = getNameFile + ".xlsx";
                    } else {
                        this.fileName = getNameFile + ".pdf";
                    }
                    // Slashes and spaces become underscores so the name stays a single path
                    // segment; for example a name "A b/c" becomes "A_b_c".
                    this.fileName = this.fileName.replace("/", "_");
                    this.fileName = this.fileName.replace(" ", "_");
                    File filepath = this.contextRef.get().getExternalFilesDir(null);
                    Objects.requireNonNull(filepath);
                    File fileExport = filepath;
                    String dir = filepath.getAbsolutePath();
                    // Files go into an STC folder under the app-specific external files directory;
                    // mkdirs only has work to do the first time.
                    File directory = new File(dir + "/STC/");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    StringBuilder exportPath = new StringBuilder();
                    exportPath.append(dir);
                    exportPath.append("/STC/");
                    exportPath.append(this.fileName);
                    FileOutputStream fo = new FileOutputStream(exportPath.toString());
                    fo.write(byteReading);
                    fo.flush();
                    fo.close();
                    return Integer.toString(CommonEnum.ResultStatus.Success.getValue());
                }
                // Reached only for a zero content length; onPostExecute turns this code into the
                // empty-report toast.
                return Integer.toString(CommonEnum.ResultStatus.Empty.getValue());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                CommonUtils.logException(e, "SettingExportData ClientProtocolException");
            } catch (IOException e2) {
                e2.printStackTrace();
                CommonUtils.logException(e2, "SettingExportData IOException");
            }
            // After either caught exception value is still null, so onPostExecute receives null;
            // calling equalsIgnoreCase on it throws there and its catch shows the export-failure
            // toast and logs.
            return value;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // The finish callback runs before the result is examined, so the caller hears of
                // success, empty data and failure alike.
                this.mCallBack.onExportFinished();
                if (result.equalsIgnoreCase(Integer.toString(CommonEnum.ResultStatus.Success.getValue()))) {
                    // Rebuilds the same path doInBackground wrote to; if the file is not there the
                    // export is reported as failed rather than emailed.
                    File filepath = this.contextRef.get().getExternalFilesDir(null);
                    Objects.requireNonNull(filepath);
                    File fileExport = filepath;
                    String dir = filepath.getAbsolutePath();
                    StringBuilder sb = new StringBuilder();
                    sb.append(dir);
                    sb.append("/STC/");
                    sb.append(this.fileName);
                    File file = new File(sb.toString());
                    if (file.exists()) {
                        Date dateExport = Calendar.getInstance().getTime();
                        // The email body is a small HTML paragraph naming the app and the time and
                        // date of export; the readable, unsanitized label is passed alongside the
                        // file.
                        String titleContent = " <p><small><i>" + String.format(this.contextRef.get().getResources().getString(R.string.common_exported_from_app), CommonUtils.getAppNameString()) + " " + CommonUtils.formatTime(dateExport) + " " + this.contextRef.get().getResources().getString(R.string.common_export_in_date) + " " + CommonUtils.formatDateToDisplay(dateExport) + ".</i></small></p>";
                        CommonUtils.sendEmailWithFile(this.contextRef.get(), file, this.exportedFileLabel, titleContent);
                    } else {
                        CommonUtils.showToastError(this.contextRef.get(), this.contextRef.get().getString(R.string.common_export_fail));
                    }
                } else if (result.equalsIgnoreCase(Integer.toString(CommonEnum.ResultStatus.Empty.getValue()))) {
                    CommonUtils.showToastError(this.contextRef.get(), this.contextRef.get().getResources().getString(R.string.common_report_empty_data));
                } else {
                    CommonUtils.showToastError(this.contextRef.get(), this.contextRef.get().getString(R.string.common_export_fail));
                }
            } catch (Exception ex) {
                CommonUtils.showToastError(this.contextRef.get(), this.contextRef.get().getString(R.string.common_export_fail));
                CommonUtils.logException(ex, "SettingExportData ExportOnServer");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a flat list of report rows for one event: a date-title row, a totals row, then
     * expense and income sections whose transactions are grouped under date headers. The totals
     * are kept in fields so onPostExecute can hand them to the callback.
     */
    public static class LoadEventDetailTask extends AsyncTask<String, Void, ArrayList<EventReportEntityBase>> {
        public EventDetailCallback callback;
        public String eventName;
        public Date fromDate;
        public Date toDate;
        public WeakReference<Context> contextRef;
        public double totalIncome = 0.0d;
        public double totalExpense = 0.0d;

        public LoadEventDetailTask(Date fromDate2, Date toDate2, String eventName2, EventDetailCallback callback2, Context activity) {
            this.fromDate = fromDate2;
            this.toDate = toDate2;
            this.callback = callback2;
            this.eventName = eventName2;
            this.contextRef = new WeakReference<>(activity);
        }

        @Override
        public ArrayList<EventReportEntityBase> doInBackground(String... params) {
            ArrayList<FinanceTransaction> listTransactionEvent = new SqliteReport(this.contextRef.get()).getTransactionsByEvent(this.fromDate, this.toDate, this.eventName);
            SQLiteExchangeRateDao exchangeRateDao = new SQLiteExchangeRateDao(this.contextRef.get());
            ArrayList<EventReportEntityBase> listEvent = new ArrayList<>();
            ArrayList<EventReportTransaction> listIncome = new ArrayList<>();
            ArrayList<EventReportTransaction> listExpense = new ArrayList<>();
            // The title row is added before the emptiness check, so with no transactions the list
            // holds just this row and both totals stay 0.
            EventReportTitleDate titleDate = new EventReportTitleDate("", null);
            titleDate.setDateFrom(this.fromDate);
            titleDate.setDateTo(this.toDate);
            listEvent.add(titleDate);
            if (listTransactionEvent != null && listTransactionEvent.size() > 0) {
                Iterator it = listTransactionEvent.iterator();
                while (it.hasNext()) {
                    FinanceTransaction transaction = (FinanceTransaction) it.next();
                    // A transaction counts as income when it is of income type or a balance
                    // adjustment with a positive movement; everything else, including a balance
                    // adjustment of zero or less, counts as expense. Each amount is multiplied by
                    // its currency's exchange rate and taken as absolute, e.g. a movement of -50
                    // at rate 2 adds 100 to the expense total.
                    if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() > 0.0d)) {
                        this.totalIncome += Math.abs(transaction.getMovementAmount() * exchangeRateDao.getExchangeByCurrencyCode(transaction.getCurrencyCode()));
                    } else {
                        this.totalExpense += Math.abs(transaction.getMovementAmount() * exchangeRateDao.getExchangeByCurrencyCode(transaction.getCurrencyCode()));
                    }
                }
                EventReportTotalAccumulation totalAccumulation = new EventReportTotalAccumulation("", null);
                totalAccumulation.setSumExpenseAmount(this.totalExpense);
                totalAccumulation.setSumIncomeAmount(this.totalIncome);
                listEvent.add(totalAccumulation);
                // With three y letters SimpleDateFormat still prints the full year, so 15 March
                // 2024 becomes the integer 20240315, a key that changes only when the calendar day
                // changes.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
                // Starting both keys at 0 makes the first transaction on each side open a date
                // header. Headers mark runs of equal dates in query order, so a date that
                // reappears after a different date gets another header.
                int iPreviousDateIncome = 0;
                int iPreviousDateExpense = 0;
                for (int i = 0; i < listTransactionEvent.size(); i++) {
                    // This test matches the one used for the totals above, so each transaction is
                    // listed on the same side it was summed on.
                    if (listTransactionEvent.get(i).getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() || (listTransactionEvent.get(i).getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && listTransactionEvent.get(i).getMovementAmount() > 0.0d)) {
                        EventReportTransaction transactionEvent = new EventReportTransaction();
                        transactionEvent.setTransaction(listTransactionEvent.get(i));
                        int iCurrentDate = Integer.parseInt(simpleDateFormat.format(listTransactionEvent.get(i).getTransactionDate()));
                        if (iPreviousDateIncome != iCurrentDate) {
                            EventReportGroupTransaction group = new EventReportGroupTransaction();
                            group.setDate(listTransactionEvent.get(i).getTransactionDate());
                            listIncome.add(group);
                            iPreviousDateIncome = iCurrentDate;
                        }
                        listIncome.add(transactionEvent);
                    } else {
                        EventReportTransaction transactionEvent = new EventReportTransaction();
                        transactionEvent.setTransaction(listTransactionEvent.get(i));
                        int iCurrentDate = Integer.parseInt(simpleDateFormat.format(listTransactionEvent.get(i).getTransactionDate()));
                        if (iPreviousDateExpense != iCurrentDate) {
                            EventReportGroupTransaction group = new EventReportGroupTransaction();
                            group.setDate(listTransactionEvent.get(i).getTransactionDate());
                            listExpense.add(group);
                            iPreviousDateExpense = iCurrentDate;
                        }
                        listExpense.add(transactionEvent);
                    }
                }
                // Each section is added only when its total is above zero, expense before income,
                // and carries its grouped rows with the amount in the user's currency.
                if (this.totalExpense > 0.0d) {
                    EventReportTotalExpenseInCome expenseTotal = new EventReportTotalExpenseInCome("", listExpense);
                    expenseTotal.setIncomeExpenseCategoryName(this.contextRef.get().getResources().getString(R.string.common_total_expense_event));
                    expenseTotal.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
                    expenseTotal.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                    expenseTotal.setMovementAmount(this.totalExpense);
                    expenseTotal.setCurrencyCode(UserSettings.getCurrencyCode());
                    expenseTotal.setCurrencySymbol(UserSettings.getCurrencySymbol());
                    expenseTotal.setViewType(CommonEnum.ReportViewType.VIEW_TYPE_TOTAL_EXPENSE.getValue());
                    listEvent.add(expenseTotal);
                }
                if (this.totalIncome > 0.0d) {
                    EventReportTotalExpenseInCome incomeTotal = new EventReportTotalExpenseInCome("", listIncome);
                    incomeTotal.setIncomeExpenseCategoryName(this.contextRef.get().getResources().getString(R.string.common_total_income_event));
                    incomeTotal.setMovementAmount(this.totalIncome);
                    incomeTotal.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.INCOME.getValue());
                    incomeTotal.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                    incomeTotal.setCurrencyCode(UserSettings.getCurrencyCode());
                    incomeTotal.setCurrencySymbol(UserSettings.getCurrencySymbol());
                    incomeTotal.setViewType(CommonEnum.ReportViewType.VIEW_TYPE_TOTAL_INCOME.getValue());
                    listEvent.add(incomeTotal);
                }
                // The closing separator is added only when at least one transaction was found.
                listEvent.add(new SeparatorItem("", null));
            }
            return listEvent;
        }

        @Override
        public void onPostExecute(ArrayList<EventReportEntityBase> listEvent) {
            super.onPostExecute(listEvent);
            // With a null callback the rows and totals are not delivered anywhere.
            if (this.callback != null) {
                this.callback.onEventDetailLoaded(listEvent, this.totalIncome, this.totalExpense);
            }
        }
    }

    /**
     * Renames an event through the DAO, passing both flags on unchanged, then on success updates
     * the cached event name, notifies the callback and starts a sync.
     */
    public static class SaveEventTask extends AsyncTask<Void, Void, Boolean> {
        public WeakReference<EventCallback> callbackRef;
        public WeakReference<Context> contextRef;
        public boolean inProcess;
        public boolean includeCompleted;
        public String newEventName;
        public String oldEventName;

        public SaveEventTask(String oldEventName2, String newEventName2, boolean inProcess2, boolean includeCompleted2, EventCallback callback, Context activity) {
            this.oldEventName = oldEventName2;
            this.newEventName = newEventName2;
            this.inProcess = inProcess2;
            this.includeCompleted = includeCompleted2;
            this.callbackRef = new WeakReference<>(callback);
            this.contextRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            return new TransactionDao(this.contextRef.get()).updateEventName(this.oldEventName, this.newEventName, this.includeCompleted, this.inProcess);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (result.booleanValue()) {
                    // If the cached EventName setting still holds the old name it is switched to
                    // the new one, so the stored setting keeps pointing at the renamed event.
                    String eventName = SettingsCache.getInstance().getString("EventName");
                    if (!CommonUtils.isNullOrEmpty(eventName) && eventName.equals(this.oldEventName)) {
                        SettingsCache.getInstance().saveString("EventName", this.newEventName);
                    }
                    if (this.callbackRef.get() != null) {
                        this.callbackRef.get().onEventSaved(this.newEventName);
                    }
                    SynchronizeDataController.getInstance(this.contextRef.get()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                    return;
                }
                // A false result from the DAO is shown to the user as the event-already-exists
                // message.
                CommonUtils.showToastError(this.contextRef.get(), this.contextRef.get().getString(R.string.common_msg_event_exists));
            } catch (Exception exx) {
                // Exceptions here are only logged; the user sees no message.
                CommonUtils.logException(exx, "ReportEventModel  onPostExecute");
            }
        }
    }

    /**
     * Returns the export URL, or an empty string if building it throws.
     */
    public final String buildExportUrl(ExportParamater exportModel) {
        String toDate;
        String res = "";
        try {
            Uri.Builder builderUri = new Uri.Builder();
            String dateFrom = CommonUtils.formatEnglishDateTime(exportModel.getFromDate());
            // Calendar field 5 is the day of month, so one day is added to the to-date; for
            // example an end date of 31 January is sent as 1 February. A to-date at the maximum
            // date sends an empty todate parameter instead.
            if (CommonUtils.compareDates(exportModel.getToDate(), CommonUtils.getMaxDate()) < 0) {
                Calendar c = Calendar.getInstance();
                c.setTime(exportModel.getToDate());
                c.add(5, 1);
                toDate = CommonUtils.formatEnglishDateTime(c.getTime());
            } else {
                toDate = "";
            }
            // The query carries the user id, both dates, file type, event name, a fixed appVersion
            // of 1 and the export type.
            builderUri.scheme("https").encodedAuthority(ApiConstants.host).appendPath("ExportEventReport").appendQueryParameter("userId", UserSettings.getUserId()).appendQueryParameter("fromdate", dateFrom).appendQueryParameter("todate", toDate).appendQueryParameter("outputfiletype", Integer.toString(exportModel.getFileType())).appendQueryParameter("eventName", exportModel.eventName).appendQueryParameter("appVersion", Integer.toString(1)).appendQueryParameter("eventexporttype", Integer.toString(exportModel.getExportType()));
            res = builderUri.build().toString();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SettingExportData builderUri");
        }
        return res;
    }

    public void deleteEvent(EventReportEntity event, EventCallback callback) {
        try {
            // Only errors raised while starting the task are caught here; failures inside the task
            // are handled by the task itself.
            new DeleteEventTask(event, callback, this.context).execute(new Void[0]);
        } catch (Exception exx) {
            CommonUtils.logException(exx, "ReportEventModel  deleteEvent");
        }
    }

    public void loadEventDetail(Date fromDate, Date toDate, String eventName, EventDetailCallback callback) {
        try {
            new LoadEventDetailTask(fromDate, toDate, eventName, callback, this.context).execute(new String[0]);
        } catch (Exception e) {
            Exception exx = e;
            CommonUtils.logException(exx, "ReportEventModel  doLoadEventDetail");
        }
    }

    /**
     * Returns the events for the chosen state without those whose income and expense sums are both
     * zero, or null if the query returns null or throws.
     */
    public List<EventReportEntity> loadEventList(boolean isInProcess) {
        try {
            SqliteReport sqliteDBHelper = new SqliteReport(this.context);
            ArrayList<EventReportEntity> listEvent = null;
            if (isInProcess) {
                listEvent = sqliteDBHelper.getEventReports(true);
            } else {
                listEvent = sqliteDBHelper.getEventReports(false);
            }
            if (listEvent != null && listEvent.size() > 0) {
                // Drop events without any income or expense amount
                for (int i = 0; i < listEvent.size(); i++) {
                    if (listEvent.get(i).getSumExpenseAmount() == 0.0d && listEvent.get(i).getSumIncomeAmount() == 0.0d) {
                        listEvent.remove(listEvent.get(i));
                        // Stepping i back after a removal rechecks the element that shifted into
                        // index i; with zero-amount events at 0 and 1, removing index 0 sets i to
                        // -1, the loop raises it to 0 and the former second event is tested.
                        i--;
                    }
                }
            }
            return listEvent;
        } catch (Exception e) {
            Exception exx = e;
            CommonUtils.logException(exx, "ReportEventModel  doLoadListEventProcess");
            return null;
        }
    }

    public void exportOnServer(ExportParamater exportModel, ExportCallback callbackResult) {
        // The URL is built on the calling thread before the task starts and is passed as the
        // task's only parameter.
        new ExportTask(exportModel, callbackResult, this.context).execute(new String[]{buildExportUrl(exportModel)});
    }

    public void saveEvent(String oldEventName, String newEventName, boolean inProcess, boolean includeCompleted, EventCallback callback) {
        new SaveEventTask(oldEventName, newEventName, inProcess, includeCompleted, callback, this.context).execute(new Void[0]);
    }
}
