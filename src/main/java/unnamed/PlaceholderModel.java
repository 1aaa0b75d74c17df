/*
 * Empty BaseModel subclass that adds no state or behaviour.
 */
package unnamed;

public class PlaceholderModel extends BaseModel {
}
