package unnamed;

/**
 * The model of SelectLocationPresenter; its place searches need nothing beyond BaseModel.
 */
public class SelectLocationModel extends BaseModel {
}
