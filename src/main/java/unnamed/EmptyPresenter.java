/*
 * A BaseModel subclass that adds no members of its own.
 */
package unnamed;

public class EmptyPresenter extends BaseModel {


}
