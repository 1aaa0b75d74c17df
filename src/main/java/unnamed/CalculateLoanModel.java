package unnamed;

/**
 * The loan calculator keeps nothing of its own; its input is cached by the presenter.
 */
public class CalculateLoanModel extends BaseModel {
}
