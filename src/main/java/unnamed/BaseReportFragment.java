package unnamed;

public class BaseReportFragment extends BaseModel {
    public BaseReportFragment() {
        super();
    }
}
