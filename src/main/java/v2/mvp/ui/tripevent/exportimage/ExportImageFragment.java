/*
 * Shows an event's settlement result as a list with a header (name, dates, totals, per-member
 * amounts, sponsors) and a footer (export time, balance), and lets the user share it as a PNG or a
 * PDF. onCreate parses the event, the result and the result's nested JSON from argument strings
 * with Gson. initViews then builds and fills the header, footer, sponsor rows and list adapter
 * from those parsed fields. Sharing goes through the host activity's permission request, and its
 * reset callback asks the injected ShareFileFactory for the file and sends it. Each step catches
 * and logs its own exceptions, so one failure leaves the other parts of the view filled.
 */
package v2.mvp.ui.tripevent.exportimage;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.ResultJson;
import com.cyretro.finance.model.event.Sponsor;

import java.io.File;
import java.util.Calendar;

import unnamed.BasePresenterFragment;
import unnamed.ExportImagePresenter;
import unnamed.ExportImageView;
import unnamed.PermissionRequestCallback;
import unnamed.ResultListAdapter;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.NonScrollListView;
import com.google.gson.Gson;
import unnamed.ExportImagePresenterContract;
import androidx.appcompat.widget.PopupMenu;
import vn.com.cyretro.misafinancialbook.R;

public class ExportImageFragment extends BasePresenterFragment<ExportImagePresenterContract> implements ExportImageView {

	/**
	 * Set in onCreateView and released in onDestroyView.
	 */
	public Unbinder unbinder;
	/**
	 * Supplied through setFileFactory; while it is null, sharing does nothing even after the
	 * permission step.
	 */
	public ExportImageFragment.ShareFileFactory fileFactory;
	public LayoutInflater inflater;
	/**
	 * Static, so it is held on the class: each instance's onCreate overwrites the value seen by
	 * every other instance.
	 */
	public static EventResult eventResult;
	public Event event;
	/**
	 * Parsed from eventResult.getResultJson(). It supplies the divide totals, the member count,
	 * the sponsors and the list rows.
	 */
	public ResultJson resultJson;

	public TextView textTotalExpense, textCountMembers, textEventName, textTotalSponsor, textTotalDivide, textBalanceAmount,
			textDateRange, textExportTime, textAmountPerMember, textAmountPerPerson, textBalanceLabel;
	public LinearLayout layoutSponsors, layoutHeader, layoutFooter, layoutBalance, layoutAmountPerPerson;
	@BindView(R.id.lnContent)
	public LinearLayout lnContent;
	@BindView(R.id.lvContent)
	public NonScrollListView lvContent;
	public View headerView;
	/**
	 * sponsorIndex counts the sponsor rows added so far so the last one can be marked. The codes 0
	 * and 1 are passed to the factory and matched to a MIME type.
	 */
	public int sponsorIndex = 0, shareTypeImage = 0, shareTypePdf = 1;

