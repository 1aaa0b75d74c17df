/*
 * Template base for untitled dialogs: onCreate inflates the subclass layout, binds views with
 * ButterKnife, sizes the window to the subclass width and wrapped height, then calls initViews
 * before loadData.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

public abstract class BaseDialog extends Dialog {
    public Context context;


    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, since Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());

        ButterKnife.bind(this);
        if (getWindow() != null) {
            getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
        loadData();
    }

    public abstract void initViews();

    public abstract int getLayoutResId();

    public abstract void loadData();

    public String getString(int id) {
        return getContext().getString(id);
    }

    public abstract int getDialogWidth();
}
