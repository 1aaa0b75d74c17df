package unnamed;

/**
 * Model type with no members of its own.
 */
public class PlaceholderBaseView extends BaseModel {
}
