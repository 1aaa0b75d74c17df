/*
 * Builds the list of account icons from the asset folder named by AppConstants.accountKey and
 * passes it to a callback. loadIconData starts a new thread that runs loadIcons. loadIcons lists
 * the asset file names and sets aside the one containing the unknown-image name. It sorts the rest
 * by name order and appends the set-aside name last. The callback runs on that worker thread, and
 * failures are only logged.
 */
package unnamed;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IconAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseIconAccountPresenter extends BasePresenter<ChooseIconAccountView, EmptyModel> implements IChooseIconAccountPresenter {

    private void loadIcons(IconsCallback callback) {
        try {
            List<IconAccount> listIcon = new ArrayList<>();
            String path = AppConstants.accountKey;
            List<String[]> fileList = new ArrayList<>();
            // The list holds just this one array, so the nested loop walks the folder's file names
            // once.
            fileList.add(context.getAssets().list(path));
            String unknownName = "";
            for (String[] fil : fileList) {
                for (String s : fil) {
                    // If several names contain the unknown-image name, only the last one seen is
                    // kept and the others are dropped.
                    if (s.contains(AppConstants.unknownImageName))
                        unknownName = s;
                    else
                        listIcon.add(new IconAccount(s));
                }
            }
            Collections.sort(listIcon, ChooseIconAccountPresenter::compareByNameOrder);
            // The unknown-image icon is always appended after the sorted icons.
            if (!CommonUtils.isNullOrEmpty(unknownName))
                listIcon.add(new IconAccount(unknownName));
            if (callback != null) {
                // This runs on the background thread, so a callback that touches views must switch
                // threads itself.
                callback.onIconsLoaded(listIcon);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconCategoryPresenter  run");
        }
    }

    @Override
    public void loadIconData(IconsCallback callback) {
        try {
            // Failures inside loadIcons are caught and logged there. The outer catch only covers
            // creating or starting the thread.
            new Thread(() -> {
                loadIcons(callback);
            }).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconCategoryPresenter loadDataIcon");
        }
    }

    public static int compareByNameOrder(IconAccount first, IconAccount second) {
        return first.getNameOrder().compareTo(second.getNameOrder());
    }

    @Override
    public EmptyModel createModel() {
        return new EmptyModel();
    }

    public ChooseIconAccountPresenter(ChooseIconAccountView view) {
        super(view);
    }

    public interface IconsCallback {
        void onIconsLoaded(List<IconAccount> list);
    }
}
