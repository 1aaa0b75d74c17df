package unnamed;

/**
 * Category state kept across screens: whether the liked (favourite) categories were changed on
 * the edit screen and not yet left.
 */
public class CategoryCache {
    public static boolean isFavouriteChanged;
}
