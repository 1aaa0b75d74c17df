/*
 * Shows the subject's selected chips in a RecyclerView, followed by one trailing item that holds
 * the shared chipsTextView input. The constructor registers the adapter as an observer of the
 * subject, so each subject notification rebinds the whole list through onSubjectChanged. Positions
 * below the selected count are chip rows and the last position is the text view. Deleting a chip
 * goes from the row holder back to the subject unless the adapter is locked. The text view is
 * first sized to its text, then widened after layout to fill the rest of its parent.
 */
package app.mvp.ui.transaction.withperson.chips;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ChipOptions;

/**
 * Adapter for showing selected chips
 */
public class ChipsShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DatePickerDialogFragment.ChipsObserver {


  public DatePickerDialogFragment subject;
  public ChipOptions chipOptions;
  public ChipsTextView chipsTextView;
  public HintSource hintSource;
  public ChipsInputLayout.OnChipDeletedListener deleteListener;
  public boolean locked;

  public ChipsShowAdapter(DatePickerDialogFragment subject, ChipOptions chipOptions, ChipsTextView chipsTextView,
                   ChipsInputLayout.OnChipDeletedListener deleteListener, HintSource hintSource) {
    this.subject = subject;
    this.chipOptions = chipOptions;
    this.chipsTextView = chipsTextView;
    this.hintSource = hintSource;
    this.deleteListener = deleteListener;
    // Clicks on the text view go to hintSource.onAction, and any exception it throws is caught and
    // logged in invokeClick.
    this.chipsTextView.setOnClickListener(v -> ChipsShowAdapter.invokeClick(hintSource, v));
    this.subject.addObserver(this);
  }

 public static void invokeClick(HintSource hintSource, View v) {
   try {
     hintSource.onAction();
   } catch (Exception e) {
     CommonUtils.logException(e, "ChipsShowAdapter onClick");
   }
 }

  @Override
  public int getItemCount() {
    // The extra item is the trailing text view, so the count is 1 even with no chips; with 3 chips
    // it is 4, where positions 0 to 2 are chips and 3 is the text view.
    return subject.getSelectedChips().size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    return position < subject.getSelectedChips().size() ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      return new ChipShowHolder(new AppUtils(parent.getContext()));
    } else {
      // Every type-1 holder wraps the same chipsTextView instance, and only the last position has
      // this type.
      return new RecyclerView.ViewHolder(chipsTextView) {
      };
    }
  }

  public final void autoFitTextView() {
    try {
      ViewGroup.LayoutParams layoutParams = chipsTextView.getLayoutParams();
      // Starts from the measured text width so the view is never narrower than its content.
      layoutParams.width = (int) chipsTextView.calculateTextWidth();
      chipsTextView.setLayoutParams(layoutParams);
      chipsTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The space left on the row from the view's left edge to the parent's right edge, less
          // an 8 dp margin; with parent right 400, view left 150 and 8 dp = 16 px, the width is
          // 234.
          int width = ((View) chipsTextView.getParent()).getRight() - chipsTextView.getLeft() - CommonUtils.dpToPx(8, chipsTextView.getContext());
          ViewGroup.LayoutParams layoutParams = chipsTextView.getLayoutParams();
          // Only widens the view, so a text wider than the free space keeps its text width.
          if (layoutParams.width < width) {
            layoutParams.width = width;
            chipsTextView.setLayoutParams(layoutParams);
          }
          // Removing the listener after its first callback makes the widening run once per
          // autoFitTextView call.
          chipsTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
    } catch (Exception e) {
      CommonUtils.logException(e, "ChipsShowAdapter autoFitTextView");
    }
  }

  public final String getHintText() {
    // Stays empty when there is no hint source or getHint throws.
    String hint = "";
    try {
      if (hintSource != null) {
        hint = hintSource.getHint();
      }
    } catch (Exception e) {
      CommonUtils.logException(e, "ChipsShowAdapter getHintTextView");
    }

    return hint;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    try {
      if (getItemViewType(position) == 0) {
        ((ChipShowHolder) holder).chipView.setChip(subject.getSelectedChip(position));
      } else {
        autoFitTextView();
        // The hint shows only while nothing is selected; once chips exist it is cleared and the
        // width is set to 0.
        if (subject.getSelectedChips().size() == 0) {
          final String hint = getHintText();
          chipsTextView.setHint(hint);
        }

        if (subject.getSelectedChips().size() > 0) {
          chipsTextView.setHint("");
          chipsTextView.getLayoutParams().width = 0;
        }
      }
    } catch (Exception e) {
      CommonUtils.logException(e, "ChipsShowAdapter onBindViewHolder");
    }
  }

  public void setDeleteListener(ChipsInputLayout.OnChipDeletedListener listener) {
    this.deleteListener = listener;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  @Override
  public void onSubjectChanged() {
    notifyDataSetChanged();
  }

  /**
   * Interface for making hint
   */
  public interface HintSource {
    void onAction();
     String getHint();
  }

  public class ChipShowHolder extends RecyclerView.ViewHolder implements AppUtils.OnDeleteClickedListener,
          AppUtils.OnChipClickListener {

    public ChipShowHolder(AppUtils itemView) {
      super(itemView);
      chipView = itemView;
      chipView.setChipOptions(chipOptions);
      chipView.setOnDeleteClicked(this);
    }

    public AppUtils chipView;

    @Override
    public void onChipSelected(AppUtils chip) {

    }

    @Override
    public void onChipDeleted(AppUtils chip) {
      try {
        // While locked, delete clicks on chips are ignored.
        if (!locked) {
          int position = getAdapterPosition();
          // getAdapterPosition gives -1 when the holder has no bound position, such as during a
          // removal; otherwise the position equals the chip's index in the selected list.
          if (position > -1) {
            subject.removeSelectedChip(position, deleteListener);
          }
        }
      } catch (Exception e) {
        CommonUtils.logException(e, "ChipShowHolder onChipDeleted");
      }
    }
  }
}
