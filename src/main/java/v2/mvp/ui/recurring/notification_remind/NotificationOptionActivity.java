/*
 * Lets the user pick notification-before options for a recurring entry and returns the choice to
 * the caller. initData parses the incoming type values with the presenter. loadData then gets the
 * option list from the presenter, shows it, and checks each option whose type value was passed in,
 * or only the None option when nothing was. Either save control rebuilds the list from the check
 * flags and finishes with RESULT_OK. selectedTypes is shared between these steps, so it must be
 * set by initData before loadData for the incoming choice to show.
 */
package v2.mvp.ui.recurring.notification_remind;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.OptionsNotificationRecurring;

import java.util.ArrayList;

import unnamed.FragmentConstants;
import unnamed.BaseRecyclerAdapter;
import unnamed.OptionAdapter;
import unnamed.OptionPresenter;
import unnamed.OptionPresenterImpl;
import unnamed.OptionView;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomToolbarV2;

public class NotificationOptionActivity extends BaseListActivity<OptionsNotificationRecurring, OptionPresenter> implements OptionView {
    /**
     * The same key is used to read the incoming param as a string and to return the selected type
     * values as a serializable list.
     */
    public static String KEY_NOTIFY_PARAM = "Key_NotifyParam";
    public ArrayList<OptionsNotificationRecurring> options = new ArrayList<>();
    public LinearLayout saveLayout;
    /**
     * Raw list of integer option type values. It stays null when the intent has no extras, and a
     * new list replaces it on each save.
     */
    public ArrayList selectedTypes;

    @Override
    public void initData() {
        saveLayout = findViewById(R.id.layoutSave);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String paramStr = extras.getString(KEY_NOTIFY_PARAM);
            // A missing key makes paramStr null, and that null is still passed to parseTypes.
            selectedTypes = presenter.parseTypes(paramStr);
        }

        // The bottom layout and the toolbar's right button share saveClickListener, so both save
        // the same way.
        saveLayout.setOnClickListener(saveClickListener);
    }


    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton(saveClickListener);
        toolbar.setTitle(getString(R.string.in_app_notification));
        toolbar.setImageDrawableVisible(false);
    }

    @Override
    public void loadData() {
        options = presenter.loadOptions();
        showItems(options);
        // This sets check flags on the same option objects just passed to showItems.
        initCheckedOptions();
    }

    public final void initCheckedOptions() {
        try {
            // Each selected value checks every option with an equal type value, so duplicates in
            // selectedTypes do no harm.
            if (selectedTypes != null && selectedTypes.size() > 0) {
                for (int i = 0; i < selectedTypes.size(); i++) {
                    for (OptionsNotificationRecurring option : options) {
                        // The raw element is cast to int, which unboxes an Integer. An element of
                        // another type throws, and the catch below only logs it.
                        if (option.getOptionTypeValue() == (int) selectedTypes.get(i))
                            option.setCheck(true);
                    }
                }
            } else {
                //Default notification None
                for (OptionsNotificationRecurring option : options) {
                    if (option.getOptionTypeValue() == CommonEnum.NotifyBeforeOption.None.getValue())
                        option.setCheck(true);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "NotificationOptionFragment.java");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_app_notif_optin;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.notifyReminderSetting;
    }

    @Override
    public void onViewDetail(OptionsNotificationRecurring entity, int position) {
    }

    @Override
    public BaseRecyclerAdapter<OptionsNotificationRecurring> createAdapter() {
        return new OptionAdapter(this);
    }

    @Override
    public OptionPresenter createPresenter() {
        return new OptionPresenterImpl(this);
    }

    public View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The result comes only from the current check flags, so an option unchecked here
                // drops out. The order follows the option list, not the incoming selection.
                selectedTypes = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).isCheck()) {
                        selectedTypes.add(options.get(i).getOptionTypeValue());
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_NOTIFY_PARAM, selectedTypes);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                // setResult is called before onBack so the caller receives the list when this
                // screen closes.
                onBack();
            } catch (Exception e) {
                CommonUtils.logException(e, "NotificationOptionActivity  onClick");
            }
        }
    };

}
