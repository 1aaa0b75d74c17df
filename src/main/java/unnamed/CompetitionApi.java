/*
 * Asks the server for competition data and returns the first competition in the reply, or null.
 * The request is made only when the permission check passes.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Competition;
import com.cyretro.finance.model.ResponseCompetitionResult;
import com.cyretro.finance.service.NotificationService;

import vn.com.cyretro.misafinancialbook.MISAApplication;

public class CompetitionApi extends ServiceBase {
    /**
     * Lấy thông tin cuộc thi từ máy chủ
     */
    public Competition getCompetitionInfo() {
        // Stays null on every failed path: permission missing, null parse result, a message other
        // than "Success" in any letter case, an empty list, or any exception.
        Competition entity = null;
        try {
            if (CommonUtils.checkPermissionGranted(MISAApplication.getAppContext())) {
                String response = getFromServer(ApiConstants.baseUrl + NotificationService.mobilePathPrefix + "/Services/CompetitionService.svc/json/GetCompetition");

                // The object from getDefaultDateFormat turns the JSON text into a
                // ResponseCompetitionResult.
                ResponseCompetitionResult responseData = CommonUtils.getDefaultDateFormat().fromJson(response, ResponseCompetitionResult.class);
                if (responseData != null) {
                    // A null message throws here, which lands in the catch and also yields null.
                    if (responseData.getMessage().equalsIgnoreCase("Success")) {
                        if (responseData.getCompetitionList() != null && !responseData.getCompetitionList().isEmpty()) {
                            // Only the first competition is returned; the rest are ignored.
                            entity = responseData.getCompetitionList().get(0);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CompetitionService getCompetitionInfo");
        }
        return entity;
    }
}