	public static ExportImageFragment newInstance(Bundle arguments) {
		ExportImageFragment f = new ExportImageFragment();
		f.setArguments(arguments);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If any parse step throws, the fields after it stay null and the error is only printed.
		// Later steps then fail inside their own try blocks, so those parts of the view stay
		// empty.
		try {
			Gson jsonParser = new Gson();
			Bundle bundle = getArguments();
			event = jsonParser.fromJson(bundle.getString("KEY_EVENT"), Event.class);
			eventResult = jsonParser.fromJson(bundle.getString("KEY_EVENT_RESULT"), EventResult.class);
			resultJson = jsonParser.fromJson(eventResult.getResultJson(), ResultJson.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(View view) {
		// Order matters here. The update methods and initSponsors write into views that initHeader
		// and initFooter look up, and the header and footer are attached to the list before the
		// adapter is set.
		try {
			inflater = LayoutInflater.from(getContext());
			initHeader();
			initFooter();
			updateHeader();
			updateFooter();
			initSponsors();
			initListAdapter();

			// This runs last, so it overrides the VISIBLE that updateHeader set on layoutHeader.
			layoutHeader.setVisibility(View.GONE);
			layoutFooter.setVisibility(View.GONE);

		} catch (Exception ex) {
			CommonUtils.logException(ex, "onActivityCreated");
		}
	}


	@Override
	public void setupToolbar(CustomToolbarV2 toolbarV2) {
		super.setupToolbar(toolbarV2);
		toolbarV2.setRightIconDrawable(getContext(), R.drawable.ic_gray_more);
		toolbarV2.setTitle(getString(R.string.export_result));
		toolbarV2.setOnclickLeftButton(this::onBackClicked);
		toolbarV2.setOnclickRightButton(this::onMoreClicked);
	}

	private void onBackClicked(View v) {
		try {
			onBack();
		} catch (Exception e) {
			CommonUtils.logException(e, "onBackPressed");
		}
	}

	private void onMoreClicked(View v) {
		try {
			showMoreMenu(v);
		} catch (Exception ex) {
			CommonUtils.logStcException(ex);
		}
	}

	public final void showMoreMenu(View view) {
		try {
			// MenuPopupHelper reuses the PopupMenu's MenuBuilder only to force icons to show. Item
			// clicks still reach the listener set on the popup below.
			PopupMenu popup = new PopupMenu(getContext(), view);
			popup.getMenuInflater().inflate(R.menu.more_export_result, popup.getMenu());
			MenuPopupHelper popupMenu = new MenuPopupHelper(getContext(), (MenuBuilder) popup.getMenu(), view);
			popupMenu.setForceShowIcon(true);
			popupMenu.show();
			popup.setOnMenuItemClickListener(this::onMenuItemSelected);
		} catch (Exception ex) {
			CommonUtils.logException(ex, "HistoryTripEventFragment showPopupMoreOption");
		}
	}

	private boolean onMenuItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
				case R.id.menun_share_image:
					shareFile(shareTypeImage);
					break;
				case R.id.menun_share_pdf:
					shareFile(shareTypePdf);
					break;
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "HistoryTripEventFragment");
		}
		// Returns true for any item, so the click counts as handled even for ids that match no
		// case.
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_trip_event_export_image;
	}


	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public ExportImagePresenterContract createPresenter() {
		return new ExportImagePresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the ButterKnife fields after the base class has torn down the view.
		unbinder.unbind();
	}

	/**
	 * Builds the file to share for a type code; this fragment passes shareTypeImage or
	 * shareTypePdf.
	 */
	public interface ShareFileFactory {
		File createShareFile(int typeShare);
	}

	public void setFileFactory(ExportImageFragment.ShareFileFactory fileFactory) {
		this.fileFactory = fileFactory;
	}

	public final void initHeader() {
		headerView = inflater.inflate(R.layout.layout_event_result_header_export, null, false);
		textTotalExpense = headerView.findViewById(R.id.textTotalExpense);
		textEventName = headerView.findViewById(R.id.textEventName);
		textDateRange = headerView.findViewById(R.id.textDateRange);
		textTotalSponsor = headerView.findViewById(R.id.textTotalSponsor);
		layoutSponsors = headerView.findViewById(R.id.layoutSponsors);
		layoutHeader = headerView.findViewById(R.id.layoutHeader);
		textTotalDivide = headerView.findViewById(R.id.textTotalDivide);
		textCountMembers = headerView.findViewById(R.id.textCountMembers);
		layoutAmountPerPerson = headerView.findViewById(R.id.layoutAmountPerPerson);
		textAmountPerPerson = headerView.findViewById(R.id.textAmountPerPerson);
		textAmountPerMember = headerView.findViewById(R.id.textAmountPerMember);
		// lvContent must already be bound by ButterKnife, so this needs onCreateView to have run
		// first.
		lvContent.addHeaderView(headerView);
	}

	public final void initFooter() {
		try {
			View footerView = inflater.inflate(R.layout.layout_event_result_footer_export, null, false);
			textBalanceAmount = footerView.findViewById(R.id.textBalanceAmount);
			textBalanceLabel = footerView.findViewById(R.id.textBalanceLabel);
			layoutBalance = footerView.findViewById(R.id.layoutBalance);

			layoutFooter = footerView.findViewById(R.id.layoutFooter);
			textExportTime = footerView.findViewById(R.id.textExportTime);

			lvContent.addFooterView(footerView);
		} catch (Exception ex) {
			CommonUtils.logException(ex, "ExportImageFragment  initFooter");
		}
	}

