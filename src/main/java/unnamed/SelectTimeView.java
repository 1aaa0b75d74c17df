package unnamed;

/**
 * Screen that lists the periods a budget can repeat in.
 */
public interface SelectTimeView {
}
