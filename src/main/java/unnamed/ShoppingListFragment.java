/*
 * Shows the user's shopping lists in a recycler list with an empty placeholder, and lets the user
 * add, rename, delete and open lists. User actions go to the presenter built by createPresenter,
 * which answers through the show and success/failure callbacks, several of which reload through
 * loadData. Reloads also come from two local broadcasts registered in initViews, from
 * ItemStateEvent posts on EventBus, and from pull-to-refresh. Most handlers catch any exception
 * and log it through CommonUtils instead of letting it escape.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.ShoppingList;

import java.util.List;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.listshopping.AddList.ShoppingListAddActivity;
import v2.mvp.ui.listshopping.listshoppingitem.editShoppingItem.itemshopping.ShoppingItemActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class ShoppingListFragment extends BaseListFragment<ShoppingList, ShoppingListListener> implements ShoppingListScreenView, ShoppingListAdapter.ItemListener, View.OnClickListener {
    /**
     * Set in initViews. Before that, the visibility changes in showShoppingLists and showEmptyView
     * throw, and the exception is caught and logged.
     */
    public RelativeLayout emptyLayout;
    /**
     * Reloads on the data-changed broadcast by calling the no-argument loadData.
     */
    public BroadcastReceiver shoppingListChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ShoppingListFragment.this.loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListFrom LocalBroadcast_ShoppingListChanged");
            }
        }
    };
    /**
     * Reacts to the detail-changed broadcast and reaches loadData through reloadFrom, passing an
     * empty flag array.
     */
    public BroadcastReceiver shoppingListDetailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ShoppingListFragment.reloadFrom(ShoppingListFragment.this, new boolean[0]);
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListFrom LocalBroadcast_ShoppingListChanged");
            }
        }
    };

    /**
     * Static bridges (reloadFrom, saveNameFrom, deleteFrom) let the anonymous listeners reach
     * instance methods through an explicit fragment reference.
     */
    public static void reloadFrom(ShoppingListFragment shoppingListFragment, boolean[] flags) {
        shoppingListFragment.loadData(flags);
    }

    public static void saveNameFrom(ShoppingListFragment shoppingListFragment, ShoppingList shoppingList, String str) {
        shoppingListFragment.saveShoppingListName(shoppingList, str);
    }

    /**
     * A new name equal to the old one ignoring case is skipped, so a change of letter case alone
     * is never saved. Otherwise the list object is changed in place before the presenter saves it.
     * A null current name throws, and the exception is logged.
     */
    public final void saveShoppingListName(ShoppingList shoppingList, String str) {
        try {
            if (shoppingList.getShoppingListName().equalsIgnoreCase(str)) {
                return;
            }
            shoppingList.setShoppingListName(str);
            presenter.onShoppingListAdded(shoppingList);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  doSaveNameShoppingList");
        }
    }

    public static void deleteFrom(ShoppingListFragment shoppingListFragment, ShoppingList shoppingList) {
        shoppingListFragment.deleteShoppingList(shoppingList);
    }

    /**
     * Asks for no confirmation. onDeleteItemShopping confirms first and calls this only from the
     * positive button.
     */
    public final void deleteShoppingList(ShoppingList shoppingList) {
        presenter.onShoppingListRemoved(shoppingList);
    }

    /**
     * Reached from the floating add button through onClick.
     */
    public final void openAddShoppingList() {
        startActivity(new Intent(getActivity(), ShoppingListAddActivity.class));
    }

    @Override
    public void onSaveShoppingListFailed() {
        refreshLayout.setRefreshing(false);
        CommonUtils.showToastError(getActivity(), getResources().getString(R.string.shopping_list_save_failed));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_shopping;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void showShoppingLists(List<ShoppingList> list) {
        try {
            refreshLayout.setRefreshing(false);
            // The list is shown and the empty placeholder hidden.
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            showData(list);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  getListShoppingSuccess");
        }
    }

    public void showData(List<ShoppingList> list) {
        afterLoadedDataSuccess(list);
    }

    @Override
    public void onItemClick(ShoppingList shoppingList, int i) {
        try {
            Intent intent = new Intent(getActivity(), ShoppingItemActivity.class);
            intent.putExtra("Key_ShoppingListName", shoppingList.getShoppingListName());
            intent.putExtra("Key_ShoppingListID", shoppingList.getShoppingListID());
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  showFormDetail");
        }
    }

    @Override
    public void fetchData() {
        presenter.onListChanged();
    }

    @Override
    public BaseRecyclerAdapter<ShoppingList> createAdapter() {
        return new ShoppingListAdapter(getContext(), this, getFragmentManager());
    }

    @Override
    public void showEmptyView() {
        try {
            isLoading = false;
            refreshLayout.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  getListShoppingListFailed");
        }
    }

    @Override
    public void onEditItemShopping(final ShoppingList shoppingList) {
        try {
            TextInputDialog.newInstance(getString(R.string.update), getString(R.string.text_cancel), shoppingList.getShoppingListName(), new TextInputDialog.TextInputListener() {
                @Override
                public void onConfirmed(DialogInterface dialogInterface, String str) {
                    ShoppingListFragment.saveNameFrom(ShoppingListFragment.this, shoppingList, str);
                    dialogInterface.dismiss();
                }

                @Override
                public void onExtraClicked(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            }, false).show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  onEditItemShopping");
        }
    }

    @Override
    public void onDeleteItemShopping(final ShoppingList shoppingList) {
        try {
            String message = getResources().getString(2131889408);
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{2130970114});
            // For example, a color of 0xFF336699 becomes #336699 once the alpha is masked off
            // below. If the attribute is unset, getColor returns the default -1, which gives
            // #FFFFFF.
            int color = typedArray.getColor(0, -1);
            typedArray.recycle();
            // The message text is colored white by default; swap in the theme color
            ConfirmDialog.newInstanceWithButtons(String.format(message.replace("#ffffff", String.format("#%06X", Integer.valueOf(color & 0xffffff))),
                    shoppingList.getShoppingListName()), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "ShoppingListFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                        // The dialog is dismissed before deletion; the outcome arrives later
                        // through onDeleteShoppingListSuccess or onDeleteShoppingListFailed.
                        ShoppingListFragment.deleteFrom(ShoppingListFragment.this, shoppingList);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "ShoppingListFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {
                }
            }, 2131886858, 2131886520).show(getChildFragmentManager(), ShoppingListFragment.class.getSimpleName());
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  onDeleteItemShopping");
        }
    }

    @Override
    public void onDeleteShoppingListSuccess() {
        try {
            loadData();
            CommonUtils.showToastSuccess(getActivity(), getResources().getString(R.string.delete_success));
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  doDeleteSuccess");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_add_ledger) {
            openAddShoppingList();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister call in onDestroy, so a view rebuilt from the back stack keeps it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        try {
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(this.shoppingListChangedReceiver);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(this.shoppingListDetailReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFrom onDestroy");
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ShoppingItemActivity.ItemStateEvent event) {
        if (event.enabled) {
            loadData();
        }
    }

    @Override
    public void initViews(View view) {
        try {
            CustomToolbarV2 customToolbarV2 = view.findViewById(R.id.toolbar);
            // The button keeps its space in the toolbar.
            customToolbarV2.getRightButton().setVisibility(View.INVISIBLE);
            this.emptyLayout = view.findViewById(R.id.emptyLayout);
            FloatingActionButton floatingActionButton = view.findViewById(R.id.fab_add_ledger);
            customToolbarV2.setOnclickLeftButton(this);
            customToolbarV2.setOnclickRightButton(this);
            floatingActionButton.setOnClickListener(this);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(this.shoppingListChangedReceiver, new IntentFilter("LocalBroadcast_ShoppingListDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(this.shoppingListDetailReceiver, new IntentFilter("LocalBroadcast_ShoppingListDetailDataChanged"));
            refreshLayout.setOnRefreshListener(this::loadData);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  fragmentGettingStarted");
        }
    }

    @Override
    public ShoppingListListener createPresenter() {
        return new ShoppingListScreenPresenter(this);
    }

    @Override
    public void onDeleteShoppingListFailed() {
        try {
            CommonUtils.showToastError(getActivity(), getResources().getString(R.string.common_delete_failed));
            loadData();
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  doDeleFailed");
        }
    }

    @Override
    public void onSaveShoppingListSuccess() {
        try {
            loadData();
            SynchronizeDataController.getInstance(getActivity()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), false);
            CommonUtils.showToastSuccess(getActivity(), getResources().getString(R.string.save_success));
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListFragment  doSaveSuccess");
        }
    }
}
