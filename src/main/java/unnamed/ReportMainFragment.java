/*
 * Hosts one report screen at a time in its child container, chosen by a CommonEnum.ReportKind
 * value. initViews reads that kind from the arguments when the field is empty, wires the header
 * and calls showReportScreen. That method's per-kind show method sets the header icons, creates
 * the report fragment, stores it in a field and passes it to putContentToFragment. Picking a kind
 * in the title popup runs the same path through gotoScreenReport, with logging. Header taps either
 * open the search bar, whose searchListener forwards queries to the payee, event or debt
 * container's inner fragment, or hand a permission callback to the host activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.report.analysisfinance.mainreport.AnalysisFinanceReportFragment;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Phân hệ báo cáo
 */
public class ReportMainFragment extends BaseFragment  implements TimeTypeChangeListener{



    /**
     * Right header icon, as the show methods set it: share on the income-expense, trend and
     * analysis-income screens, settings on the debt screen, and hidden on the other screens. The
     * share screens also set its tag to the report kind, which onSettingClick casts back to build
     * a SharePermissionCallback.
     */
    public ImageView secondaryIcon;
    /**
     * Left header icon: a search icon on the debt, payee and event screens, where onExportClick
     * opens the search bar, and a share icon on the analysis finance screen, where it requests the
     * export permission; the show methods hide it on the rest.
     */
    public ImageView primaryIcon;//icon xuất báo cáo
    public ImageView searchIcon;
    /**
     * Selects every per-report branch in this class. It is set by the factory methods, restored
     * from the arguments in initViews if still null, and replaced by reportTypeListener when the
     * popup picks another kind.
     */
    public CommonEnum.ReportKind reportType;
    private static final String ARG_REPORT_TYPE = "ARG_REPORT_TYPE";

    public CustomTextViewV2 titleView;
    public ReportPopupMenu popupMenu;
    /**
     * Elapsed-realtime milliseconds of the last content swap that went through;
     * putContentToFragment drops any swap within 1000 ms of it.
     */
    public long lastClickTime = 0;
    public PayeeReportContainerFragment payeeReportFragment;
    public EventReportContainerFragment eventReportFragment;
    public IncomeExpenseReportFragment incomeExpenseReportFragment;
    public AnalysisExpenseReportMainFragment trendReportFragment;
    public AnalysisFinanceReportFragment analysisFinanceReportFragment;
    public IncomeReportFragment incomeReportFragment;
    public DebtLoanReportContainerFragment debtSituationFragment;
    /**
     * Time option copied from the debt screen's current inner fragment; onChangeTime uses it to
     * show or hide secondaryIcon.
     */
    public CommonEnum.TimeRangeOption timeType;
    public RelativeLayout titleLayout;
    public LinearLayout searchLayout;
    public CustomSearchControlV2 searchControl;

