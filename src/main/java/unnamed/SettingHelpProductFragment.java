package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Help screen opened from the about page: lists the guided tours of the app. Picking one closes
 * the screen with RESULT_OK and, under KEY_FORWARD, the tag of the main tab whose tour is to be
 * shown.
 */
public class SettingHelpProductFragment extends BaseFragment {
    public static final String KEY_FORWARD = "KEY_FORWARD";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_help_product;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.tvHelpAccount).setOnClickListener(v -> forward("Account"));
        view.findViewById(R.id.tvHelpRecord).setOnClickListener(v -> forward("AddTransaction"));
        view.findViewById(R.id.tvHelpSetting).setOnClickListener(v -> forward("More"));
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setRightButtonVisible(false);
    }

    public final void forward(String tabTag) {
        if (getActivity() != null) {
            Intent data = new Intent();
            data.putExtra(KEY_FORWARD, tabTag);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
