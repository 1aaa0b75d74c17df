/*
 * Row holder for view type 4 that shows a clear-trash button and, on a tap, asks the listener to
 * clear the trash; the bound item's data is not displayed.
 */
package v2.mvp.ui.transaction.transactiontrash;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

import v2.mvp.customview.CustomTextView;

import vn.com.cyretro.misafinancialbook.R;

public class TrashViewHolder extends BaseViewHolder<ListItem> {
	public CustomTextView clearTrashButton;
	public Context context;
	public TransactionTrashAdapter.TrashClickListener listener;

	public TrashViewHolder(Context context, View itemView, TransactionTrashAdapter.TrashClickListener listener) {
		super(itemView);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void findViews(View view) {
		try {
			// A missing view leaves clearTrashButton null, and a view of another type throws
			// ClassCastException, which is logged.
			this.clearTrashButton = (CustomTextView) ((view.findViewById(R.id.clearTrashButton)));
		} catch (Exception e) {
			CommonUtils.logException(e, "TransactionHistoryHolder  findViewByID");
		}

	}

	@Override
	public void bindData(ListItem item, int position)
	{
		try {
			// The click handler is set again on every bind; item and position are not used.
			clearTrashButton.setOnClickListener(view -> onTrashClicked(view));

		} catch (Exception e) {
			CommonUtils.logException(e, "TransactionHistoryHolder  binData");
		}
	}

	private void onTrashClicked(View view)
	{
		try {
			// With a null listener, a tap does nothing.
			if(listener!=null)
				listener.onClearAllRequested();
		} catch (Exception e) {
			CommonUtils.logException(e, "TrashHolder  binData");
		}

	}
}
