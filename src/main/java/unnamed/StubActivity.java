/*
 * Declares a concrete subclass of BaseModel2 with no members of its own.
 */
package unnamed;

public class StubActivity extends BaseModel2 {
}
