/*
 * Renders a trip event's settlement result as a shareable image. onCreate parses the event, its
 * result and the result's nested JSON from Gson strings in the arguments. onActivityCreated then
 * builds a header with the name, dates, totals, sponsors and per-member share, and a footer with
 * the print time and balance message, around a NonScrollListView that lists per-person results.
 * exportImage captures lnContent as a bitmap and saves it to a file. The toolbar's share button
 * hands a StoragePermissionCallback to the host activity's permission request.
 */
package v2.mvp.ui.tripevent.exportimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.Objects;

import unnamed.BasePresenterFragment;
import unnamed.ExportImagePresenter;
import unnamed.IExportImageView;
import unnamed.ResultListAdapter;
import unnamed.ShareFileHelper;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.NonScrollListView;
import com.google.gson.Gson;
import unnamed.ExportImagePresenterContract;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Fragment hiển thị bitmap
 */
public class ExportImageBitmapFragment extends BasePresenterFragment<ExportImagePresenterContract> implements IExportImageView {
    /**
     * Type codes compared in exportImage; any other value makes it return null.
     */
    public int PNG = 0;
    public int PDF = 1;
    public Unbinder unbinder;
    /**
     * View chứa tên của event và tổng chi,tổng thu
     */
    public View headerView;
    public Event event;
    public ResultJson resultJson;
    public LayoutInflater layoutInflater;
    /**
     * Stc chứa thông tin sự kiện, thông tin còn lại sau quyết toán và thời gian in
     */
    @BindView(R.id.lnContent)
    public LinearLayout lnContent;
    /**
     * List View hiển thị kết quả của sự kiện
     */
    @BindView(R.id.lvContent)
    public NonScrollListView lvContent;

    public LinearLayout lnFooter;
    public LinearLayout lnEventInfo;
    public TextView tvTotalExpense;
    public TextView tvTotalSponsor;
    public TextView tvTotalDivideAmount;
    public TextView tvCountMember;
    public TextView tvAmountPerMember;
    public TextView tvTotalAmountPerson;
    public TextView tvEventName;
    public TextView tvEventDate;
    public LinearLayout lnSponsor;
    public TextView tvBalanceAmount;
    public TextView tvBalanceLabel;
    public TextView tvPrintTime;
    public LinearLayout lnBalance;
    public LinearLayout lnAmountPerson;
    /**
     * Static, so every instance of this fragment shares it and sees the result parsed most
     * recently; updateViewFooter reads it.
     */
    public static EventResult eventResult;
    /**
     * Counts sponsor rows added so far; addSponsorView compares it with the sponsor list size to
     * give the last row the end bullet. It starts at 0 and is only ever incremented.
     */
    public int sponsorIndex = 0;

    public ExportImageBitmapFragment() {
    }

    /**
     * Khởi tạo View
     */
    public final void initHeader() {
        // Inflated without a parent because it is added as a list header, not attached to a
        // container. lvContent is already bound here, since ButterKnife binds it in onCreateView
        // before onActivityCreated calls this.
        headerView = layoutInflater.inflate(R.layout.sts_item_header_view_export_image, null, false);
        // Thông tin của sự kiện
        tvTotalExpense = headerView.findViewById(R.id.tvTotalExpense);
        tvEventName = headerView.findViewById(R.id.tvEventName);
        tvEventDate = headerView.findViewById(R.id.tvEventDate);
        // người tài trợ
        tvTotalSponsor = headerView.findViewById(R.id.tvTotalSponsor);
        lnSponsor = headerView.findViewById(R.id.lnSponsor);
        // thông tin mỗi thành viên trong sự kiện chi ra bao nhiêu
        lnEventInfo = headerView.findViewById(R.id.lnEventInfo);
        tvTotalDivideAmount = headerView.findViewById(R.id.tvTotalDivideAmount);
        tvCountMember = headerView.findViewById(R.id.tvCountMember);
        lnAmountPerson = headerView.findViewById(R.id.lnAmountPerson);
        tvAmountPerMember = headerView.findViewById(R.id.tvAmountPerMember);
        tvTotalAmountPerson = headerView.findViewById(R.id.tvTotalAmountPerson);
        // header view, header view được view trong listview
        lvContent.addHeaderView(headerView);
    }

    /**
     * Khởi tạo Footer
     */
    public final void initFooter() {
        // A failure is only logged and leaves the footer fields null, so updateViewFooter then
        // fails inside its own catch.
        try {
            View footerView = layoutInflater.inflate(R.layout.sts_item_footer_view_export_image, null, false);
            tvBalanceAmount = footerView.findViewById(R.id.tvBalanceAmount);
            tvBalanceLabel = footerView.findViewById(R.id.tvBalanceLabel);
            lnBalance = footerView.findViewById(R.id.lnBalance);
            lnFooter = footerView.findViewById(R.id.lnFooter);
            tvPrintTime = footerView.findViewById(R.id.tvPrintTime);
            // Like the header, this must be added before initResultAdapter sets the adapter.
            lvContent.addFooterView(footerView);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExportImageBitmapFragment  initFooter");
        }
    }

