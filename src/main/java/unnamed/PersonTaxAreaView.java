package unnamed;

/**
 * What is shown on the screen; PersonTaxAreaDialog implements it. Its presenter calls nothing on it yet.
 */
public interface PersonTaxAreaView {
}
