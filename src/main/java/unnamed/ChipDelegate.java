package unnamed;

import android.widget.ImageView;

import com.cyretro.finance.model.Chip;

/**
 * Draws the avatar of a chip of a chips input.
 */
public interface ChipDelegate {
    void loadImage(ImageView imageView, Chip chip);
}
