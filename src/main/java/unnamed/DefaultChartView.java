package unnamed;

/**
 * Empty model type that carries no data of its own.
 */
public class DefaultChartView extends BaseModel {
}
