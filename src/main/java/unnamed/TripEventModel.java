/*
 * Reads trip events and their transactions from EventMemberRepository, and saves a transaction
 * together with its members and related transactions. Each repository call is wrapped so that an
 * exception is logged and a default (null, an empty list or false) is returned instead. A
 * transaction carrying an image bitmap goes through ImageUploadTask, which uploads the image in
 * the background and inserts the transaction afterwards on the main thread. Otherwise the insert
 * runs at once on the calling thread, and in both cases the result reaches the optional
 * UploadCallback.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;

import java.util.ArrayList;
import java.util.List;
import vn.com.cyretro.misafinancialbook.R;

public class TripEventModel extends BaseModel {

    /**
     * Created from the inherited context while the instance is constructed, after the superclass
     * constructor has run.
     */
    public EventMemberRepository repository = new EventMemberRepository(context);


    public Event getEventById(String keyword) {
        Event event = null;
        try {
            event = repository.getEventById(keyword);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventModel getDetailTripEventById");
        }
        return event;
    }

    public List<EventTransaction> getEventTransactions(String relationId) {
        // Starts empty, so a lookup that throws gives the caller an empty list rather than null.
        List<EventTransaction> eventTransactions = new ArrayList<>();
        try {
            eventTransactions = repository.getRelatedTransactions(relationId);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventModel getListEventTransactionByRelationID");
        }
        return eventTransactions;
    }

    public boolean insertTransaction(EventTransaction transaction, List<Member> members, List<EventTransaction> transactions) {
        boolean result = false;
        try {
            result = repository.saveTransactionWithDetails(transaction, members, transactions);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventModel insertEventTransaction");

        }
        return result;
    }

    /**
     * callback may be null. The direct path reports the insert result before returning, while the
     * image path returns before the insert happens. An exception from starting the task or from
     * the callback is only logged, and the callback may then never be called.
     */
    public void saveTransaction(EventTransaction transaction,  List<Member>members, List<EventTransaction> transactions, UploadCallback callback) {
        try {
            if (transaction.getImageAttachBitmap() != null) {
                new ImageUploadTask(transaction, members, transactions, callback).execute();
            } else {
                boolean result = insertTransaction(transaction, members, transactions);
                if (callback != null) {
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventModel insertEventTransaction");
        }
    }

    public class ImageUploadTask extends AsyncTask<Void, Void, ImageUploadResult> {
        public EventTransaction transaction;
        public List<Member> members;
        public List<EventTransaction> transactions;
        public UploadCallback callback;
        public final LoadingDialog progressDialog = new LoadingDialog(context);

        public ImageUploadTask(EventTransaction transaction, List<Member> members,List<EventTransaction> transactions, UploadCallback callback) {
            this.transaction = transaction;
            this.members = members;
            this.transactions = transactions;
            this.callback = callback;
        }

        /**
         * Runs off the main thread and sends the attached bitmap with the current user id and the
         * ImageAttach source value.
         */
        @Override
        public ImageUploadResult doInBackground(Void... params) {
            //upload ảnh hóa đơn lên server
            ImageUploadResult result = new ImageUploader().uploadImage(UserSettings.getUserId(),
                    transaction.getImageAttachBitmap(), CommonEnum.ImageSource.ImageAttach.getValue());
            return result;
        }

        @Override
        public void onPostExecute(ImageUploadResult result) {
            // A non-null result whose message equals "Success" in any letter case stores the
            // returned name on the transaction; a null message throws into the catch. On any
            // failure the dialog is dismissed and the transaction is still inserted, just without
            // an image name.
            try {
                // kiểm tra kết quả upload ảnh
                if (result != null
                        && result.getResultMessage().equalsIgnoreCase("Success")) {

                    String imageURL = result.getImageAttachName();
                    transaction.setImageAttachName(imageURL);

                } else {
                    CommonUtils.showToastError(context, context.getString(R.string.finance_upload_image_error));
                }
                progressDialog.dismiss();
            } catch (Exception ex) {
                progressDialog.dismiss();
                CommonUtils.logException(ex, "UploadImageAsyncTask");
            }
            boolean inserted = insertTransaction(transaction, members, transactions);
            if (callback != null) {
                if (inserted) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }

        /**
         * Runs on the main thread before the upload; since the dialog cannot be cancelled, it
         * stays up until onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Reports only whether the database insert succeeded; an upload failure on its own does not
     * lead to onFailure.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }
}
