/*
 * Lets the user pick the app language from a fixed list and then moves on. On start, the stored
 * initial language is mapped to a supported one, saved and applied, and the list adapter marks it.
 * Tapping a row or the right toolbar button hands the chosen language to the presenter. Three view
 * callbacks decide what follows: load started applies the stored language and opens the intro
 * screen, load finished opens the main tab screen in a fresh task, and load failed only hides the
 * loading state. Drawing the marked row also records it in selectedLanguage, which the right
 * button relies on.
 */
package v2.mvp.ui.selectlanguage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Language;

import java.util.ArrayList;

import unnamed.FragmentConstants;
import unnamed.BaseListAdapter;
import unnamed.ILanguagePresenter;
import unnamed.LanguagePresenter;
import unnamed.SelectLanguageView;
import unnamed.NoOpLogger;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.introview.FinanceIntroActivity;
import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

public class SelectLanguageActivity extends BaseActivity<ILanguagePresenter> implements SelectLanguageView, View.OnClickListener {

    public ListView lvLanguages;
    public LanguageAdapter languageAdapter;
    public CustomToolbarV2 languageToolbar;
    public Language selectedLanguage;


    @Override
    public int getLayoutId() {
        return R.layout.select_language_layout;
    }

    /**
     * Tên màn
     */
    @Override
    public String getScreenName() {
        return FragmentConstants.chooseLanguage;
    }


    @Override
    public ILanguagePresenter createPresenter() {
        return new LanguagePresenter(this);
    }

    @Override
    public void initData() {
        lvLanguages = findViewById(R.id.lv_languages);
        languageToolbar = findViewById(R.id.toolBar);
        // Both toolbar buttons report to onClick, which tells them apart by id.
        languageToolbar.setOnclickLeftButton(this);
        languageToolbar.setOnclickRightButton(this);
        languageToolbar.setLayoutLeftVisible(true);
        languageToolbar.setLayoutCenterVisible(false);
        loadLanguageList();
    }

