package unnamed;

import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Chip;

/**
 * The avatar of a person chip: a round tile with the initials of its title.
 */
public class ChipImageRenderer implements ChipDelegate {

    @Override
    public void loadImage(ImageView imageView, Chip chip) {
        imageView.setImageDrawable(CommonUtils.getLetterAvatar(CommonUtils.getInitials(chip.getTitle()), imageView.getContext()));
    }
}
