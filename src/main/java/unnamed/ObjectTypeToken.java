/*
 * A named subclass that fixes GenericTypes.Token's type argument to Object.
 */
package unnamed;

public class ObjectTypeToken extends GenericTypes.Token<Object> {
}