    @Override
    public void onLoadStarted() {
        try {
            hideLoading();
            // The language now stored in UserSettings is applied again before the intro screen is
            // created, so that screen opens in it; CLEAR_TOP removes any activities above an
            // existing intro instance.
            CommonUtils.applyLanguage(this, UserSettings.getLanguage());
            Intent intent = new Intent(this, FinanceIntroActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished() {
        try {
            Intent intent = new Intent(this, MainTabActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so pressing back on the
            // main tab does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InitialLanguage gotoMainTab");
        }
    }

    @Override
    public void onLoadFailed() {
        // Only the loading state is cleared; the user stays on this screen and can pick again.
        hideLoading();
    }

    /**
     * Chuyển ngôn ngữ
     */
    public final void changeLanguage(String language) {
        NoOpLogger.logWarning("TestLog", " changeLanguage: " + language);
        // The language is saved before it is applied, and the title is fetched after applying so
        // it is read in the new language.
        UserSettings.setLanguage(language);
        CommonUtils.applyLanguage(this, language);
        languageToolbar.setTitle(getResources().getString(R.string.activity_init_language_header_initialize));
    }


    /**
     * Set listview ngôn ngữ khởi tạo
     */
    public final void loadLanguageList() {
        try {
            // The stored initial language is mapped to a supported one, then saved and applied
            // through changeLanguage, so the list opens with that language marked.
            String currentLocale = CommonUtils.getSupportedLanguage(UserSettings.getInitializeLanguage());
            changeLanguage(currentLocale);
            languageAdapter = new LanguageAdapter(this, currentLocale);
            lvLanguages.setAdapter(languageAdapter);
            languageAdapter.notifyDataSetChanged();
            lvLanguages.setOnItemClickListener(onItemClickListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLanguage onCread");
        }
    }


    /**
     * lắng nghe sự kiện click vào list ngôn ngữ
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The tapped row is read again from getItems, which rebuilds the list from resources
            // in the same order the adapter draws, so position matches. Setting currentLocale
            // moves the check mark at the next redraw, and any exception is only printed.
            try {
                // lưu lại ngôn ngữ đang chọn
                selectedLanguage = languageAdapter.getItems().get(position);
                // thiết lập lại locale hiện tại, để biết ngôn ngữ nào được chọn
                languageAdapter.currentLocale = selectedLanguage.getLocale();
                // chuyển ngôn ngữ
                presenter.onLanguageSelected(selectedLanguage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                // thoát khỏi màn
                finish();
                break;
            // Confirms whatever selectedLanguage holds, either the last tapped row or the last row
            // drawn as marked; before either happens it is null.
            case R.id.btnRight:
                // thay đổi ngôn ngữ
                presenter.onLanguageSelected(selectedLanguage);
                break;
            default:
                break;
        }
    }

    /**
     * Adapter chứa các ngôn ngữ cở sở
     */
    public class LanguageAdapter extends BaseListAdapter<Language> {

        /**
         * These view fields are reassigned on every getView call, so they only hold the views of
         * the row drawn last.
         */
        public TextView tvName;
        public TextView tvNameEnglish;
        public LinearLayout lnContent;
        public ImageView imgSelected, imgFlag;
        /**
         * Locale of the marked row; getView passes it through toLocaleTag and compares it,
         * ignoring case, with each language's locale.
         */
        public String currentLocale;

        /**
         * Constructor
         */
        public LanguageAdapter(Context context, String currentLocale) {
            super(context);
            this.currentLocale = currentLocale;
        }

        @Override
        public ArrayList<Language> getItems() {
            // A new list is parsed on every call. Each array entry is split on commas into locale,
            // name and English name, so an entry "a,b,c" gives a Language with locale
            // toLocaleTag("a"), name "b" and English name "c", while an entry with fewer than
            // three parts throws ArrayIndexOutOfBoundsException.
            ArrayList<Language> languages = new ArrayList<>();

            String[] languageArray = getResources().getStringArray(R.array.language_array);
            for (String languageRaw : languageArray) {
                String[] languageItem = languageRaw.split(",");
                languages.add(new Language(CommonUtils.toLocaleTag(languageItem[0]), languageItem[1], languageItem[2]));
            }
            return languages;
        }

        @Override
        public View getView(Language language, View convertView, int position) {
            if (convertView == null) {
                // A recycled row is reused when one is given; otherwise a new row is inflated
                // without a parent.
                convertView = inflater.inflate(R.layout.item_language_cdtc, null);
            }

            tvName = convertView.findViewById(R.id.tv_language_name);
            imgSelected = convertView.findViewById(R.id.imv_checkbox1);
            tvNameEnglish = convertView.findViewById(R.id.tv_language_name_english);
            imgFlag = convertView.findViewById(R.id.img_flag);
            lnContent = convertView.findViewById(R.id.ln_content);
            if (language.getLocale().equalsIgnoreCase(CommonUtils.toLocaleTag(currentLocale))) {
                imgSelected.setVisibility(View.VISIBLE);
                // Drawing the marked row also stores it as the activity's selected language, which
                // is how the right button gets a value without a tap.
                selectedLanguage = language;
                int colorPress;
                // The marked row is highlighted with the theme's ItemListViewPress color, which
                // falls back to 0 if the theme lacks it.
                colorPress = lnContent.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.ItemListViewPress}).getColor(0, 0);
                lnContent.setBackgroundColor(colorPress);
            } else {
                imgSelected.setVisibility(View.GONE);
                // Reset on purpose, because a recycled row may still carry the highlight from an
                // earlier marked row.
                lnContent.setBackgroundColor(Color.TRANSPARENT);
            }
            tvName.setText(language.getName());
            tvNameEnglish.setText(language.getNameEnglish());
            CommonUtils.setLanguageFlag(context, language, imgFlag);
            return convertView;
        }
    }
}
