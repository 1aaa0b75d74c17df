package unnamed;

import com.cyretro.finance.model.entity.EventReportChooseTime;

import java.util.ArrayList;
import java.util.Date;

// a report can get time information from data source
public interface EventReportTimeSource {
    /**
     * Returns the choose times for the range fromDate to toDate.
     */
    ArrayList<EventReportChooseTime> getChooseTimes(Date fromDate, Date toDate);

}
