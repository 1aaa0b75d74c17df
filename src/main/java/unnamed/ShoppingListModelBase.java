/*
 * Declares an empty subclass of BaseModel that adds nothing to it.
 */
package unnamed;

public class ShoppingListModelBase extends BaseModel {
}
