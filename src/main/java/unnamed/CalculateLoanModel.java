package unnamed;

/**
 * The model of AccountTypePresenter; the balance types it lists need nothing beyond BaseModel.
 */
public class CalculateLoanModel extends BaseModel {
}
