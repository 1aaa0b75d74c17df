/*
 * Adds nothing to BaseModel except an empty nested Holder class.
 */
package unnamed;

public class SetPasswordModel extends BaseModel {
    public static class Holder{

    }
}
