package app.mvp.ui.transaction.withperson.chips;

import com.cyretro.finance.model.Chip;

/**
 * Told when a chip of a ChipsSubject is chosen or removed.
 */
public interface ChipsSelectionListener {
  void onChipSelected(Chip chip);

  void onChipDeleted(Chip chip);
}