    /**
     * In this class it is set only by newInstanceWithPeriod and passed only to the debt container;
     * it stays 0 otherwise and is kept in the field, not in the arguments bundle.
     */
    public int reportPeriod;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_overall;
    }

    @Override
    public void initViews(View views) {
        try {
            // Fragments recreated by the system come back through the no-argument constructor, so
            // the field set by newInstance is lost while the arguments bundle survives; reading
            // the bundle here restores the kind.
            if (reportType == null && getArguments() != null) {
                reportType = (CommonEnum.ReportKind) getArguments().getSerializable(ARG_REPORT_TYPE);
            }
            View btnBack = views.findViewById(R.id.btnBack);
            secondaryIcon = views.findViewById(R.id.imgSecIcon);
            primaryIcon=views.findViewById(R.id.imgPrimaryIcon);
            titleLayout=views.findViewById(R.id.layoutTitleDefault);
            searchLayout=views.findViewById(R.id.layoutSearchControl);
            searchControl=views.findViewById(R.id.editSearchText);
            searchIcon=views.findViewById(R.id.imgSearchIcon);
            // Must come after searchControl and searchIcon are found, since it uses both. It also
            // runs before showReportScreen, so its initial search reaches a content fragment only
            // if one was stored earlier on this instance.
            initSearchView();

            btnBack.setOnClickListener(this::onBackClick);
            titleView = views.findViewById(R.id.txtTitle);
            // On screens that CommonUtils reports as 540 or less wide, the title gets 30 px of
            // right padding.
            if(getActivity() != null && CommonUtils.getScreenWidth(getActivity()) <= 540){
                titleView.setPadding(0,0,30,0);
            }
            primaryIcon.setOnClickListener(this::onExportClick);
            titleView.setOnClickListener(this::showReportPopup);
            secondaryIcon.setOnClickListener(this::onSettingClick);


            // Uses the non-logging switch; a null reportType makes the switch throw, which that
            // method catches and logs, leaving the container empty.
            showReportScreen(reportType);

        } catch (Exception e) {
            CommonUtils.handleException(e, "ReportMainFragment fragmentGettingStarted");
        }
    }
    /**
     * Tạo view search
     */
    public final void initSearchView(){
        try{
            // Styling runs before the listener is attached and before the first search is pushed.
            configSearchView();
            searchControl.setiSearchClient(searchListener);
            searchControl.setHintText(getResources().getString(R.string.report_search_hint));
            searchIcon.setOnClickListener(this::onSearchFieldClick);
            // Pushes the control's current text through searchListener once, as if the user had
            // typed it.
            String key=searchControl.getSearchString();
            searchListener.onSearch(key);
        }catch (Exception e){
            CommonUtils.handleException(e,"ReportMainFragment innitSearchView");
        }
    }
    /**
     * Hiển thị lại thanh tiêu đề ban đầu
     */
    public final void hideSearchBar(){
        // Leaves the hint untouched, so the next showSearchBar or onChangeFragment decides it.
        CommonUtils.hideKeyboard(getActivity());
        searchLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        searchControl.searchInput.setText("");
    }
    /**
     * Wired to searchIcon in initViews; it closes the search bar, while opening it goes through
     * primaryIcon and onExportClick.
     */
    private void onSearchFieldClick(View v){
        hideSearchBar();
    }
    /**
     * Hiển thị thanh search thay thế cho tiêu đề
     */
    public final void showSearchBar(){
        try{
            // Only the payee and event kinds change the hint here; the debt screen keeps the hint
            // last set by onChangeFragment or initSearchView.
            searchControl.searchInput.requestFocus();
            CommonUtils.showKeyboard(getActivity(),searchControl.searchInput);
            titleLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            if(this.reportType==CommonEnum.ReportKind.PayeeReport){
                searchControl.searchInput.setHint(getString(R.string.report_search_payee_hint));
            }
            else if(this.reportType==CommonEnum.ReportKind.EventReport){
                searchControl.searchInput.setHint(getString(R.string.report_search_event_hint));
            }
        }catch (Exception e){
            CommonUtils.handleError(e);
        }
    }
    /**
     * Load fragment thay thế vào vùng nội dung
     */
    @SuppressLint("CommitTransaction")

    public void putContentToFragment(Fragment fragment, boolean... isNotAddBackStack) {
        try {
            // Debounce: with lastClickTime 5000, a call at 5600 gives 600 < 1000 and returns,
            // while one at 6100 proceeds and stores 6100. The show methods set the header and
            // their fragment field before calling here, and those changes stay when the swap is
            // dropped.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {

                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // The fragment now in the container, null on the first swap; it is hidden in the same
            // transaction when the swap goes on the back stack.
            Fragment oldFragment=getContentFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            boolean notAddBackStack = false; // mặc định add backStack
            // No flag means the swap is added to the back stack with slide animations; passing
            // true replaces without animation or back-stack entry.
            if (isNotAddBackStack != null && isNotAddBackStack.length > 0) {
                notAddBackStack = isNotAddBackStack[0];
            }
            if (!notAddBackStack) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment)
                            fragment).setWasHidden(true);
                }
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right,
                        R.anim.slide_out_right);
                if(oldFragment!=null)
                {
                    transaction.hide(oldFragment);
                }
            }

            transaction.replace(R.id.root_view_container, fragment);
            if (!notAddBackStack) {
                // Popping this entry reverses the transaction, bringing the old fragment back with
                // the two right-slide animations.
                transaction.addToBackStack(fragment.getClass().getName());
            }
            // commit is asynchronous and throws IllegalStateException once the state has been
            // saved; that exception is caught and logged below.
            transaction.commit();
        } catch (Exception e) {
            CommonUtils.handleException(e, "ReportMainFragment " + " putContentToFragment");
        }
    }
    /**
     * Đổi tab thì ẩn thanh search và cập nhật gợi ý tìm kiếm
     */
    @Override
    public void onChangeFragment(int tabIndex) {
        // Closes the search bar as hideSearchBar does, then picks the hint: payee reports always
        // get the payee hint, otherwise tab 0 gets the general hint and tab 1 the debt hint, and
        // any other index keeps the old one.
        try {
            CommonUtils.hideKeyboard(getActivity());
            searchLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            searchControl.searchInput.setText("");
            if(this.reportType==CommonEnum.ReportKind.PayeeReport){
                searchControl.searchInput.setHint(getString(R.string.report_search_payee_hint));
            }
            else{
                if(tabIndex==0){
                    searchControl.searchInput.setHint(getString(R.string.report_search_hint));
                }
                else if(tabIndex==1){
                    searchControl.searchInput.setHint(getString(R.string.report_search_debt_hint));
                }
            }
            // Whenever a debt container has been created, its current inner fragment's time option
            // replaces timeType, even if another report kind is now shown; onChangeTime then shows
            // secondaryIcon only for ALL.
            if(debtSituationFragment!=null){
                this.timeType=debtSituationFragment.getCurrentFragment().getTimeOptionType();
            }
            onChangeTime(this.timeType);
        } catch (Exception e) {
            CommonUtils.handleException(e, "ReportMainFragment onChangFragment");
        }
    }

    /**
     * Hiển thị màn hình tương ứng với reportType
     */
    public final void gotoScreenReport(CommonEnum.ReportKind reportType) {
        try {
            // Same mapping as showReportScreen, but each case first logs its own analytics event;
            // used when the kind is picked from the title popup. A null kind throws in the switch
            // and is logged by the catch.
            switch (reportType) {
                case TrendReport:
                    CommonUtils.logEvent("Ch\u1ecdn_ph\u00e2n_t\u00edch_chi_ti\u00eau");
                    showTrendReport();
                    break;
                case CurrentFincanceReport:
                    CommonUtils.logEvent("Ch\u1ecdn_t\u00e0i_ch\u00ednh_hi\u1ec7n_t\u1ea1i");
                    showCurrentFinanceReport();
                    break;
                case IncomeExpenseReport:
                    CommonUtils.logEvent("Ch\u1ecdn_THTC");
                    showIncomeExpenseReport();
                    break;
                case AnalysisIncome:
                    CommonUtils.logEvent("Ch\u1ecdn_ph\u00e2n_t\u00edch_thu");
                    showAnalysisIncomeReport();
                    break;
                case AnalysisReport:
                    CommonUtils.logEvent("Ch\u1ecdn_ph\u00e2n_t\u00edch_t\u00e0i_ch\u00ednh");
                    showAnalysisFinanceReport();
                    break;
                case DebtSistuationReport:
                    CommonUtils.logEvent("Ch\u1ecdn_theo_d\u00f5i_vay_n\u1ee3");
                    showDebtSituationReport();
                    break;
                case PayeeReport:
                    CommonUtils.logEvent("Ch\u1ecdn_\u0111\u1ed1i_t\u01b0\u1ee3ng_thu_chi");
                    showPayeeReport();
                    break;
                case EventReport:
                    CommonUtils.logEvent("Ch\u1ecdn_chuy\u1ebfn_\u0111i_s\u1ef1_ki\u1ec7n");
                    showEventReport();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "ReportMainFragment gotoScreenReport");

        }
    }

    /**
     * Hiển thị màn hình tương ứng với loại báo cáo
     */
    public final void showReportScreen(CommonEnum.ReportKind reportType) {
        // Used by initViews for the first screen, without analytics logging; a kind with no case
        // here leaves the content as it is.
        try {
            switch (reportType) {
                case TrendReport:
                    showTrendReport();
                    break;
                case CurrentFincanceReport:
                    showCurrentFinanceReport();
                    break;
                case IncomeExpenseReport:
                    showIncomeExpenseReport();
                    break;
                case AnalysisIncome:
                    showAnalysisIncomeReport();
                    break;
                case AnalysisReport:
                    showAnalysisFinanceReport();
                    break;
                case PayeeReport:
                    showPayeeReport();
                    break;
                case DebtSistuationReport:
                    showDebtSituationReport();
                    break;
                case EventReport:
                    showEventReport();
                    break;

            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "ReportMainFragment gotoScreenReport");
        }
    }

    /**
     * Hiển thị màn hình báo cáo theo dõi vay nợ
     */
    public final void showDebtSituationReport() {
        try {
            // Debt screen: both icons show, with the settings icon reaching showPopupSetting
            // through onSettingClick and the find icon opening the search bar through
            // onExportClick.
            secondaryIcon.setVisibility(View.VISIBLE);
            primaryIcon.setVisibility(View.VISIBLE);
            secondaryIcon.setImageResource(R.drawable.ic_setting_24);
            primaryIcon.setImageResource(R.drawable.ic_find_32);
            titleView.setText(getString(R.string.report_title_debt));
            // A new container is made on every call, replacing the field that searchListener,
            // showPopupSetting and onChangeFragment read.
            debtSituationFragment=DebtLoanReportContainerFragment.newInstance(reportPeriod,this);
            putContentToFragment(debtSituationFragment);

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DashBoardFragment gotoAnalysisExpenseReport");

        }
    }

    /**
     * Hiển thị màn hình chọn thời gian thuộc báo cáo đối tượng
     */
    public final void gotoChooseTime() {
        try {
            // Throws, and logs below, when no payee screen has been shown yet, since
            // payeeReportFragment is then null.
            payeeReportFragment.showChooseTime();
        } catch (Exception e) {
            CommonUtils.handleException(e, "ReportMainFragment " + " gotoReportChooseTimeFragment");
        }
    }


    /**
     * Hiển thị màn hình báo cáo đối tượng
     */
    public final void showPayeeReport() {
        try {
            primaryIcon.setVisibility(View.VISIBLE);
            // The share image is set although the icon is hidden; only the find icon, which opens
            // the search bar, is usable here.
            secondaryIcon.setVisibility(View.GONE);
            secondaryIcon.setImageResource(R.drawable.ic_share_24);
            primaryIcon.setImageResource(R.drawable.ic_find_32);
            titleView.setText(getString(R.string.report_title_payee));
            payeeReportFragment=PayeeReportContainerFragment.newInstance();
            putContentToFragment(payeeReportFragment);
        } catch (Exception e) {
            CommonUtils.handleException(e, "ReportMainFragment " + " gotoReportPayee");
        }
    }

    /**
     * Hiển thị màn hình báo cáo sự kiện
     */
    public final void showEventReport() {
        try {
            primaryIcon.setVisibility(View.VISIBLE);
            primaryIcon.setImageResource(R.drawable.ic_find_32);
            secondaryIcon.setVisibility(View.GONE);
            titleView.setText(getString(R.string.report_title_event));
            // searchListener dispatches to this field while reportType is EventReport.
            eventReportFragment=EventReportContainerFragment.newInstance();
            putContentToFragment(eventReportFragment);
        } catch (Exception e) {
            CommonUtils.handleException(e, "DashBoardFragment gotoIncomeExpenseReport");
        }
    }


    /**
     * Hiển thị báo cáo thu chi
     */
    public final void showIncomeExpenseReport() {
        try {
            primaryIcon.setVisibility(View.GONE);
            secondaryIcon.setVisibility(View.VISIBLE);
            // The tag holds the current kind so that a later tap in onSettingClick builds a
            // SharePermissionCallback for this report; reportTypeListener updates reportType
            // before calling in, so the tag matches the screen.
            secondaryIcon.setTag(reportType);
            secondaryIcon.setImageResource(R.drawable.ic_share_24);
            titleView.setText(getString(R.string.report_title_income_expense));

            // The report fragment gets the share icon and shows its tooltip before it is put in
            // the container.
            incomeExpenseReportFragment=IncomeExpenseReportFragment.newInstance(secondaryIcon);
            incomeExpenseReportFragment.showShareTooltip(secondaryIcon);
            putContentToFragment(incomeExpenseReportFragment);
        } catch (Exception e) {
            CommonUtils.handleException(e, "DashBoardFragment gotoIncomeExpenseReport");
        }
    }

    /**
     * Hiển thị màn hình báo cáo lịch sử tài chính
     */
    public final void showTrendReport() {
        try {
            primaryIcon.setVisibility(View.GONE);
            secondaryIcon.setVisibility(View.VISIBLE);
            // Same share-icon setup as the income-expense screen; SharePermissionCallback reaches
            // this fragment through getTrendReportFragment.
            secondaryIcon.setTag(reportType);
            secondaryIcon.setImageResource(R.drawable.ic_share_24);
            titleView.setText(getString(R.string.report_title_trend_expense));

            trendReportFragment=new AnalysisExpenseReportMainFragment();
            trendReportFragment.showShareTooltip(secondaryIcon);
            putContentToFragment(trendReportFragment);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DashBoardFragment gotoAnalysisExpenseReport");

        }
    }

    /**
     * Hiển thị màn hình báo cáo phân tích thu
     */
    public final void showAnalysisIncomeReport() {
        try {
            primaryIcon.setVisibility(View.GONE);
            secondaryIcon.setVisibility(View.VISIBLE);
            secondaryIcon.setTag(reportType);
            secondaryIcon.setImageResource(R.drawable.ic_share_24);
            titleView.setText(getString(R.string.report_title_analysis_income));
            // SharePermissionCallback reads this field directly rather than through a getter.
            incomeReportFragment=new IncomeReportFragment();
            incomeReportFragment.showShareTooltip(secondaryIcon);
            putContentToFragment(this.incomeReportFragment);
        } catch (Exception e) {
            CommonUtils.handleException(e, "ReportMainFragment " + " gotoAnalysisIncomeReport");
        }
    }

    /**
     * Hiển thị màn hình báo cáo phân tích tài chính
     */
    public final void showAnalysisFinanceReport() {
        try {
            // Here the left icon is the share action: onExportClick sends an
            // ExportPermissionCallback, whose reset calls prepareReportShare on the fragment
            // stored below. The settings image goes on the hidden right icon; onSettingClick
            // routes AnalysisReport to showAnalysisExpense.
            primaryIcon.setVisibility(View.VISIBLE);
            secondaryIcon.setVisibility(View.GONE);
            primaryIcon.setImageResource(R.drawable.ic_share_24);
            secondaryIcon.setImageResource(R.drawable.ic_setting_24);
            titleView.setText(getString(R.string.report_title_view_analysis_finance));
            analysisFinanceReportFragment=new AnalysisFinanceReportFragment();
            analysisFinanceReportFragment.showTooltip(primaryIcon);
            putContentToFragment(analysisFinanceReportFragment);

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DashBoardFragment gotoAnalysisExpenseReport");

        }
    }

    public final void showCurrentFinanceReport() {
        try {
            primaryIcon.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the icon's space in the header layout. No field keeps
            // this fragment, so no callback or search dispatch can reach it.
            secondaryIcon.setVisibility(View.INVISIBLE);
            titleView.setText(getString(R.string.report_title_view_current_finance));
            putContentToFragment(new CurrentFinanceReportFragment());

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DashBoardFragment gotoAnalysisExpenseReport");

        }
    }

    /**
     * The listener's onCompleted is invoked from clearListener, onDestroy and the back button.
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public Callback listener;

    @Override
    public void clearListener() {
        // The superclass step runs first, then onCompleted runs on the local listener; the field
        // keeps its value.
        super.clearListener();
        if (this.listener != null)
            this.listener.onCompleted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.listener != null)
            this.listener.onCompleted();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     *展示popup menu
     */
    private void showReportPopup(View v) {
        // Tapping the title while the popup is open closes it; otherwise a new popup is built with
        // the current reportType, and its choice comes back through reportTypeListener.
        if(popupMenu!=null && popupMenu.isShowing()){
            popupMenu.dismiss();
            return;
        }
        // getContext is null when the fragment is not attached, in which case nothing is shown.
        if (getContext() != null) {
            popupMenu = new ReportPopupMenu(getContext(),this.getActivity(), titleView,this.reportType,reportTypeListener);
            popupMenu.show();
        }
    }
    /**
     * Xử lý sự kiện search
     */
    public CustomSearchControlV2.ISearchClient searchListener =new CustomSearchControlV2.ISearchClient() {
        // Hold the last fragment each branch dispatched to; every call re-reads getCurrentFragment
        // and overwrites them before use.
        public DebtLoanReportFragment debtLoanFragment;
        public PayeeReportListFragment payeeListFragment;
        public PayeeReportFragment payeeDetailFragment;
        public EventReportFragment eventFragment;
        public EventReportListFragment eventListFragment;

        /**
         * Gọi sự kiện search
         */
        @Override
        public void onSearch(String key) {
            // Payee and event reports pick a target by the type of their container's current
            // fragment. The last branch checks no reportType, so it fires whenever a debt
            // container exists and the earlier branches did not match.
            try{
                // A payee report whose container has no current fragment falls through to the
                // event and debt checks.
                if(reportType==CommonEnum.ReportKind.PayeeReport&&payeeReportFragment!=null&&payeeReportFragment.getCurrentFragment()!=null){
                    if(payeeReportFragment.getCurrentFragment() instanceof PayeeReportListFragment){
                        payeeListFragment=(PayeeReportListFragment)payeeReportFragment.getCurrentFragment();
                        payeeListFragment.onSearch(key);
                    }
                    else if(payeeReportFragment.getCurrentFragment() instanceof PayeeReportFragment){
                        payeeDetailFragment=(PayeeReportFragment)payeeReportFragment.getCurrentFragment();
                        payeeDetailFragment.onSearch(key);
                    }
                }
                else if(reportType==CommonEnum.ReportKind.EventReport&&eventReportFragment!=null&&eventReportFragment.getCurrentFragment()!=null){
                    //truyền vào key search
                    if(eventReportFragment.getCurrentFragment() instanceof EventReportFragment){
                        eventFragment=(EventReportFragment)eventReportFragment.getCurrentFragment();
                        eventFragment.onSearch(key);
                    }
                    else if(eventReportFragment.getCurrentFragment() instanceof EventReportListFragment){
                        eventListFragment=(EventReportListFragment) eventReportFragment.getCurrentFragment();
                        eventListFragment.onSearch(key);
                    }
                }
                else if(debtSituationFragment!=null&&debtSituationFragment.getCurrentFragment()!=null){
                    debtLoanFragment=debtSituationFragment.getCurrentFragment();
                    debtLoanFragment.onSearch(key);
                }
            }catch (Exception e){
                CommonUtils.handleException(e,"TransactionListFragmentV2  onSearchClient");
            }
        }


        /**
         * Gọi sự kiện cancel search
         */
        @Override
        public void onEmptySearch(CustomEdittext editText) {
            // Mirrors onSearch branch for branch, calling each fragment's cancel method instead,
            // so a change to one dispatch belongs in both.
            try{
                if(reportType==CommonEnum.ReportKind.PayeeReport&&payeeReportFragment!=null&&payeeReportFragment.getCurrentFragment()!=null){
                    if(payeeReportFragment.getCurrentFragment() instanceof PayeeReportListFragment){
                        payeeListFragment=(PayeeReportListFragment)payeeReportFragment.getCurrentFragment();
                        payeeListFragment.cancelSearch();
                    }
                    else if(payeeReportFragment.getCurrentFragment() instanceof PayeeReportFragment){
                        payeeDetailFragment=(PayeeReportFragment)payeeReportFragment.getCurrentFragment();
                        payeeDetailFragment.onCancelSearch();
                    }
                }
                else if(reportType==CommonEnum.ReportKind.EventReport&&eventReportFragment!=null&&eventReportFragment.getCurrentFragment()!=null){
                    if(eventReportFragment.getCurrentFragment() instanceof EventReportFragment){
                        eventFragment=(EventReportFragment) eventReportFragment.getCurrentFragment();
                        eventFragment.onCancelSearch();
                    }
                    else if(eventReportFragment.getCurrentFragment() instanceof EventReportListFragment){
                        eventListFragment=(EventReportListFragment) eventReportFragment.getCurrentFragment();
                        eventListFragment.onCancelSearch();
                    }
                }
                else if(debtSituationFragment!=null&&debtSituationFragment.getCurrentFragment()!=null){
                    debtLoanFragment=debtSituationFragment.getCurrentFragment();
                    debtLoanFragment.onCancelSearch();
                }
            }catch (Exception e){
                CommonUtils.handleException(e,"ReportMainFragment onCancelSearch");
            }
        }

        // Nothing happens while text changes; only onSearch and onEmptySearch dispatch.
        @Override
        public void onSearchTextChanging() {

        }
    };
    /**
     * Returns whatever fragment the child manager has in the content container, or null before the
     * first swap has been executed.
     */
    public final Fragment getContentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.root_view_container);
    }





    /**
     * Hiển thị phần thiết lập
     */
    private void onSettingClick(View v) {

        // Right-icon tap: debt opens the time-setting dialog, analysis finance opens its settings
        // screen, payee opens the time choice, and any other kind shares through the view's tag.
        if(this.reportType==CommonEnum.ReportKind.DebtSistuationReport){
            CommonUtils.logEvent("C\u00e0i_\u0111\u1eb7t_hi\u1ec3n_th\u1ecb");
            showPopupSetting();
        }
        else if(this.reportType==CommonEnum.ReportKind.AnalysisReport){
            CommonUtils.logEvent("Thi\u1ebft_l\u1eadp_BC");

            showAnalysisExpense();
        }
        else if(this.reportType==CommonEnum.ReportKind.PayeeReport){
            CommonUtils.logEvent("Ch\u1ecdn_th\u1eddi_gian");
            CommonUtils.hideSoftKeyboard(v);
            gotoChooseTime();

        }else {
            // The tag, not reportType, selects what is shared; SharePermissionCallback.reset
            // switches on it.
            CommonEnum.ReportKind tag = (CommonEnum.ReportKind) v.getTag();
            ((MISAFragmentActivity) getActivity()).requestPermissions(new SharePermissionCallback(this,tag));
        }
    }
    /**
     * Hiển thị popup menu cho phần cài đặt thời gian cho báo cáo vay nợ
     */
    public final void showPopupSetting(){
        try{
            if(debtSituationFragment!=null){
                // The dialog starts from the current inner fragment's time option and loan type,
                // and timeType is updated as a side effect. A debt container without a current
                // fragment throws here and is logged.
                timeType=debtSituationFragment.getCurrentFragment().getTimeOptionType();
                CommonEnum.LoanType optionType=debtSituationFragment.getCurrentFragment().getReportType();

                SettingDisplayDebtLoanReportDialog dialogFragment=SettingDisplayDebtLoanReportDialog.newInstance(new SettingDisplayDebtLoanReportDialog.DialogActionListener() {
                    @Override
                    public void onPositive() {
                        // getCurrentFragment is re-read when the dialog is confirmed, so the
                        // refresh hits whichever inner fragment is current then.
                        debtSituationFragment.getCurrentFragment().refreshData();
                    }

                    @Override
                    public void onNegative() {

                    }
                },optionType,timeType);
                dialogFragment.show(getChildFragmentManager(),null);
            }
        }catch (Exception e){
            CommonUtils.handleException(e,"ReportMainFragment showPopupSetting");
        }
    }
    /**
     * Hiển thị màn hình thiết lập phân tích tài chính
     */
    public final void showAnalysisExpense() {
        try {
            // The settings screen goes into the host activity's own container rather than this
            // fragment's child container, bypassing this class's debounce.
            AnalysisFinanceSettingFragment fragment = new AnalysisFinanceSettingFragment();

            if (getContext() != null) {
                ((MISAFragmentActivity) getContext()).putContentToFragment(fragment);

            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DashBoardFragment gotoAnalysisExpenseReport");

        }
    }
    /**
     * Bấm xuất báo cáo
     */
    private void onExportClick(View v) {
        // Left-icon tap: for debt, payee and event it is the find icon and opens the search bar;
        // among the other kinds only analysis finance shows this icon, and there it requests the
        // export permission.
        if(this.reportType==CommonEnum.ReportKind.DebtSistuationReport||
                this.reportType==CommonEnum.ReportKind.PayeeReport||
                this.reportType==CommonEnum.ReportKind.EventReport){
            showSearchBar();
        }
        else{
            ((MISAFragmentActivity) getActivity()).requestPermissions(new ExportPermissionCallback(this));
        }
    }
    /**
     * Sự kiện back
     */
    private void onBackClick(View v) {
        CommonUtils.hideSoftKeyboard(v);

        // Nothing is popped here; leaving the screen is left to whoever set listener.
        clearListener();
        if (listener != null) {
            listener.onCompleted();
        }
    }
    /**
     * Tạo mới đối tượng
     */
    public static ReportMainFragment newInstance(CommonEnum.ReportKind reportType) {
        // The kind goes both into the field, for immediate use, and into the arguments, which
        // survive recreation and are read back in initViews.
        Bundle arguments = new Bundle();
        ReportMainFragment fragment = new ReportMainFragment();
        fragment.reportType=reportType;
        arguments.putSerializable(ARG_REPORT_TYPE, reportType);
        fragment.setArguments(arguments);
        return fragment;
    }
    /**
     * Tạo mới đối tượng
     */
    public static ReportMainFragment newInstanceWithPeriod(CommonEnum.ReportKind reportType, int reportPeriod) {
        Bundle arguments = new Bundle();
        ReportMainFragment fragment = new ReportMainFragment();
        fragment.reportType=reportType;
        // reportPeriod is kept only in the field, not in the arguments bundle.
        fragment.reportPeriod=reportPeriod;
        arguments.putSerializable(ARG_REPORT_TYPE, reportType);
        fragment.setArguments(arguments);
        return fragment;
    }
    /**
     * Config custom view tìm kiếm
     */
    public final void configSearchView(){
        try{
            // TypedArray indices follow this array's order: 0 is the hint color and 1 the text
            // color. Each falls back to blue or white when the theme does not define it, and
            // recycle must follow the reads.
            int[] attr = new int[]{R.attr.mkmsFinanceSearchTextHintColor,R.attr.mkmsTextColorPrimary};
            TypedArray typedArray = getContext().obtainStyledAttributes(attr);
            int VALUE1 = typedArray.getColor(0,Color.BLUE); // tag nào không resolve được thì lấy failsafe value
            int VALUE2 = typedArray.getColor(1,getContext().getResources().getColor(R.color.white) ); // tag nào không resolve được thì lấy failsafe value
            typedArray.recycle();

            // Clears both backgrounds and hides the control's built-in icon, leaving the themed
            // input colors and the close image set below.
            searchControl.searchContainer.setBackgroundColor(Color.TRANSPARENT);
            searchControl.searchInput.setBackgroundColor(Color.TRANSPARENT);
            searchControl.searchIcon.setVisibility(View.GONE);
            searchControl.searchInput.setHintTextColor(VALUE1);
            searchControl.searchInput.setTextColor(VALUE2);
            searchControl.clearButton.setImageResource(R.drawable.ic_close);
            searchControl.searchInput.setFocusable(true);
        }catch (Exception ex){
            CommonUtils.handleException(ex,"TransactionListFragmentV2 configSearchView");
        }
    }
    /**
     * Chọn loại báo cáo thì hiển thị báo cáo tương ứng
     */
    public ReportPopupMenu.ReportTypeListener reportTypeListener=new ReportPopupMenu.ReportTypeListener() {
        @Override
        public void onReportTypeChanged(CommonEnum.ReportKind type) {
            // reportType is updated before gotoScreenReport so the show methods tag secondaryIcon
            // with the new kind and later branches see it.
            reportType=type;
            gotoScreenReport(type);
        }


    };
    @Override
    public void onChangeTime(CommonEnum.TimeRangeOption timeType) {
        try{
            // Example: ALL shows secondaryIcon; any other option, including null, hides it.
            if(timeType==CommonEnum.TimeRangeOption.ALL){
                secondaryIcon.setVisibility(View.VISIBLE);
            }
            else{
                secondaryIcon.setVisibility(View.GONE);
            }
        }catch (Exception e){
            CommonUtils.handleException(e,"ReportMainFragment onChangeTime");
        }
    }

    /**
     * Static accessors used by the permission callbacks in this package; each returns null until
     * the matching show method has run on this instance.
     */
    public static CommonEnum.ReportKind getReportType(ReportMainFragment reportMainFragment) {
        return reportMainFragment.reportType;
    }

    public static PayeeReportContainerFragment getPayeeReportFragment(ReportMainFragment reportMainFragment) {
        return reportMainFragment.payeeReportFragment;
    }

    public static EventReportContainerFragment getEventReportFragment(ReportMainFragment reportMainFragment) {
        return reportMainFragment.eventReportFragment;
    }

    public static IncomeExpenseReportFragment getIncomeExpenseFragment(ReportMainFragment reportMainFragment) {
        return reportMainFragment.incomeExpenseReportFragment;
    }

    public static AnalysisExpenseReportMainFragment getTrendReportFragment(ReportMainFragment reportMainFragment) {
        return reportMainFragment.trendReportFragment;
    }

    public static DebtLoanReportContainerFragment getDebtSituationFragment(ReportMainFragment reportMainFragment) {
        return reportMainFragment.debtSituationFragment;
    }

    public static AnalysisFinanceReportFragment getAnalysisFinanceFragment(ReportMainFragment reportMainFragment) {
        return reportMainFragment.analysisFinanceReportFragment;
    }
}
