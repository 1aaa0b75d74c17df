/*
 * Wraps SelectLocationFragment in an activity that returns a picked place to its caller. initViews
 * passes the incoming "LOCATION" extra to the fragment, and when a prediction is selected,
 * finishWithPrediction builds the result extras and finishes with RESULT_OK.
 */
package v2.mvp.ui.more.templaterecording.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ListAddress;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class LocationTemplateActivity extends MISAFragmentActivity {

    /**
     * LOCATION is always the raw description. DETAIL_LOCATION prepends main_text only when the
     * trimmed description does not already contain it. Example: main_text "Cafe A" with
     * description "12 Road" gives "Cafe A 12 Road", while description "Cafe A, 12 Road" is kept
     * unchanged.
     */
    private void finishWithPrediction(ListAddress.Predictions prediction) {
        String detailLocation;
        if (!TextUtils.isEmpty(prediction.structured_formatting.main_text)) {
            if (prediction.description.trim().contains(prediction.structured_formatting.main_text.trim())) {
                detailLocation = prediction.description;
            } else {
                detailLocation = prediction.structured_formatting.main_text + " " + prediction.description;
            }
        } else {
            detailLocation = prediction.description;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("LOCATION", prediction.description);
        bundle.putString("DETAIL_LOCATION", detailLocation);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void initViews() {
        try {

            // getExtras() is dereferenced directly; a launch without extras throws, is logged, and
            // leaves the activity without content.
            SelectLocationFragment locationActivity = SelectLocationFragment.newInstance(getIntent().getExtras().getString("LOCATION"));
            putContentToFragment(locationActivity, true);
            locationActivity.setOnPredictionSelectedListener((prediction) -> {
                finishWithPrediction(prediction);
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment switchScreenLocation");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.layoutContent;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

}
