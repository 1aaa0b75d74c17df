/*
 * An empty BaseModel subclass; all state and behavior come from BaseModel.
 */
package unnamed;

public class PlaceholderTabItemB extends BaseModel  {
}
