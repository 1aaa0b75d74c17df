package unnamed;

/**
 * Model of the recurring option presenters: their option lists are fixed, so it holds only the
 * context.
 */
public class RecurringOptionsModel extends BaseModel {
}
