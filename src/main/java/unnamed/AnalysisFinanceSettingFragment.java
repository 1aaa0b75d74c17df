package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisReportCache;
import com.cyretro.finance.model.AnalysisReportGroup;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class AnalysisFinanceSettingFragment extends BasePresenterFragment<ReportSettingPresenter> implements ReportSettingContract {

    // group a
    public CustomEdittext nameEditA;
    public CustomTextView typeLabelA;
    public ImageView clearButtonA;
    public CustomTextView categoryTextA;
    public CustomTextView titleTextA;
    public CustomTextView percentTextA;

    // group c
    public CustomEdittext nameEditC;
    public CustomTextView typeLabelC;
    public ImageView clearButtonC;
    public CustomTextView categoryTextC;
    public CustomTextView titleTextC;
    public CustomTextView percentTextC;

    // group e
    public CustomEdittext nameEditE;
    public CustomTextView typeLabelE;
    public ImageView clearButtonE;
    public CustomTextView categoryTextE;
    public CustomTextView titleTextE;
    public CustomTextView percentTextE;

    // group g
    public CustomEdittext nameEditG;
    public CustomTextView typeLabelG;
    public ImageView clearButtonG;
    public CustomTextView categoryTextG;
    public CustomTextView titleTextG;
    public CustomTextView percentTextG;

    // group i
    public CustomEdittext nameEditI;
    public CustomTextView typeLabelI;
    public ImageView clearButtonI;
    public CustomTextView categoryTextI;
    public CustomTextView titleTextI;
    public CustomTextView percentTextI;


    // group k
    public CustomTextView nameTextK;
    public CustomTextView typeLabelK;
    public CustomTextView titleTextK;
    public CustomTextView percentTextK;

    // exclude category
    public LinearLayout categoryContainer;
    public CustomTextView excludeCountText;

    public View barA, barC, barE;
    public View barG, barI, barK;
    public CustomTextView doneButton;

    /**
     * This is the one working copy of the report settings for the screen; every listener reads and
     * changes the groups inside it. It is written to UserSettings only when done is pressed, so
     * leaving another way keeps those edits out of storage.
     */
    public AnalysisReportCache reportCache;

    @Override
    public String getScreenName() {
        return FragmentConstants.setupFinancialReport;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_analysis_financial_setting;
    }

    @Override
    public void initViews(View view) {
        // The whole lookup-and-wire sequence is in one try block. If any view is missing, the
        // exception is logged and the steps after it, including setDataView, do not run.
        try {
            nameEditA = view.findViewById(R.id.et_name_a);
            typeLabelA = view.findViewById(R.id.tv_type_a);
            clearButtonA = view.findViewById(R.id.bt_clear_a);
            LinearLayout categoryRowA = view.findViewById(R.id.ll_category_a);
            categoryTextA = view.findViewById(R.id.tv_category_a);
            titleTextA = view.findViewById(R.id.tv_title_a);
            percentTextA = view.findViewById(R.id.tv_percent_a);

            nameEditC = view.findViewById(R.id.et_name_c);
            typeLabelC = view.findViewById(R.id.tv_type_c);
            clearButtonC = view.findViewById(R.id.bt_clear_c);
            LinearLayout categoryRowC = view.findViewById(R.id.ll_category_c);
            categoryTextC = view.findViewById(R.id.tv_category_c);
            titleTextC = view.findViewById(R.id.tv_title_c);
            percentTextC = view.findViewById(R.id.tv_percent_c);

            nameEditE = view.findViewById(R.id.et_name_e);
            typeLabelE = view.findViewById(R.id.tv_type_e);
            clearButtonE = view.findViewById(R.id.bt_clear_e);
            LinearLayout categoryRowE = view.findViewById(R.id.ll_category_e);
            categoryTextE = view.findViewById(R.id.tv_category_e);
            titleTextE = view.findViewById(R.id.tv_title_e);
            percentTextE = view.findViewById(R.id.tv_percent_e);


            nameEditG = view.findViewById(R.id.et_name_g);
            typeLabelG = view.findViewById(R.id.tv_type_g);
            clearButtonG = view.findViewById(R.id.bt_clear_g);
            LinearLayout categoryRowG = view.findViewById(R.id.ll_category_g);
            categoryTextG = view.findViewById(R.id.tv_category_g);
            titleTextG = view.findViewById(R.id.tv_title_g);
            percentTextG = view.findViewById(R.id.tv_percent_g);


            nameEditI = view.findViewById(R.id.et_name_i);
            typeLabelI = view.findViewById(R.id.tv_type_i);
            clearButtonI = view.findViewById(R.id.bt_clear_i);
            LinearLayout categoryRowI = view.findViewById(R.id.ll_category_i);
            categoryTextI = view.findViewById(R.id.tv_category_i);
            titleTextI = view.findViewById(R.id.tv_title_i);
            percentTextI = view.findViewById(R.id.tv_percent_i);


            nameTextK = view.findViewById(R.id.tv_name_k);
            typeLabelK = view.findViewById(R.id.tv_type_k);
            titleTextK = view.findViewById(R.id.tv_title_k);
            percentTextK = view.findViewById(R.id.tv_percent_k);

            LinearLayout groupRateSettingButton = view.findViewById(R.id.ll_group_setting);

            categoryContainer = view.findViewById(R.id.ll_category_container);
            excludeCountText = view.findViewById(R.id.tv_number_of_category);

            LinearLayout rateRowA = view.findViewById(R.id.ll_rate_a);
            LinearLayout rateRowC = view.findViewById(R.id.ll_rate_c);
            LinearLayout rateRowE = view.findViewById(R.id.ll_rate_e);
            LinearLayout rateRowI = view.findViewById(R.id.ll_rate_i);
            LinearLayout rateRowG = view.findViewById(R.id.ll_rate_g);


            barA = view.findViewById(R.id.bar_percent_a);
            barC = view.findViewById(R.id.bar_percent_c);
            barE = view.findViewById(R.id.bar_percent_e);
            barG = view.findViewById(R.id.bar_percent_g);
            barI = view.findViewById(R.id.bar_percent_i);
            barK = view.findViewById(R.id.bar_percent_k);

            doneButton = view.findViewById(R.id.bt_done);

            // Only the five editable groups get a row listener; the K rate row has none.
            rateRowA.setOnClickListener(rowClickListener);
            rateRowC.setOnClickListener(rowClickListener);
            rateRowE.setOnClickListener(rowClickListener);
            rateRowI.setOnClickListener(rowClickListener);
            rateRowG.setOnClickListener(rowClickListener);

            // Focus changes drive two things, the clear button's visibility and restoring the
            // default name when a box is left empty. See focusChangeListener.
            nameEditA.setOnFocusChangeListener(focusChangeListener);
            nameEditC.setOnFocusChangeListener(focusChangeListener);
            nameEditE.setOnFocusChangeListener(focusChangeListener);
            nameEditG.setOnFocusChangeListener(focusChangeListener);
            nameEditI.setOnFocusChangeListener(focusChangeListener);

            // them trigger de update ui
            nameEditA.addTextChangedListener(new CustomTextWatcher(nameEditA));
            // Because the watchers are attached before setDataView runs, the setText calls in
            // bindReportData go through them. Each bound title is therefore also written back into
            // its group.
            nameEditC.addTextChangedListener(new CustomTextWatcher(nameEditC));
            nameEditE.addTextChangedListener(new CustomTextWatcher(nameEditE));
            nameEditG.addTextChangedListener(new CustomTextWatcher(nameEditG));
            nameEditI.addTextChangedListener(new CustomTextWatcher(nameEditI));


            clearButtonA.setOnClickListener(clearClickListener);
            clearButtonC.setOnClickListener(clearClickListener);
            clearButtonE.setOnClickListener(clearClickListener);
            clearButtonG.setOnClickListener(clearClickListener);
            clearButtonI.setOnClickListener(clearClickListener);

            categoryRowA.setOnClickListener(categoryPickListener);
            categoryRowC.setOnClickListener(categoryPickListener);
            categoryRowE.setOnClickListener(categoryPickListener);
            categoryRowG.setOnClickListener(categoryPickListener);
            categoryRowI.setOnClickListener(categoryPickListener);

            groupRateSettingButton.setOnClickListener(groupSettingsListener);

            doneButton.setOnClickListener(doneClickListener);
            // Data is bound only after every listener is in place.
            setDataView();


        } catch (Exception exception) {
            CommonUtils.logException(exception, "AnalysisFinanceSettingFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar's right button runs the same save path as the done button.
        toolbar.setOnclickRightButton(doneClickListener);
        toolbar.setImageDrawableVisible(false);

    }

    @Override
    public ReportSettingPresenter createPresenter() {
        return new AnalysisFinanceSettingPresenter(this);
    }

    /**
     * Mirrors one name box into its title label and into its group's reportTitle. Only
     * afterTextChanged does work, so the group is updated on every edit, including programmatic
     * setText calls.
     */
    public class CustomTextWatcher implements TextWatcher {
        public EditText editText;

        public CustomTextWatcher(EditText ed) {
            editText = ed;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable edString) {
            try {

                // The edit box's id picks the title label to mirror. An id outside the five cases
                // changes no label but still reaches the group update below.
                switch (editText.getId()) {

                    case R.id.et_name_a:
                        titleTextA.setText(edString.toString());
                        break;
                    case R.id.et_name_c:
                        titleTextC.setText(edString.toString());
                        break;
                    case R.id.et_name_e:
                        titleTextE.setText(edString.toString());
                        break;
                    case R.id.et_name_g:
                        titleTextG.setText(edString.toString());
                        break;
                    case R.id.et_name_i:
                        titleTextI.setText(edString.toString());
                        break;
                    default:
                        break;
                }
                // The group is found from the same edit box through getGroupByView, so the label
                // and the stored title always get the same string.
                getGroupByView(editText).setReportTitle(edString.toString());
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomTextWatcher afterTextChanged");

            }
        }

    }

    /**
     * The focus flag b is true when a box gains focus and false when it loses it. Each case first
     * updates its clear button, then checks for an empty name, using that box's own deduction
     * code.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

            switch (view.getId()
            ) {
                case R.id.et_name_a:
                    updateClearButtonVisibility(nameEditA, clearButtonA, b);
                    checkNullGroupName(nameEditA, b, AppConstants.DeductionCodes.necCode);
                    break;

                case R.id.et_name_c:
                    updateClearButtonVisibility(nameEditC, clearButtonC, b);
                    checkNullGroupName(nameEditC, b, AppConstants.DeductionCodes.ffaCode);

                    break;
                case R.id.et_name_e:
                    updateClearButtonVisibility(nameEditE, clearButtonE, b);
                    checkNullGroupName(nameEditE, b, AppConstants.DeductionCodes.educCode);

                    break;
                case R.id.et_name_g:
                    updateClearButtonVisibility(nameEditG, clearButtonG, b);
                    checkNullGroupName(nameEditG, b, AppConstants.DeductionCodes.playCode);

                    break;
                case R.id.et_name_i:
                    updateClearButtonVisibility(nameEditI, clearButtonI, b);
                    checkNullGroupName(nameEditI, b, AppConstants.DeductionCodes.giveCode);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Setting the text to empty fires the box's CustomTextWatcher, so the title label and the
     * group's reportTitle become empty too. The default name comes back only when the box later
     * loses focus, through checkNullGroupName.
     */
    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_clear_a:
                    nameEditA.setText("");
                    break;
                case R.id.bt_clear_c:
                    nameEditC.setText("");
                    break;
                case R.id.bt_clear_e:
                    nameEditE.setText("");
                    break;
                case R.id.bt_clear_g:
                    nameEditG.setText("");
                    break;
                case R.id.bt_clear_i:
                    nameEditI.setText("");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * onclick row de chuyen edittext sang active state --> show key board len
     */
    public View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    // show key board va edittext di

                    case R.id.ll_rate_a:
                        // Each rate row forwards its tap to the matching name box, so tapping
                        // anywhere on the row starts editing that group's name.
                        CommonUtils.showKeyboard(nameEditA);
                        break;
                    case R.id.ll_rate_c:
                        CommonUtils.showKeyboard(nameEditC);
                        break;
                    case R.id.ll_rate_e:
                        CommonUtils.showKeyboard(nameEditE);
                        break;
                    case R.id.ll_rate_g:
                        CommonUtils.showKeyboard(nameEditG);
                        break;
                    case R.id.ll_rate_i:
                        CommonUtils.showKeyboard(nameEditI);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AnalysisFinanceSettingFragment onClick");

            }

        }
    };

    /**
     * mo man hinh cai dat ty le nhom
     */

    public View.OnClickListener groupSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The rate screen receives the current reportCache. When it completes, bindReportData
            // runs again, so the bars and percent labels are redrawn from the cache's recommend
            // rates.
            clearFocusView();
            CommonUtils.hideKeyboard(getActivity());
            ReportRateSettingFragment fragment = ReportRateSettingFragment.newInstance(reportCache);
            fragment.setCompleteListener(new ReportRateSettingFragment.OnCompleteListener() {
                @Override
                public void onComplete() {
                    bindReportData();
                }
            });
            ((MISAFragmentActivity) getContext()).putContentToFragment(fragment);

        }
    };
    /**
     * Runs both for the done button and for the toolbar's right button.
     */
    public View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                clearFocusView();
                CommonUtils.hideKeyboardInputDevice(view);

                // A title equal to the localized default, ignoring case, is stored as empty. On
                // the next open, localizeGroupNames fills it again in the current language. A
                // custom name is kept as typed.
                for (AnalysisReportGroup group : reportCache.getListGroup()) {
                    String a = getContext().getString(group.getResTitleDefault());
                    if (group.getReportTitle().equalsIgnoreCase(a)) {
                        group.setReportTitle("");

                    }
                }

                // The cache is saved before the broadcast, so listeners of
                // "LocalBroadcast_SettingChanged" can read the new settings from UserSettings.
                UserSettings.setAnalysisReportCache(reportCache);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LocalBroadcast_SettingChanged"));

                onBack();
                // Sync runs only with a network connection and sends the cache as read back from
                // UserSettings after saving. Without a connection nothing is sent from here.
                if (CommonUtils.isNetworkConnected())
                    presenter.syncReport(UserSettings.getAnalysisReportCache());

            } catch (Exception e) {
                CommonUtils.logException(e, "ReportTimeOptionFragment.java clickDone");

            }
        }
    };

    /**
     * Draws every group's name, type label, percent text, bar width and category summary from
     * reportCache. It is called at start-up and again after the rate screen completes.
     */
    public final void bindReportData() {
        try {
            List<AnalysisReportGroup> groups = reportCache.getListGroup();
            SQLiteIncomeExpenseCategory repo = new SQLiteIncomeExpenseCategory(getContext());

            // The width is computed once per bind and shared by all six bars.
            int fullWidthBar = CommonUtils.getScreenWidth((Activity) getContext()) - getContext().getResources().getDimensionPixelOffset(R.dimen._90sdp);

            // Colours each group's percent bar. The bar's full width is the screen width minus
            // the _90sdp dimension, e.g. a 1080 px screen with a 270 px dimension leaves
            // 1080 - 270 = 810 px for a 100% bar.
            for (AnalysisReportGroup group : groups) {
                // type de lam lay
                String type = group.getReportType();
                String title = group.getReportTitle();
                // The recommend rate is formatted by CommonUtils.convertDoubleToCurrency and
                // followed by a percent sign.
                String percentDisplay = CommonUtils.convertDoubleToCurrency(group.getRecommendRate()) + "%";
                if (type.equalsIgnoreCase(AppConstants.DeductionCodes.necCode)) {
                    typeLabelA.setText(" - " + type);
                    titleTextA.setText(title);
                    // Setting the edit box fires its CustomTextWatcher, which writes the same
                    // title back into titleTextA and the group. The extra write changes nothing.
                    nameEditA.setText(title);
                    percentTextA.setText(percentDisplay);
                    // chuyen het sang percent
                    bindPercentView(fullWidthBar, group.getRecommendRate(), barA);

                } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.ffaCode)) {
                    typeLabelC.setText(" - " + type);
                    titleTextC.setText(title);
                    nameEditC.setText(title);
                    percentTextC.setText(percentDisplay);
                    bindPercentView(fullWidthBar, group.getRecommendRate(), barC);
                } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.educCode)) {
                    typeLabelE.setText(" - " + type);
                    titleTextE.setText(title);
                    nameEditE.setText(title);
                    percentTextE.setText(percentDisplay);
                    bindPercentView(fullWidthBar, group.getRecommendRate(), barE);
                } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.playCode)) {
                    typeLabelG.setText(" - " + type);
                    titleTextG.setText(title);
                    nameEditG.setText(title);
                    percentTextG.setText(percentDisplay);
                    bindPercentView(fullWidthBar, group.getRecommendRate(), barG);
                } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.giveCode)) {
                    typeLabelI.setText(" - " + type);
                    titleTextI.setText(title);
                    nameEditI.setText(title);
                    percentTextI.setText(percentDisplay);
                    bindPercentView(fullWidthBar, group.getRecommendRate(), barI);
                } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.ltsCode)) {
                    typeLabelK.setText(" - " + type);
                    titleTextK.setText(title);
                    nameTextK.setText(title);
                    percentTextK.setText(percentDisplay);
                    bindPercentView(fullWidthBar, group.getRecommendRate(), barK);
                }


                // The group's stored id list is turned into category objects through
                // SQLiteIncomeExpenseCategory. bindCategoryText then picks the label by type. A
                // type with no category label, such as ltsCode, goes to a throwaway view.
                bindCategoryText(type, repo.getCategoriesByIds(group.getListCategory()));
            }
            // After the views are bound, the presenter is handed the whole cache. The same call
            // follows each category pick.
            presenter.loadReport(reportCache);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment bindingData");
        }

    }

    /**
     * Turns any view of a group's row into that group by matching the view id to a deduction code,
     * then looking it up with reportCache.getGroupByCode. An unknown id leaves the code as an
     * empty string. If an exception occurs, it is logged and null is returned.
     */
    public final AnalysisReportGroup getGroupByView(View viewUser) {
        try {
            String type = "";
            switch (viewUser.getId()) {

                case R.id.et_name_a:
                case R.id.bt_clear_a:
                case R.id.ll_category_a:
                case R.id.ll_rate_a:
                case R.id.tv_category_a:
                case R.id.tv_type_a:
                case R.id.tv_title_a:
                case R.id.tv_percent_a:
                    type = AppConstants.DeductionCodes.necCode;
                    break;
                case R.id.et_name_c:
                case R.id.bt_clear_c:
                case R.id.ll_category_c:
                case R.id.ll_rate_c:
                case R.id.tv_category_c:
                case R.id.tv_type_c:
                case R.id.tv_title_c:
                case R.id.tv_percent_c:
                    type = AppConstants.DeductionCodes.ffaCode;
                    break;

                case R.id.et_name_e:
                case R.id.bt_clear_e:
                case R.id.ll_category_e:
                case R.id.ll_rate_e:
                case R.id.tv_category_e:
                case R.id.tv_type_e:
                case R.id.tv_title_e:
                case R.id.tv_percent_e:
                    type = AppConstants.DeductionCodes.educCode;
                    break;
                case R.id.et_name_g:
                case R.id.bt_clear_g:
                case R.id.ll_category_g:
                case R.id.ll_rate_g:
                case R.id.tv_category_g:
                case R.id.tv_type_g:
                case R.id.tv_title_g:
                case R.id.tv_percent_g:
                    type = AppConstants.DeductionCodes.playCode;
                    break;

                case R.id.et_name_i:
                case R.id.bt_clear_i:
                case R.id.ll_category_i:
                case R.id.ll_rate_i:
                case R.id.tv_category_i:
                case R.id.tv_type_i:
                case R.id.tv_title_i:
                case R.id.tv_percent_i:
                    type = AppConstants.DeductionCodes.giveCode;
                    break;

                case R.id.tv_name_k:
                case R.id.ll_rate_k:
                case R.id.tv_type_k:
                case R.id.tv_title_k:
                case R.id.tv_percent_k:
                    type = AppConstants.DeductionCodes.ltsCode;
                    break;
                default:
                    break;
            }
            return reportCache.getGroupByCode(type);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment getGroupByView");
            return null;
        }
    }


    /**
     * Opens the category picker for the tapped group. It passes a header chosen by type, the
     * group's current ids, its title, and the ids already used by other groups.
     */
    public View.OnClickListener categoryPickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final AnalysisReportGroup group;
            try {
                clearFocusView();
                CommonUtils.hideKeyboard(getActivity());
                String header = "";
                group = getGroupByView(view);
                if (group.getReportType().equals(AppConstants.DeductionCodes.necCode)) {
                    header = getString(R.string.category_pick_fragment_description_necc);
                } else if (group.getReportType().equals(AppConstants.DeductionCodes.ffaCode)) {
                    header = getString(R.string.category_pick_fragment_description_ffa);

                } else if (group.getReportType().equals(AppConstants.DeductionCodes.playCode)) {
                    header = getString(R.string.category_pick_fragment_description_play);

                } else if (group.getReportType().equals(AppConstants.DeductionCodes.educCode)) {
                    header = getString(R.string.category_pick_fragment_description_educ);

                } else if (group.getReportType().equals(AppConstants.DeductionCodes.giveCode)) {
                    header = getString(R.string.category_pick_fragment_description_give);
                }


                // Collects the id lists of all other groups that have any. Each stored list
                // already ends with a comma from setCategoryForGroup, so appending another comma
                // leaves doubled commas.
                StringBuilder excludeList = new StringBuilder();
                for (AnalysisReportGroup g : reportCache.getListGroup()) {
                    if (!g.getReportType().equalsIgnoreCase(group.getReportType()) && !CommonUtils.isNullOrEmpty(g.getListCategory()))
                    // lay tu cac category khac cong len ne
                    {
                        excludeList.append(g.getListCategory());
                        excludeList.append(",");
                    }
                }
                // Doubled commas are collapsed. For example, group C "5,6," and group E "9," build
                // "5,6,,9,," and become "5,6,9,".
                String exList = excludeList.toString().replace(",,", ",");

                // Types without a case above keep an empty header.
                WidgetCategoryFragmentV2 fragment = WidgetCategoryFragmentV2.newInstance(group.getListCategory(), false);
                fragment.configureForAnalysisReport(header, exList, group.getReportTitle());
                fragment.setAnalysisMode(true);
                fragment.listener = new WidgetCategoryFragmentV2.CategorySelectListener() {
                    @Override
                    public void onCategoriesSelected(ArrayList<IncomeExpenseCategory> listCategory) {
                        // The group is captured as a final local, so the picked categories go to
                        // the group tapped at the time, not to whatever row is focused later.
                        setCategoryForGroup(group, listCategory);
                        presenter.loadReport(reportCache);
                    }

                };
                ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
            } catch (Exception e) {
                CommonUtils.logException(e, "AnalysisFinanceSettingFragment onClick");

            }
        }
    };

    /**
     * Acts only when the box loses focus with empty text. The group gets its localized default
     * title first, then the box is filled. The watcher's write-back then repeats the same value.
     * Example: clearing group A and tapping away restores the necCode group's default name.
     */
    public final void checkNullGroupName(CustomEdittext et, boolean b, final String type) {
        try {
            if (!b) {
                if (CommonUtils.isNullOrEmpty(et.getText().toString())) {

                    // thuc thi default
                    AnalysisReportGroup group = getGroupByView(et);
                    String name = getString(group.getResTitleDefault());
                    group.setReportTitle(name);
                    et.setText(group.getReportTitle());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceSettingFragment checkNullGroupName");
        }
    }

    /**
     * On focus gain the button is shown only if the box holds text; otherwise its visibility is
     * left unchanged. On focus loss it is always hidden.
     */
    public final void updateClearButtonVisibility(CustomEdittext et, View bt, boolean b) {
        try {
            if (b) {
                if (et.getText().length() > 0) {
                    bt.setVisibility(View.VISIBLE);
                }
            } else {
                bt.setVisibility(View.GONE);

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceSettingFragment showClearButton");

        }

    }

    /**
     * Stores the picked categories as a comma-ended id string. For example, ids 3 and 8 give
     * "3,8,". The label is then redrawn from the same list. An empty list stores "" and blanks the
     * label.
     */
    public final void setCategoryForGroup(AnalysisReportGroup group, ArrayList<IncomeExpenseCategory> listCategory) {
        try {
            // chuyen sang dang list ma
            StringBuilder listStringCategory = new StringBuilder();

            for (IncomeExpenseCategory ex : listCategory) {
                listStringCategory.append(ex.getIncomeExpenseCategoryID());

                listStringCategory.append(",");

            }

            group.setListCategory(listStringCategory.toString());

            bindCategoryText(group.getReportType(), listCategory);


        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment setCategoryForGroup");

        }
    }

    /**
     * A null list is treated as empty, and an empty list blanks the label instead of calling
     * buildCategoryNames. This means the "all categories" text from that method is not shown
     * through this path.
     */
    public final void bindCategoryText(String type, ArrayList<IncomeExpenseCategory> listExpenseCategory) {

        try {
            if (listExpenseCategory == null)
                listExpenseCategory = new ArrayList<>();
            TextView textView;
            if (type.equalsIgnoreCase(AppConstants.DeductionCodes.necCode)) {
                textView = categoryTextA;
            } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.ffaCode)) {
                textView = categoryTextC;
            } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.educCode)) {
                textView = categoryTextE;
            } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.playCode)) {
                textView = categoryTextG;
            } else if (type.equalsIgnoreCase(AppConstants.DeductionCodes.giveCode)) {
                textView = categoryTextI;
            } else {
                // Types other than the five editable ones get a new unattached view, so setText
                // runs without changing anything on screen.
                textView = new CustomTextView(getActivity());
            }
            if (listExpenseCategory.isEmpty()) {
                textView.setText("");
            } else {
                String nameDisplay = buildCategoryNames(getContext(), listExpenseCategory);
                textView.setText(nameDisplay);
            }


        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment bindingCategory");

        }
    }


    /**
     * chuyen param sang percent
     */

    public final void bindPercentView(int fullWidthBar, double value, final View view) {
        try {
            // The clamped width from CommonUtils replaces the bar's layout width. The
            // requestLayout call is needed because changing a LayoutParams field alone does not
            // trigger a new layout pass.
            int width = CommonUtils.calculateClampedPercent(fullWidthBar, 100,
                    value);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.requestLayout();
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment binViewpercent");

        }

    }

    /**
     * A stored cache has its empty titles filled with localized defaults before binding. The
     * default cache from the presenter is bound as it is. The edit-box width limits are set after
     * binding, so the type labels already hold their text when they are measured.
     */
    public final void setDataView() {
        try {
            reportCache = UserSettings.getAnalysisReportCache();
            if (reportCache == null) {
                // A stored cache is used whenever present. The presenter's default is taken only
                // when UserSettings has none.
                reportCache = presenter.getCache();
            } else {
                localizeGroupNames();
            }
            bindReportData();
            configMaxWidthForEditText(nameEditA, typeLabelA);
            configMaxWidthForEditText(nameEditC, typeLabelC);
            configMaxWidthForEditText(nameEditE, typeLabelE);
            configMaxWidthForEditText(nameEditG, typeLabelG);
            configMaxWidthForEditText(nameEditI, typeLabelI);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment setDataView");
        }
    }


    public final void localizeGroupNames() {
        try {
            for (AnalysisReportGroup group : reportCache.getListGroup()) {
                // chi khi tieu de = rong
                if (CommonUtils.isNullOrEmpty(group.getReportTitle())) {
                    group.setReportTitle(getContext().getString(group.getResTitleDefault()));
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment localizeGroupName");
        }
    }

    /**
     * gioi han do rong edittext ten group theo textview ben canh
     */

    public final void configMaxWidthForEditText(final CustomEdittext et, final CustomTextView tv) {
        try {
            // The measurement is posted to the label's message queue, so it runs after the label
            // has been laid out. Run directly during initViews, getMeasuredWidth could still be
            // zero.
            tv.post(new Runnable() {
                @Override
                public void run() {
                    // width ban dau cua textview
                    configureEditTextMaxWidth(tv, et);
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment configMaxWidthForEditText");
        }
    }

    /**
     * Caps the name box so it and the type label beside it fit on one screen line.
     */
    private void configureEditTextMaxWidth(
            CustomTextView referenceTextView,
            CustomEdittext targetEditText) {

        final int START_PADDING = 40;
        final int END_PADDING = 66;

        int textWidth = referenceTextView.getMeasuredWidth();
        int startPaddingPx = CommonUtils.dpToPx(START_PADDING, getContext());
        int endPaddingPx = CommonUtils.dpToPx(END_PADDING, getContext());

        // The available width is the screen width minus the label's measured width and the two
        // fixed paddings. For example, a 1080 px screen, a 150 px label and paddings that dpToPx
        // turns into 120 and 198 px give a maximum of 612 px.
        int availableWidth = CommonUtils.getScreenWidth(getActivity())
                - textWidth
                - startPaddingPx
                - endPaddingPx;

        targetEditText.setMaxWidth(availableWidth);
    }

    /**
     * Receives the count of excluded categories. Zero hides the whole container; any other count
     * shows it with a message drawn in the theme's red.
     */
    @Override
    public void onNumberCategoryExcludeSettingDone(int number) {
        try {
            if (number == 0) {
                categoryContainer.setVisibility(View.GONE);
            } else {
                categoryContainer.setVisibility(View.VISIBLE);
                // The colour comes from the theme attribute colorRed, and the default is 0 if the
                // attribute is missing.
                TypedArray styledAttributes = getContext().obtainStyledAttributes(new int[]{R.attr.colorRed});
                int redColor = styledAttributes.getColor(0, 0);
                String colorTemp = getActivity().getString(R.string.category_exclude_number);
                // The alpha byte is masked off, so the value prints as six hex digits. For
                // example, 0xFFD32F2F becomes "#D32F2F".
                String formattedHex = String.format("#%06X", (0xFFFFFF & redColor));
                // The colour literal in the string resource is swapped for the theme colour, and
                // the count is formatted in. Html.fromHtml then renders the markup.
                colorTemp = colorTemp.replace("#AD1A1A", formattedHex);

                int count = number;
                String categoryCountText = String.format(colorTemp, count);
                excludeCountText.setText(Html.fromHtml(categoryCountText));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment onGetNumberCategoryExcludeSettingDone");
            try {
                // If the coloured path throws, the message is shown with the resource's own
                // colour, unchanged.
                excludeCountText.setText(Html.fromHtml(String.format(getActivity().getString(R.string.category_exclude_number), number)));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AnalysisFinanceSettingFragment onGetNumberCategoryExcludeSettingDone");
            }
        }
    }

    /**
     * tao chuoi ten danh muc de hien thi (toi da 2 ten, con lai hien so luong)
     */

    public final String buildCategoryNames(Context context, List<IncomeExpenseCategory> expenses) {

        // Builds the category label: at most two distinct names, plus a count of the rest. The id
        // string is built alongside it, and only its emptiness is used afterwards.
        StringBuilder nameBuilder = new StringBuilder();
        StringBuilder idBuilder = new StringBuilder();
        int totalExpense = 0;
        String nameCategories = "";
        String idCategories = "";
        if (expenses != null) {

            for (IncomeExpenseCategory exCategory : expenses) {
                idBuilder.append(exCategory.getIncomeExpenseCategoryID());
                idBuilder.append(",");
                // A name is skipped when its text already appears anywhere in the names built so
                // far. Skipped names are not counted in totalExpense.
                if (!nameBuilder.toString().contains(exCategory.getIncomeExpenseCategoryName()))
                // chi add khi trong mang chua ton tai ten
                {

                    // Every new distinct name raises the count, but only the first two are
                    // written.
                    if (totalExpense < 2)
                    // chi hien thi 2 cate goi
                    {
                        nameBuilder = nameBuilder.append(exCategory.getIncomeExpenseCategoryName());
                        nameBuilder.append(", ");
                    }
                    totalExpense++;
                }
            }
            if (!CommonUtils.isNullOrEmpty(nameBuilder.toString())) {
                // Trimming removes the trailing space, and the substring drops the final comma.
                // For example, "Food, Rent, " becomes "Food, Rent".
                StringBuilder tempName = new StringBuilder(nameBuilder.toString().trim());
                nameCategories = tempName.substring(0, tempName.length() - 1);
            }
            if (!CommonUtils.isNullOrEmpty(idBuilder.toString()))
                idCategories = idBuilder.toString();
        } else {
            idCategories = "";
        }

        // With more than two distinct names, the rest are shown as a number. For example, Food,
        // Rent and Gas give filter_analysis_to_category formatted with "Food, Rent" and "1".
        if (totalExpense > 2) {
            String s = new StringBuilder(nameCategories).toString();
            int c = totalExpense - 2;
            nameCategories = String.format(context.getString(R.string.filter_analysis_to_category), s, String.valueOf(c));
        }


        // A null or empty list leaves no ids, so the label falls back to the all-categories text.
        if (CommonUtils.isNullOrEmpty(idCategories)) {
            nameCategories = context.getString(R.string.filter_analysis_all_category);
        }

        nameCategories = new StringBuilder(nameCategories).toString();
        return nameCategories;
    }
}
