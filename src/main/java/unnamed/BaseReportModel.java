/*
 * Adds nothing to BaseModel beyond the context setting it inherits.
 */
package unnamed;

public class BaseReportModel extends BaseModel {
    public BaseReportModel() {
        super();
    }
}
