package app.mvp.ui.transaction.withperson.chips;

import com.cyretro.finance.model.Chip;

import java.util.List;

/**
 * The chips of a chips input: all offered chips, the ones the current filter leaves, and the
 * chosen ones. Adapters observe it and refresh when it changes.
 */
public interface ChipDataSource {
  List<Chip> getOriginalChips();

  List<Chip> getFilteredChips();

  Chip getFilteredChip(int position);

  List<Chip> getSelectedChips();

  Chip getSelectedChip(int position);

  /**
   * Moves the chip from the offered chips to the chosen ones.
   */
  void selectChip(Chip chip);

  /**
   * Takes the chosen chip at position back to the offered chips and tells the listener.
   */
  void removeSelectedChip(int position, ChipsInputLayout.ChipRemoveListener listener);

  void addObserver(ChipsObserver observer);

  /**
   * Told when the chips of the source change.
   */
  interface ChipsObserver {
    void onSubjectChanged();
  }
}