    /**
     * Cập nhật thông thật cho view header
     */
    public final void updateViewHeader() {
        try {
            lnEventInfo.setVisibility(View.VISIBLE);
            tvEventName.setText(event.getEventName());
            tvEventDate.setText(CommonUtils.formatDate("dd/MM", event.getStartDate()) +
                    " - " + CommonUtils.formatDate("dd/MM", event.getEndDate()));
            tvTotalExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), event.getTotalExpense(), event.getCurrencyCode()));
            tvTotalSponsor.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), event.getTotalSponsor(), event.getCurrencyCode()));
            // trong trường hợp mà khoản chi toàn bộ nhỏ hơn khoản thu
            if (resultJson.getTotalDivideAmount() < 0) {
                resultJson.setTotalDivideAmount(0);
            }
            tvTotalDivideAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(resultJson.getTotalDivideAmount()), event.getCurrencyCode()));
            tvCountMember.setText(String.valueOf(resultJson.getCountMemberDivide()));
            // Even share per member, e.g. a total of 300000 split among 3 members gives 100000.
            double amountPerMember = resultJson.getTotalDivideAmount() / resultJson.getCountMemberDivide();
            if (amountPerMember < 0) {
                amountPerMember = 0;
            }

            tvAmountPerMember.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(amountPerMember), event.getCurrencyCode()));

            // The own-amount row shows only when the person's total differs from the even share,
            // compared exactly as doubles: 120000 against a share of 100000 shows it, while
            // exactly 100000 hides it.
            if (resultJson.getTotalAmountPerson() - amountPerMember != 0) {
                lnAmountPerson.setVisibility(View.VISIBLE);
            } else {
                lnAmountPerson.setVisibility(View.GONE);
            }
            tvTotalAmountPerson.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(resultJson.getTotalAmountPerson()), event.getCurrencyCode()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExportImageBitmapFragment  updateViewHeader");
        }

    }

    /**
     * Khởi tạo Adapter cho listview
     */
    public final void initResultAdapter() {
        // The adapter is given the event currency and reads its rows straight from resultJson's
        // result list.
        ResultListAdapter adapter = new EventResultImageAdapter(getContext(), R.layout.sts_item_view_result, event.getCurrencyCode());
        adapter.results = resultJson.getListResult();
        lvContent.setAdapter(adapter);
    }

    /**
     * Khởi tạo các thông tin của người tài trợ
     */
    public final void initListSponsor() {
        try {
            // A null sponsor list adds no rows, and an empty one adds none either.
            if (resultJson.getListSponsor() != null) {
                for (Sponsor item : resultJson.getListSponsor()) {
                    addSponsorView(item);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExportImageBitmapFragment  initListSponsor");
        }
    }

    /**
     * Khởi tạo view cho mỗi người tài trợ
     */
    public final void addSponsorView(Sponsor item) {
        try {

            View view = layoutInflater.inflate(R.layout.sts_item_sponsor, null, false);
            CustomTextView tvName = view.findViewById(R.id.tvSponsorName);
            CustomTextView tvAmount = view.findViewById(R.id.tvSponsorAmount);
            ImageView imgBullet = view.findViewById(R.id.imgBullet);
            String name = item.getName();
            // A null or empty name falls back to the generic sponsor label.
            tvName.setText(CommonUtils.isNullOrEmpty(name) ? getString(R.string.zero_sponsor) : name); //Nếu tên trống , hiển thị text Nhà tài trợ
            tvAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), item.getAmount(), event.getCurrencyCode()));
            sponsorIndex++;
            // With 3 sponsors, rows 1 and 2 get ic_middle and row 3 gets ic_ends.
            if (sponsorIndex == resultJson.getListSponsor().size()) {
                imgBullet.setImageResource(R.drawable.ic_ends);
            } else {
                imgBullet.setImageResource(R.drawable.ic_middle);
            }

            lnSponsor.addView(view);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExportImageBitmapFragment  addViewSponsor");
        }
    }

    /**
     * Cập nhật thông tin thời gian in và lời nhắn thông tin về số dư của các thành viên
     */
    public final void updateViewFooter() {
        try {
            Calendar calendar = Calendar.getInstance();
            // The time is formatted HH:mm and the colon replaced with "h" plus a trailing "p", so
            // 14:05 becomes 14h05p; the date part uses dd/MM/yyyy.
            String printTime = String.format(getString(R.string.print_time), CommonUtils.formatDate("HH:mm", calendar.getTime()).replace(":", "h") + "p"
                    , CommonUtils.formatDate("dd/MM/yyyy", calendar.getTime()));
            tvPrintTime.setText(printTime);

            // FUNDS: a negative balance gets the "more money" label and a positive one the
            // "remaining money" label. A zero balance keeps the label from the layout. The amount
            // is always shown as an absolute value.
            if (eventResult.getBalanceType() == CommonEnum.BalanceCompensation.FUNDS.getValue()) {
                lnBalance.setVisibility(View.VISIBLE);
                if (eventResult.getBalanceAmount() < 0) {
                    tvBalanceLabel.setText(getString(R.string.tv_more_money));
                }
                if (eventResult.getBalanceAmount() > 0) {
                    tvBalanceLabel.setText(getString(R.string.tv_remaining_money));
                }

                tvBalanceAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(eventResult.getBalanceAmount()), event.getCurrencyCode()));
            } else if (eventResult.getBalanceType() == CommonEnum.BalanceCompensation.COMPENSATOR.getValue()) {
                // COMPENSATOR: the balance line appears only when no memberID is set, and the
                // label is formatted with memberName.
                if (TextUtils.isEmpty(eventResult.getMemberID())) {
                    lnBalance.setVisibility(View.VISIBLE);

                    if (eventResult.getBalanceAmount() > 0) {
                        tvBalanceLabel.setText(String.format(getString(R.string.tv_compound_sts_more), eventResult.getMemberName()));
                    }

                    if (eventResult.getBalanceAmount() < 0) {
                        tvBalanceLabel.setText(String.format(getString(R.string.tv_compound_sts), eventResult.getMemberName()));
                    }
                    tvBalanceAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(eventResult.getBalanceAmount()), event.getCurrencyCode()));
                } else {
                    lnBalance.setVisibility(View.GONE);
                }
            } else {
                // Any other balance type hides the line and clears its label.
                lnBalance.setVisibility(View.GONE);
                tvBalanceLabel.setText("");
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExportImageFragment  updateViewFooter");
        }
    }

    /**
     * Order matters: the inflater comes first, then the views are created before they are filled.
     * initListSponsor needs lnSponsor from initHeader, and the adapter is set last, after the
     * header and footer are added.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Every init method inflates through this field, so it must be set before them.
            layoutInflater = LayoutInflater.from(getContext());
            initHeader();
            initFooter();
            updateViewHeader();
            updateViewFooter();
            // khởi tạo nhà tài trợ cho quyết toán
            initListSponsor();
            initResultAdapter();
            lnEventInfo.setVisibility(View.VISIBLE);
            lnFooter.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "onActivityCreated");
        }

    }

    /**
     * Tạo instance cho class
     */
    public static ExportImageBitmapFragment newInstance(Bundle bundle) {
        // The bundle must carry the KEY_EVENT and KEY_EVENT_RESULT JSON strings that onCreate
        // parses.
        ExportImageBitmapFragment fragment = new ExportImageBitmapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {

    }

    /**
     * Set toolbar cho màn hình
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setRightIconDrawable(getContext(), R.drawable.ic_share);
        toolbar.setTitle(getString(R.string.share));
        toolbar.setOnclickLeftButton(this::handleBackClick);
        // The share button goes through the storage permission request in the host activity.
        toolbar.setOnclickRightButton(this::requestStoragePermission);

    }

    private void handleBackClick(View view) {
        try {
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "onBackPressed");
        }
    }

    /**
     * Xử lý sự kiện click của nút chia sẻ
     */
    private void requestStoragePermission(View view) {
        try {
            // Assumes the host is a MISAFragmentActivity; any other host throws
            // ClassCastException, which is caught and logged.
            MISAFragmentActivity mactivity = (MISAFragmentActivity) getActivity();
            mactivity.requestPermissions(new StoragePermissionCallback(this));
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * PNG needs a context and saves under the external files directory in an STC folder. Both
     * branches name the file from the string resource plus a yyyy-MM-dd HH:mm:ss timestamp. PDF
     * appends .pdf and passes the same lnContent bitmap to CommonUtils.saveBitmapToExternalFile.
     * Other types, or PNG without a context, return null.
     */
    public File exportImage(int type) {
        if (type == PNG && getContext() != null) {
            // chuyển view đang hiển thị sang dạng bitmap
            Bitmap bitmap = ShareFileHelper.getBitmapFromView(lnContent);
            // tạo file image trong thư mục external files của ứng dụng
            File extendFile = getContext().getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable; this turns that
            // into a NullPointerException here rather than a bad path later.
            Objects.requireNonNull(extendFile);
            return ShareFileHelper.saveBitmapToFile(bitmap, extendFile.getAbsolutePath() + "/STC/"
                    , getString(R.string.sts_file_name_text)+"-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());

        } else if (type == PDF) {
            String fileName = getString(R.string.sts_file_name_text)+"-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()) + ".pdf";

            return CommonUtils.saveBitmapToExternalFile(ShareFileHelper.getBitmapFromView(lnContent), fileName, getContext());
        }

        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sts_fragment_export_image;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public ExportImagePresenterContract createPresenter() {
        return new ExportImagePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Gson jsonParser = new Gson();
            // Parsing runs before super.onCreate; a failure is only printed and leaves the fields
            // null, which later surfaces as logged exceptions during view setup.
            event = jsonParser.fromJson(getArguments().getString("KEY_EVENT"), Event.class);
            eventResult = jsonParser.fromJson(getArguments().getString("KEY_EVENT_RESULT"), EventResult.class);
            // The per-person and sponsor data live in a JSON string inside eventResult, so this
            // second parse depends on the one above.
            resultJson = jsonParser.fromJson(eventResult.getResultJson(), ResultJson.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills lnContent and lvContent through the generated binding; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields once the view is gone.
        unbinder.unbind();
    }
}