	public final void updateHeader() {
		try {
			layoutHeader.setVisibility(View.VISIBLE);

			textEventName.setText(event.getEventName());
			textDateRange.setText(CommonUtils.formatDate("dd/MM", event.getStartDate())
					+ " - "
					+ CommonUtils.formatDate("dd/MM", event.getEndDate()));

			textTotalExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(),
					event.getTotalExpense(),
					event.getCurrencyCode()));

			textTotalSponsor.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(),
					event.getTotalSponsor(),
					event.getCurrencyCode()));

			// A negative divide total is stored back as 0, so the Math.abs below only ever sees a
			// non-negative value.
			if (resultJson.getTotalDivideAmount() < 0) {
				resultJson.setTotalDivideAmount(0.0);
			}
			textTotalDivide.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(),
					Math.abs(resultJson.getTotalDivideAmount()),
					event.getCurrencyCode()));

			textCountMembers.setText(String.valueOf(resultJson.getCountMemberDivide()));

			// Plain double division: a total of 300000 over 4 members gives 75000. With 0 members
			// it gives Infinity, or NaN for 0/0; NaN passes the clamp below unchanged.
			double amountPerMember = resultJson.getTotalDivideAmount() / resultJson.getCountMemberDivide();

			if (amountPerMember < 0) {
				amountPerMember = 0;
			}

			textAmountPerMember.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(
					getContext(), Math.abs(amountPerMember), event.getCurrencyCode())
			);

			// Exact double comparison. For example, 80000 per person against 75000 per member
			// shows the per-person row, and an exact match hides it.
			if ((resultJson.getTotalAmountPerson() - amountPerMember) != 0) {
				layoutAmountPerPerson.setVisibility(View.VISIBLE);
			} else {
				layoutAmountPerPerson.setVisibility(View.GONE);
			}

			textAmountPerPerson.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(),
					Math.abs(resultJson.getTotalAmountPerson()),
					event.getCurrencyCode()));

		} catch (Exception ex) {
			CommonUtils.logException(ex, "ExportImageFragment  updateViewHeader");
		}
	}

	public final void updateFooter() {
		try {
			Calendar calendar = Calendar.getInstance();
			// The time is "HH:mm" with ":" replaced by "h" plus a trailing "p", so 14:30 becomes
			// "14h30p". It goes into the format string with a dd/MM/yyyy date.
			String timeText = String.format(
					getString(R.string.export_image_total_time),
					CommonUtils.formatDate("HH:mm", calendar.getTime()).replace(":", "h") + "p",
					CommonUtils.formatDate("dd/MM/yyyy", calendar.getTime()));

			textExportTime.setText(timeText);

			// The label is chosen by sign, and a zero balance keeps whatever label the layout
			// already has. The amount is always shown as an absolute value.
			if (eventResult.getBalanceType() == CommonEnum.BalanceCompensation.FUNDS.getValue()) {
				layoutBalance.setVisibility(View.VISIBLE);

				if (eventResult.getBalanceAmount() < 0) {
					textBalanceLabel.setText(getString(R.string.event_result_invest_balance));
				}
				if (eventResult.getBalanceAmount() > 0) {
					textBalanceLabel.setText(getString(R.string.event_result_funds_balance));
				}

				textBalanceAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(),
						Math.abs(eventResult.getBalanceAmount()),
						event.getCurrencyCode()));
			} else if (eventResult.getBalanceType() == CommonEnum.BalanceCompensation.COMPENSATOR.getValue()) {
				// The compensator balance is shown only when memberID is null or empty, and it is
				// labelled with the member name.
				if (TextUtils.isEmpty(eventResult.getMemberID())) {
					layoutBalance.setVisibility(View.VISIBLE);

					if (eventResult.getBalanceAmount() > 0) {
						textBalanceLabel.setText(String.format(getString(R.string.event_result_compensator_balance_positive_format), eventResult.getMemberName()));
					}
					if (eventResult.getBalanceAmount() < 0) {
						textBalanceLabel.setText(String.format(getString(R.string.event_result_compensator_balance_negative_format), eventResult.getMemberName()));
					}

					textBalanceAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(),
							Math.abs(eventResult.getBalanceAmount()),
							event.getCurrencyCode()
					));
				} else {
					layoutBalance.setVisibility(View.GONE);
				}
			} else {
				// Any other balance type hides the row and clears the label.
				layoutBalance.setVisibility(View.GONE);
				textBalanceLabel.setText("");
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "ExportImageFragment  updateViewFooter");
		}
	}

	public final void addSponsorView(Sponsor sponsor) {
		try {
			View sponsorView = inflater.inflate(R.layout.layout_event_sponsor_item_export, null, false);
			CustomTextView textSponsorName = sponsorView.findViewById(R.id.textSponsorName);
			CustomTextView textSponsorAmount = sponsorView.findViewById(R.id.textSponsorAmount);
			ImageView imageIcon = sponsorView.findViewById(R.id.ImageIcon);

			String sponsorName = sponsor.getName();
			// A null or empty sponsor name is replaced by the placeholder string.
			textSponsorName.setText(CommonUtils.isNullOrEmpty(sponsorName) ? getString(R.string.event_not_sponsor_commit) : sponsorName);

			textSponsorAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), sponsor.getAmount(), event.getCurrencyCode()));

			// With 3 sponsors the index goes 1, 2, 3, so the first two rows get the plus icon and
			// the third the check icon. Because sponsorIndex only increases, this relies on the
			// rows being added once per view.
			sponsorIndex++;
			if (sponsorIndex == resultJson.getListSponsor().size()) {
				imageIcon.setImageResource(R.drawable.ic_check_blue);
			} else {
				imageIcon.setImageResource(R.drawable.ic_plus_blue);
			}

			layoutSponsors.addView(sponsorView);
		} catch (Exception ex) {
			CommonUtils.logException(ex, "ExportImageFragment  addViewSponsor");
		}
	}

	public final void initSponsors() {
		try {
			// A null list is skipped, and an empty list adds no rows.
			if (resultJson.getListSponsor() != null) {
				for (Sponsor sponsor : resultJson.getListSponsor()) {
					addSponsorView(sponsor);
				}
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "ExportImageFragment  initListSponsor");
		}
	}

	public final void initListAdapter() {
		try {
			ResultListAdapter listAdapter = new EventResultImageAdapter(getContext(), R.layout.layout_event_result_item_export, event.getCurrencyCode());
			// The result rows are assigned straight to the adapter's field before it is attached
			// to the list.
			listAdapter.results = resultJson.getListResult();
			lvContent.setAdapter(listAdapter);
		} catch (Exception ex) {
			CommonUtils.logException(ex, "ExportImageFragment  initAdapter");
		}
	}

	/**
	 * Share file
	 */
	public final void shareFile(final int shareType) {
		// The file is built and sent inside reset() of the callback given to the host activity.
		// getActivity() must be a MISAFragmentActivity; otherwise the cast throws and is logged.
		try {
			((MISAFragmentActivity)getActivity()).requestPermissions(new PermissionRequestCallback() {
				@Override
				public String[] getPermissions() {
					// On API 33 and above no permission is requested; below that,
					// WRITE_EXTERNAL_STORAGE is requested.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						return new String[]{};
					} else {
						return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
					}
				}

				@Override
				public int getRequestCode() {
					return 201;
				}

				@Override
				public String getLabel() {
					return null;
				}

				@Override
				public void reset() {
					try {
						if (fileFactory != null){
							File sharedFile = fileFactory.createShareFile(shareType);
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getString(R.string.file_provider_dir), sharedFile));
							} else {
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
							}

							// Any code other than the two known ones leaves the MIME type unset.
							if (shareType == shareTypeImage) {
								sendIntent.setType("image/png");
							} else if (shareType == shareTypePdf) {
								sendIntent.setType("application/pdf");
							}

							startActivity(sendIntent);
						}
					} catch (Exception ex) {
						CommonUtils.logException(ex, "ExportImageFragment onContinuteAfterRequest");
					}
				}
			});
		} catch (Exception ex) {
			CommonUtils.logException(ex, "ExportImageFragment shareHistory");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
