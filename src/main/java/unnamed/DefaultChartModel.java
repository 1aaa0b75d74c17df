/*
 * Empty subclass of BaseModel; it adds no fields or behavior.
 */
package unnamed;

public class DefaultChartModel extends BaseModel {
}
