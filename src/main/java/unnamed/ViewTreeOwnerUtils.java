package unnamed;

import android.view.View;

public final class ViewTreeOwnerUtils {

    //Sets the ViewModelStoreOwner for a given View.
    public static final void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        // A keyed tag leaves the view's plain setTag value untouched.
        view.setTag(R.id.view_tree_view_model_store_owner, owner);
    }

}
