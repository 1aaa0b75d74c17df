/*
 * Screen that lists the app's languages and switches to the one the user taps. initViews fills the
 * list from a string-array resource. The adapter marks the row whose locale matches the stored
 * user language. A tap records selectedLanguage. If that language differs from the current one, a
 * confirmation dialog comes first; otherwise the presenter is called at once. selectedLanguage is
 * shared by the click listener, the dialog and the adapter's getView, which also overwrites it
 * with the matched row whenever that row is drawn.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Language;

import java.util.ArrayList;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.main.MainTabActivity;

/**
 * Màn hình chọn ngôn ngữ
 */
public class SelectLanguageFragment extends BasePresenterFragment<LanguageSelectionListener> implements LanguageView{

    /**
     * listView and adapter are set in initViews/loadLanguages and must exist before any click.
     * selectedLanguage holds the last tapped or highlighted language.
     */
    public ListView listView;
    public LanguageAdapter adapter;
    public Language selectedLanguage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_language;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseLanguage;
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.listLanguage);
        // Must run after listView is found, because loadLanguages sets the adapter and click
        // listener on it.
        loadLanguages();
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // Hides the left part of the toolbar on this screen.
        toolbar.setLayoutLeftVisible(false);
    }

    @Override
    public void onResumeView() {

    }

    @Override
    public void onDetachView() {

    }

    @Override
    public LanguagePresenterImpl createPresenter() {
        return new LanguagePresenterImpl(this);
    }

    @Override
    public void gotoMainTab() {
        try {
            Intent intent = new Intent(getContext(), MainTabActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the current task, so the main tab activity
            // starts as the only activity and back does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "InitialLanguage gotoMainTab");
        }
    }

    /**
     * Hiển thị danh sách ngôn ngữ, set adapter, đánh dấu ngôn ngữ đang sử dụng
     */
    public final void loadLanguages() {
        try {
            // check ngôn ngữ đang được sử dụng của UserSetting trùng với ngôn ngữ nào thì hiển thị check ở ngôn ngữ đó
            String supportedLanguage = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
            adapter = new LanguageAdapter(getActivity(), supportedLanguage);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(itemClickListener);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectLanguage onCread");
        }
    }

    /**
     * Click item: nếu khác ngôn ngữ đang dùng thì hiện popup hỏi đổi ngôn ngữ, ngược lại đổi ngôn ngữ luôn
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                // getItems rebuilds the list from resources on each call, so index i maps to the
                // same entry as long as the resource order is unchanged.
                selectedLanguage = adapter.getItems().get(i);
                adapter.localeCode = selectedLanguage.getLocale();
                // The stored language is turned into a locale tag and compared with the tapped
                // locale, case-sensitively. A different language asks for confirmation first; the
                // current language goes straight to the presenter.
                if (!TextUtils.equals(CommonUtils.toLocaleTag(UserSettings.getLanguage()), selectedLanguage.getLocale())) {
                    showChangeLanguageConfirm();
                } else {
                    presenter.onLanguageSelected(selectedLanguage, getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adapter hiển thị danh sách ngôn ngữ, cờ và đánh dấu ngôn ngữ đang chọn
     */
    public class LanguageAdapter extends BaseListAdapter<Language> {

        public String localeCode;

        public LanguageAdapter(Context context, String localeCode) {
            super(context);
            this.localeCode = localeCode;
        }

        @Override
        public ArrayList<Language> getItems() {
            ArrayList<Language> items = new ArrayList<>();
            // Each entry is split on commas and needs at least three fields. An entry with fewer
            // throws ArrayIndexOutOfBoundsException, which escapes getItems.
            String[] arrayLanguage = SelectLanguageFragment.this.getResources().getStringArray(R.array.languages);
            for (String language : arrayLanguage) {
                String[] values = language.split(",");
                // The first field is turned into a locale tag with toLocaleTag; the second and
                // third are passed on as they are.
                items.add(new Language(CommonUtils.toLocaleTag(values[0]), values[1], values[2]));
            }
            return items;
        }

        @Override
        public View getView(Language language, View view, int position) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_select_language, null);
            }
            // Lookups run on every call, and the results go to adapter-wide fields, so those
            // fields always point at the last row drawn.
            nameTextView = view.findViewById(R.id.name);
            checkImage = view.findViewById(R.id.check);
            nameEnglishTextView = view.findViewById(R.id.name_english);
            flagImage = view.findViewById(R.id.flag);
            itemLayout = view.findViewById(R.id.item_layout);

            // The row matches when its locale equals localeCode converted with toLocaleTag,
            // ignoring case. A recycled row is reset to transparent with no check, so no stale
            // highlight remains.
            if (language.getLocale().equalsIgnoreCase(CommonUtils.toLocaleTag(localeCode))) {
                checkImage.setVisibility(View.VISIBLE);
                selectedLanguage = language;
                // The highlight colour comes from the theme attribute colorItemSelect, falling
                // back to transparent if the theme does not set it.
                TypedArray a = SelectLanguageFragment.this.getContext().obtainStyledAttributes(new int[]{R.attr.colorItemSelect});
                int backgroundColorSelected = a.getColor(0, Color.TRANSPARENT);
                itemLayout.setBackgroundColor(backgroundColorSelected);
            } else {
                checkImage.setVisibility(View.GONE);
                itemLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            nameTextView.setText(language.getName());
            nameEnglishTextView.setText(language.getNameEnglish());
            CommonUtils.setLanguageFlag(getContext(), language, flagImage);
            return view;
        }

        public TextView nameTextView;
        public ImageView checkImage;
        public TextView nameEnglishTextView;
        public ImageView flagImage;
        public LinearLayout itemLayout;
    }

    /**
     * Hiển thị dialog hỏi người dùng về việc thay đổi ngôn ngữ
     *  Đồng ý thì xóa key LanguageTemp và đổi sang ngôn ngữ đã chọn
     */
    public final void showChangeLanguageConfirm() {
        try {
            ConfirmDialogFragment.newInstanceWithTitle(getResources().getString(R.string.notify), String.format(getString(R.string.message_select_language_change), selectedLanguage.getName()), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(final BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                        // The LanguageTemp key is removed before the presenter call, so it is
                        // already gone when the new language is applied.
                        SettingsCache.getInstance().removeKey("LanguageTemp");

                        // The presenter gets the same selectedLanguage that the dialog message
                        // named.
                        presenter.onLanguageSelected(selectedLanguage, getActivity());
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SelectLanguageFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        // đóng dialog
                        dialog.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SelectLanguageFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {
                }
            }).show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectLanguageFragment showPopupConfirmChangeLanguage");
        }

    }

}
