/*
 * Concrete subclass of BaseModel2 that adds no members.
 */
package unnamed;

public class DefaultModel extends BaseModel2 {
}
