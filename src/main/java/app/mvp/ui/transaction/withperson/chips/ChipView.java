package app.mvp.ui.transaction.withperson.chips;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.model.Chip;

import unnamed.ChipOptions;

/**
 * One chosen chip of a chips input: its avatar, its title and a mark that deletes it.
 */
public class ChipView extends LinearLayout {
  private final ImageView avatarView;
  private final TextView titleView;
  private final TextView deleteView;
  private ChipOptions chipOptions;
  private OnDeleteClickedListener deleteListener;

  public ChipView(Context context) {
    super(context);
    setGravity(Gravity.CENTER_VERTICAL);
    int size = dp(24);
    avatarView = new ImageView(context);
    addView(avatarView, new LayoutParams(size, size));
    titleView = new TextView(context);
    titleView.setPadding(dp(8), 0, 0, 0);
    addView(titleView);
    deleteView = new TextView(context);
    deleteView.setText("\u00d7");
    deleteView.setPadding(dp(8), 0, dp(8), 0);
    deleteView.setOnClickListener(v -> {
      if (deleteListener != null) {
        deleteListener.onChipDeleted(this);
      }
    });
    addView(deleteView);
  }

  public void setChipOptions(ChipOptions chipOptions) {
    this.chipOptions = chipOptions;
    if (chipOptions != null) {
      titleView.setTypeface(chipOptions.typeface);
      deleteView.setVisibility(chipOptions.closable ? VISIBLE : GONE);
    }
  }

  public void setChip(Chip chip) {
    titleView.setText(chip.getTitle());
    if (chipOptions != null && chipOptions.delegate != null) {
      chipOptions.delegate.loadImage(avatarView, chip);
    }
  }

  public void setOnDeleteClicked(OnDeleteClickedListener listener) {
    this.deleteListener = listener;
  }

  private int dp(int value) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  }

  /**
   * Told when the delete mark of the chip is tapped.
   */
  public interface OnDeleteClickedListener {
    void onChipDeleted(ChipView chip);
  }

  /**
   * Told when the chip is tapped.
   */
  public interface OnChipClickListener {
    void onChipSelected(ChipView chip);
  }
}
