package unnamed;

/**
 * What the image-export screens ask of their presenter; EmptyPresenter2 carries it out. The
 * screens call nothing on it yet.
 */
public interface EmptyPresenterContract2 {
}
