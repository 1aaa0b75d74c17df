/*
 * Presenter that supplies the fixed set of export-time choices for an event report, backed by an
 * EventReportModel. getChooseTimes builds a fresh list on each call: seven preset periods followed
 * by a custom range that carries the caller's dates.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.entity.EventReportChooseTime;

import java.util.ArrayList;
import java.util.Date;

public class EventReportTimePresenter extends BasePresenter<EventReportTimeView, EventReportModel> implements EventReportTimeSource {
    @Override
    public ArrayList<EventReportChooseTime> getChooseTimes(Date fromDate, Date toDate) {
        // The list's order is the order the options are added, from ExportAll through LastYear,
        // with the custom range last.
        ArrayList<EventReportChooseTime> listTime = new ArrayList<>();
        try {


            listTime.add(new EventReportChooseTime(CommonEnum.ExportTimeOption.ExportAll));
            listTime.add(new EventReportChooseTime(CommonEnum.ExportTimeOption.ThisMonth));
            listTime.add(new EventReportChooseTime(CommonEnum.ExportTimeOption.LastMonth));
            listTime.add(new EventReportChooseTime(CommonEnum.ExportTimeOption.ThisQuater));
            listTime.add(new EventReportChooseTime(CommonEnum.ExportTimeOption.LastQuater));
            listTime.add(new EventReportChooseTime(CommonEnum.ExportTimeOption.ThisYear));
            listTime.add(new EventReportChooseTime(CommonEnum.ExportTimeOption.LastYear));
            // Only the Other entry takes fromDate and toDate; the preset options carry no dates.
            listTime.add(new EventReportChooseTime(CommonEnum.ExportTimeOption.Other, fromDate, toDate));

        } catch (Exception e) {
            // If building the list fails, the error is logged and whatever entries were added so
            // far are still returned.
            CommonUtils.logException(e, "EventDetailReportPresenter  doLoadListTime");
        }
        return listTime;
    }

    public EventReportTimePresenter(EventReportTimeView view) {
        super(view);
    }

    @Override
    public EventReportModel createModel() {
        // Called from the base constructor, so the model exists before the view is assigned.
        return new EventReportModel();
    }
}
