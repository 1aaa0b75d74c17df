/*
 * Maps one integer index to another through a single method, so it can be given as a lambda.
 */
package unnamed;

public interface IndexMapper {
    int mapIndex(int index);
}
