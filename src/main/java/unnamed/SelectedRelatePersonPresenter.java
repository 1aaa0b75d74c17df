/*
 * Presenter that checks, off the calling thread, whether a selected owner code is absent from the
 * current list, and reports the result to its view as a flag. onSelectionChanged starts a new
 * thread for every call. That thread runs LoadDataRunnable, which asks the model to check the code
 * and passes the boolean result through a callback to the view's onFlagChanged.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;

public class SelectedRelatePersonPresenter extends BasePresenter<OnFlagChangeListener, NameListModel>
        implements OnSelectionListener {

    public SelectedRelatePersonPresenter(OnFlagChangeListener view) {
        super(view);
    }

    @Override
    public NameListModel createModel() {
        return new NameListModel();
    }


    @Override
    public boolean onSelectionChanged(String codeOfOwner, int type, boolean isDetail) {
        try {
            // The view is read only when the callback fires. The callback runs on whatever thread
            // the model calls it from, which may be the worker thread.
            Runnable myRunnable = new LoadDataRunnable(model, codeOfOwner, type, isDetail, new BooleanCallback() {
                @Override
                public void onResult(final boolean isTrue) {
                    OnFlagChangeListener listener = view;
                    listener.onFlagChanged(isTrue);
                }
            });
            Thread thread = new Thread(myRunnable);
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedRelatePersonPresenter isHasValueInOtherList");
        }
        // Always false, since the result is not known yet. Callers get the actual answer only
        // through onFlagChanged.
        return false;
    }

    /**
     * Carries the check's arguments to the worker thread. Errors thrown by the model are logged,
     * and the callback may then never fire.
     */
    public static class LoadDataRunnable implements Runnable {
        public String codeOfOwner;
        public int type;
        public boolean isDetail;
        public NameListModel model;
        public final BooleanCallback callback;

        public LoadDataRunnable(NameListModel model,
                                String codeOfOwner, int type, boolean isDetail, BooleanCallback callback) {
            this.callback = callback;
            this.codeOfOwner = codeOfOwner;
            this.type = type;
            this.isDetail = isDetail;
            this.model = model;
        }

        @Override
        public void run() {
            try {
                this.model.checkNotInCurrentList(this.codeOfOwner, this.type, this.isDetail, this.callback);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableloadDataCurrentFinal run");
            }
        }
    }

}
