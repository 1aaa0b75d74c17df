/*
 * Shows a paged list of notifications with swipe-to-refresh and routes a tapped notification to
 * the screen or action its type selects. Pages are keyed by lastDate: fetchData passes the current
 * lastDate and the loadingMore flag to the presenter. Results arriving through showNotifications
 * move to the UI thread and are merged into items by onDataLoaded. A lastDate equal to
 * CommonUtils.getMaxDate() means no page is loaded yet, so a refresh or a successful share-code
 * confirmation resets it and the next non-empty result replaces the list. Scrolling near the end
 * appends a loading row and requests the next page, guarded by loading and noMoreData.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.LoadMoreNotification;
import com.cyretro.finance.model.NoDataNotification;
import com.cyretro.finance.model.NotificationBody;
import com.cyretro.finance.model.NotificationItem;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.service.MembershipService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.customwebview.CustomPopupWebView;
import v2.mvp.ui.account.shareaccount.historyrecord.HistoryTransactionShareFragment;
import v2.mvp.ui.account.shareaccount.listaccountpending.ListAccountPendingActivity;
import v2.mvp.ui.coin.confirmsharingcode.EnterSharingCodeActivity;
import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.loanonline.LoanOnlineActivity;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

public class NotificationFragment extends BaseListFragment<ListItem, NotificationPresenter>
		implements NotificationView
{
	public SwipeRefreshLayout refreshLayout4;
	public List<ListItem> items;
	/**
	 * True while a load-more request is in flight; the scroll listener returns early while it is
	 * set, and onDataLoaded clears it.
	 */
	public boolean loading;
	/**
	 * Also used as the look-ahead distance in the scroll trigger, not only as a page size.
	 */
	public int pageSize = 10;
	/**
	 * Paging cursor; the max date means first page, which onDataLoaded checks to decide between
	 * replacing and appending.
	 */
	public Date lastDate = CommonUtils.getMaxDate();
	/**
	 * Starts true so scrolling cannot request more until a first non-empty page has arrived.
	 */
	public boolean noMoreData = true;
	public boolean loadingMore = false;

	/**
	 * Placeholder row added by onDataLoaded when the list would otherwise be empty.
	 */
	public NoDataNotification emptyNotification;

	/**
	 * Loading row appended by the scroll listener and removed by onDataLoaded when a page or an
	 * empty result arrives.
	 */
	public LoadMoreNotification loadMoreNotification;
	/**
	 * new instance
	 */
	public static NotificationFragment newInstance()
	{
		return new NotificationFragment();
	}

	/**
	 * Resetting both the cursor and noMoreData makes the next non-empty result clear items instead
	 * of appending, and blocks load-more until it arrives.
	 */
	private void refreshData()
	{
		try
		{
			this.noMoreData = true;
			this.lastDate = CommonUtils.getMaxDate();
			fetchData();
		}
		catch (Exception e)
		{
			CommonUtils.logException(e, "NotificationActivity activityGettingStarted");
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fragment_notification;
	}

	@Override
	public String getScreenName()
	{
		return FragmentConstants.notificationList;
	}

	@Override
	public BaseRecyclerAdapter<ListItem> createAdapter()
	{
		return new NotificationAdapter(getContext());
	}

	@Override
	public NotificationPresenter createPresenter()
	{
		return new NotificationPresenterImpl(this);
	}

	@Override
	public void initViews(View view)
	{
		try
		{
			refreshLayout4 = view.findViewById(R.id.refreshLayout4);
			CommonUtils.setRefreshColors(refreshLayout4);
			// The spinner is shown at once for the first load; onDataLoaded turns it off.
			refreshLayout4.setRefreshing(true);
			refreshLayout4.setOnRefreshListener(() -> {
				NotificationFragment.this.refreshData();
			});
			// The same list instance is handed to the adapter on every afterLoadedDataSuccess
			// call, so it is changed in place and never replaced.
			items = new ArrayList<>();
			emptyNotification = new NoDataNotification();
			loadMoreNotification = new LoadMoreNotification();
			if(getArguments() != null)
			{
				getArguments().getString(AppConstants.screenKey);
			}

		}
		catch (Exception e)
		{
			CommonUtils.logException(e, "NotificationFragment fragmentGettingStarted");
		}
	}

	/**
	 * Hien thi dialog xac nhan nhan ma gioi thieu
	 *
	 * @param triggerName
	 * @param coin
	 * @param shareCode
	 */
	public final void showConfirmInviteDialog(final String triggerName, final int coin, final String shareCode, final int notificationType)
	{
		try
		{
			// Returns silently when the fragment is detached or hidden, since the dialog needs a
			// live context.
			if (getContext() == null || !isVisible()) return;
			InviteDialog dialog = new InviteDialog(getContext(), getActivity(), new InviteDialog.Listener()
			{
				// Confirmation runs ConfirmCodeToEarnCoinTask, so the network call happens off the
				// UI thread; cancelling does nothing.
				@Override
				public void onConfirm()
				{
					// confirm invite
					new ConfirmCodeToEarnCoinTask(triggerName, coin, shareCode, notificationType).execute();

				}

				@Override
				public void onCancel()
				{

				}
			});
			dialog.setMessage(String.format(getString(R.string.dialog_confirm_invite_desc), triggerName));
			dialog.show();
		}
		catch (Exception e)
		{
			CommonUtils.logException(e, "NotificationFragment showDialogConfirmInvite");
		}
	}

	@Override
	public void onItemClick(ListItem item, int position)
	{
		try
		{
			NotificationItem notificationItem = (NotificationItem) item;
			if (notificationItem == null) return;
			NotificationBody notificationBody;
			// The row is marked read locally, reported to the presenter and redrawn before the
			// switch, so the read state is shown whichever branch follows.
			notificationItem.setHadread(true);
			presenter.markAsRead(notificationItem.getNotificationID());
			adapter.notifyItemChanged(position);
			int notificationType = notificationItem.getNotificationType();
			final CommonEnum.PushNotificationType setItemType = CommonEnum.PushNotificationType
					.getItemType(notificationType);
			switch (setItemType)
			{
				case ReminderDay1_FIRST:
					if (getActivity() != null)
						((MainTabActivity) getActivity()).gotoTabByTag("AddTransaction");
					break;
				case ReminderDay3_FIRST:
					if (getActivity() != null)
						((MainTabActivity) getActivity()).gotoTabByTag("DashBoard");
					break;
				case ReminderDay1_SECOND:
				case ReminderDay2_SECOND:
				case ReminderDay3_SECOND:
				case ReminderDay4_SECOND:
				case ReminderDay5_SECOND:
				case ReminderDay4_FIRST:
				case ReminderDay5_FIRST:
				case ReminderDay2_FIRST:
				// These types carry a JSON body; a web popup opens only when its URL is non-empty,
				// otherwise the tap just marks the item read.
				case Admin_OpenWeb:
					NotificationBody notificationAdmin = new Gson().fromJson(notificationItem.getBody(),
							NotificationBody.class);
					if (!TextUtils.isEmpty(notificationAdmin.getURL()))
					{
						new CustomPopupWebView().openUrl(getActivity(),
								notificationAdmin.getURL(), getScreenName());

					}
					break;
				// Needs a network connection; the invite dialog appears only when the parsed body
				// has a trigger name, and the notification type is passed on so the task can
				// delete notifications of that type after success.
				case ShareCode:
					if (CommonUtils.isNetworkConnected())
					{
						notificationBody = new Gson().fromJson(notificationItem.getBody(), NotificationBody.class);
						if (!CommonUtils.isNullOrEmpty(notificationBody.getTriggerName()))
						{
							showConfirmInviteDialog(notificationBody.getTriggerName(), notificationBody.getCoin(), notificationBody.getShareCode(), notificationType);
						}

					}
					else
					{
						CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.warning_not_connect_network));
					}

					break;
				case ConfirmShareCode:
				case RegisterSuccess:
				case InviteRewardBonusCoin:
					if (CommonUtils.isNetworkConnected())
					{
						CommonUtils.gotoActivity(getActivity(), MyCoinActivityV2.class);
					}
					else
					{
						CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.warning_not_connect_network));
					}
					break;
				case NotificationReminder:
					if (CommonUtils.isNetworkConnected())
					{
						// The share-code entry screen opens only for users who have not confirmed
						// a share code yet.
						if(!UserSettings.getUser().getUserInfo().isConfirmShareCode())
						{
							CommonUtils.gotoActivity(getActivity(), EnterSharingCodeActivity.class);
						}
					}
					else
					{
						CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.warning_not_connect_network));
					}
					break;
				case NotificationShareAccount:
					openShareAccountHistory(notificationItem);
					break;
				case NotifiVayMuon:
					if (CommonUtils.isNetworkConnected())
					{
						notificationBody = new Gson().fromJson(notificationItem.getBody(), NotificationBody.class);
						if (!CommonUtils.isNullOrEmpty(notificationBody.getTriggerName()))
						{
							openVayMuonWeb(notificationBody);
						}
					}else {
						CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.warning_not_connect_network));
					}
					break;
				case ShareAccount:
					if(getActivity() != null)
					{
						CommonUtils.gotoActivity(getActivity(), ListAccountPendingActivity.class);
					}
					break;
				default:
					break;

			}

		}
		catch (Exception e)
		{
			CommonUtils.logException(e, "NotificationActivity showFormDetail");
		}
	}

	/**
	 * Serializes the body back to JSON and passes it to LoanOnlineActivity under the
	 * KEY_WEB_VAYMUON extra; a null body does nothing.
	 */
	public final void openVayMuonWeb(NotificationBody notificationBody)
	{
		if(notificationBody != null)
		{
			// Mở màn hình webview vay mượn
			try
			{
				Intent intent = new Intent(getActivity(), LoanOnlineActivity.class);
				intent.putExtra("KEY_WEB_VAYMUON", new Gson().toJson(notificationBody));
				startActivity(intent);
			}
			catch (Exception ex)
			{
				CommonUtils.logException(ex, "MainTabActivity gotToWebVayMuon");
			}
		}
	}

	@Override
	public void setupToolbar(CustomToolbarV2 toolbar)
	{
		super.setupToolbar(toolbar);
		toolbar.setOnClickListener(this::onToolbarClick);
		toolbar.setLayoutCenterVisible(false);
	}

	private void onToolbarClick(View p1)
	{
		onBack();
	}

	/**
	 * Work is moved to the UI thread because onDataLoaded touches views; if the fragment has no
	 * activity the page is dropped.
	 */
	@Override
	public void showNotifications(List<NotificationItem> notifications, Date lastDate)
	{
		try
		{
			if(getActivity() != null)
			{
				getActivity().runOnUiThread(()->{
					NotificationFragment.this.onDataLoaded(notifications, lastDate);
				});
			}
		}
		catch (Exception e)
		{
			CommonUtils.logException(e, "NotificationActivity loadDatasuccess");
		}
	}

	/**
	 * Example: after a refresh lastDate is the max date, so a page of 10 replaces items and
	 * lastDate becomes the page's date; a later page of 10 is appended, giving 20; an empty page
	 * sets noMoreData and keeps the 20.
	 */
	private void onDataLoaded(List<NotificationItem> notifications, Date lastDate)
	{
		try
		{
			this.refreshLayout4.setRefreshing(false);
			this.loading = false;
			if(notifications == null || notifications.size() <= 0)
			{ // het data
				noMoreData = true;
			}
			else
			{
				// Clearing also removes the empty placeholder left by an earlier empty result.
				if(CommonUtils.compareDates(this.lastDate, CommonUtils.getMaxDate()) == 0)
				{ // load lan dau tien
					items.clear();
				}
				noMoreData = false; // con data de load tiep
				this.lastDate = lastDate;
				items.addAll(notifications);
			}
			if(items.size() == 0)
			{
				items.add(emptyNotification);
			}
			// The loading row is removed whether or not data arrived, so a failed end-of-list
			// fetch does not leave a spinner behind.
			items.remove(loadMoreNotification);
			// Posting defers the adapter update to the view's message queue rather than running it
			// inside this call.
			recyclerView.post(this::refreshAdapter);
		}
		catch (Exception e)
		{
			CommonUtils.logException(e, "NotificationFragment loadDatasuccess");
		}
	}

	private void refreshAdapter()
	{
		afterLoadedDataSuccess(items);
	}

	@Override
	public void fetchData()
	{
		// Records the current time before every request, including load-more pages.
		SettingsCache.getInstance().saveLastCountNotifyDate(new Date());
		presenter.loadNotifications(loadingMore, lastDate);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Attaches nothing unless the RecyclerView already has a LinearLayoutManager, as checked
		// in addLoadMoreListener.
		addLoadMoreListener(recyclerView);
	}

	/**
	 * add listener xử lý sự kiện load more
	 *
	 * @param rv
	 */
	public void addLoadMoreListener(RecyclerView rv)
	{
		try
		{
			if(rv != null && rv.getLayoutManager() instanceof LinearLayoutManager)
			{
				final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
				rv.addOnScrollListener(new RecyclerView.OnScrollListener()
				{
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy)
					{
						try
						{
							super.onScrolled(recyclerView, dx, dy);
							int totalItemCount = linearLayoutManager.getItemCount();
							int pastVisibleItems = linearLayoutManager.findLastVisibleItemPosition();
							if(loading)
							{
								return;
							}

							// Example: with 25 items and position 15 as the last visible, 25 <= 15
							// + 10 triggers a load; at position 14 it does not; an empty list
							// never triggers.
							if(0 < totalItemCount && totalItemCount <= (pastVisibleItems + pageSize))
							{
								// The loading row is appended and shown before the request, then
								// loading is set so further scroll events are ignored until
								// onDataLoaded.
								if(!noMoreData)
								{
									// add item loading
									items.add(loadMoreNotification);
									NotificationFragment.this.recyclerView.post(this::loadNextPage);
									// roi call service again
									loadingMore = true;
									loading = true;
									fetchData();
								}
							}
						}
						catch (Exception e)
						{
							CommonUtils.logException(e, "TransactionListGroupByDateAdapter.java");
						}
					}

					private void loadNextPage()
					{
						try
						{
							afterLoadedDataSuccess(items);
						}
						catch (Exception e)
						{
							CommonUtils.logException(e, "NotificationFragment onScrolled");
						}
					}
				});
			}
		}
		catch (Exception e)
		{
			CommonUtils.logException(e, "TransactionListFragmentV2  addLoadMoreListenerForRecyclerView");
		}
	}

	/**
	 * Confirms a share code for the current user and device in the background, passing success to
	 * onPostExecute only when a non-null result reports success; an exception leaves the result
	 * null and yields false.
	 */
	public class ConfirmCodeToEarnCoinTask extends AsyncTask<Void, Void, Boolean>
	{
		public String triggerName;
		public int coinAmount;
		public String shareCode;
		public ObjectResultEntity result;
		public int notificationType;

		public ConfirmCodeToEarnCoinTask(String triggerName, int coinAmount, String shareCode, int notificationType)
		{
			this.triggerName = triggerName;
			this.coinAmount = coinAmount;
			this.shareCode = shareCode;
			this.notificationType = notificationType;
		}

		@Override
		public Boolean doInBackground(Void... params)
		{
			MembershipService service = new MembershipService();
			try
			{
				this.result = service.confirmShareCode(UserSettings.getUserId(), shareCode,
						CommonUtils.getDeviceId());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return this.result != null && this.result.isSuccess();
		}

		@Override
		public void onPostExecute(Boolean aBoolean)
		{
			super.onPostExecute(aBoolean);
			try
			{

				// On failure nothing is shown to the user.
				if (aBoolean)
				{
					// Deletes stored notifications of the confirmed type, then resets the cursor
					// so the reload replaces the list.
					new SQLiteNotification(getActivity()).deleteNotifyByType(notificationType);
					noMoreData = true;
					lastDate = CommonUtils.getMaxDate();
					fetchData();
					CommonUtils.showToastSuccess(getActivity(), String.format(getString(R.string.confirm_invite_success)
							, String.valueOf(coinAmount), triggerName, getString(R.string.txt_name_app) ));
					// Posts the result's value on the default EventBus wrapped in an IntHolder.
					EventBus.getDefault().post(new IntHolder(result.getValue()));
				}
			}
			catch (Exception e)
			{
				CommonUtils.logException(e, "ConfirmCodeToEarnCoinAsync onPostExecute");
			}
		}
	}

	/**
	 * With an empty body a warning shows at once; otherwise the body is parsed and
	 * shareAccountInBackground reports through the callback, whose methods move to the UI thread
	 * before touching views.
	 */
	public final void openShareAccountHistory(NotificationItem notificationItem)
	{
		try
		{
			if (!TextUtils.isEmpty(notificationItem.getBody()))
			{
				NotificationBody body = new Gson().fromJson(notificationItem.getBody(), NotificationBody.class);
				CommonUtils.shareAccountInBackground(getContext(), body, new CommonUtils.ShareAccountCallback()
				{
					private void gotoHistoryAccountShare(Account account)
					{
						try
						{
							HistoryTransactionShareFragment fragment = new HistoryTransactionShareFragment();
							fragment.setAccount(account);
							((MainTabActivity) getActivity()).navigateFragment(fragment);
						}
						catch (Exception e)
						{
							CommonUtils.logException(e, "NotificationFragment gotoHistoryAccountShare");
						}
					}

					private void showHistoryAccountShareFail()
					{
						try
						{
							CommonUtils.showWarningDialog(getActivity(), getString(R.string.warning_message_share_account_not_found));
						}
						catch (Exception e)
						{
							CommonUtils.logException(e, "NotificationFragment historyAccoutShareFail");
						}

					}

					@Override
					public void onComplete()
					{
						// Completion without an account is treated as not found, showing the same
						// warning as an empty body.
						if(getActivity() != null)
						{
							getActivity().runOnUiThread(this::showHistoryAccountShareFail);
						}

					}

					private void showHistoryAccountShareError(String error)
					{
						try
						{
							CommonUtils.showWarningDialog(getActivity(), String.format(getString(R.string.message_share_account_error), TextUtils.isEmpty(error) ? "" : error));
						}
						catch (Exception e)
						{
							CommonUtils.logException(e, "NotificationFragment historyAccoutShareFail");
						}
					}

					@Override
					public void onError(String error)
					{
						if(getActivity() != null)
						{
							// An empty error text is replaced with an empty string in the
							// formatted message.
							getActivity().runOnUiThread(()->showHistoryAccountShareError(error));
						}
					}

					@Override
					public void onAccount(Account accountCreate)
					{
						try
						{
							if(getActivity() != null)
							{
								// The found account is set on a new history fragment, which the
								// main tab activity then navigates to.
								getActivity().runOnUiThread(()-> gotoHistoryAccountShare(accountCreate));
							}
						}
						catch (Exception e)
						{
							CommonUtils.logException(e, "NotificationFragment gotoHistoryAccountShare");
						}
					}
				});
			}
			else
			{
				CommonUtils.showWarningDialog(getActivity(), getString(R.string.warning_message_share_account_not_found));
			}
		}
		catch (Exception ex)
		{
			CommonUtils.logException(ex, "NotificationFragment gotoHistoryAccoutShare");
		}
	}
}
