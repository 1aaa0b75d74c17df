package v2.mvp.ui.tripevent.exportimage;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import v2.mvp.base.activity.MISAFragmentActivity;

/**
 * Hosts ExportImageFragment for one event's division result; the intent's extras (the event and
 * its result as JSON under "KEY_EVENT" and "KEY_EVENT_RESULT") become the fragment's arguments.
 */
public class ExportImageActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return 2131492945;
    }

    @Override
    public int getContainerId() {
        return 2131296664;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(ExportImageFragment.newInstance(getIntent().getExtras()), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExportImageActivity initViews");
        }
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.splitResult;
    }
}
