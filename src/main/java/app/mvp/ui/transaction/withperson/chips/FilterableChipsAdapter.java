/*
 * Lists the data source's filtered chips, one inflated row each, and lets the user pick or remove
 * a chip. A row click selects the chip in the data source and then tells the listener; a delete
 * icon click goes to listener.onChipRemoved. ChipFilter rebuilds the filtered list from the
 * original chips by a case-insensitive substring match on trimmed titles, and publishResults
 * writes the result into the data source's filtered list in place. Because the constructor
 * registers the adapter as an observer, every subject change rebinds all rows.
 */
package app.mvp.ui.transaction.withperson.chips;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.R;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Chip;

import unnamed.ChipOptions;

public class FilterableChipsAdapter extends RecyclerView.Adapter<FilterableChipsAdapter.ChipHolder>
        implements Filterable, DatePickerDialogFragment.ChipsObserver {

  public final DatePickerDialogFragment dataSource;
  public final ChipOptions style;
  public final ChipListener listener;
  /**
   * Created on the first getFilter call and reused after that.
   */
  public ChipFilter filter;

  public FilterableChipsAdapter(DatePickerDialogFragment dataSource, ChipOptions style, ChipListener listener) {
    this.dataSource = dataSource;
    this.style = style;
    this.listener = listener;
    this.dataSource.addObserver(this);
  }

  /**
   * Called when the delete icon of a chip is clicked
   */
  private void dispatchChipRemove(Chip chip, View v) {
    try {
      // Exceptions from the listener are logged, not passed to the click handling.
      listener.onChipRemoved(chip);
    } catch (Exception e) {
      CommonUtils.logException(e, "FilterableChipsAdapter onClick");
    }
  }

  @Override
  public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(2131493076, parent, false);
    return new ChipHolder(v);
  }

  @Override
  public void onBindViewHolder(ChipHolder holder, int position) {
    try {
      final Chip chip = dataSource.getFilteredChip(position);
      if (chip == null) return;
      style.delegate.loadImage(holder.avatar, chip);
      holder.title.setText(chip.getTitle());
      holder.title.setTypeface(style.typeface);
      // The delete icon is visible only for chips whose getIsUsed returns true.
      if (!chip.getIsUsed()) {
        holder.deleteIcon.setVisibility(View.GONE);
      } else {
        holder.deleteIcon.setVisibility(View.VISIBLE);
      }
      if (this.style.iconStartPadding != null) {
        // The default color of iconStartPadding tints the row background with SRC_ATOP.
        holder.itemView.getBackground().setColorFilter(this.style.iconStartPadding.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
      }
      if (style.iconEndPadding != null) {
        // when set the text color for chip drawable text
        holder.title.setTextColor(style.iconEndPadding);
        holder.subtitle.setTextColor(style.iconEndPadding);
      }
      // The lambda captures this row's chip, so a rebind with another chip replaces the listener.
      holder.deleteIcon.setOnClickListener((v) -> {
        dispatchChipRemove(chip, v);
      });
    } catch (Exception e) {
      CommonUtils.logException(e, "FilterableChipsAdapter onBindViewHolder");
    }
  }

  @Override
  public int getItemCount() {
    return dataSource.getFilteredChips().size();
  }

  @Override
  public Filter getFilter() {
    if (filter == null) {
      filter = new ChipFilter();
    }
    return filter;
  }

  public interface ChipListener {

    /**
     *
     * @param chip chip clicked
     */
    void onChipClicked(Chip chip);

    /**
     *
     * @param chip chip removed
     */
    void onChipRemoved(Chip chip);
  }

  @Override
  public void onSubjectChanged() {
    notifyDataSetChanged();
  }

  public class ChipHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView title, subtitle;
    public CircleImageView avatar;
    public ImageView deleteIcon;

    public ChipHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      avatar = itemView.findViewById(R.id.image);
      title = itemView.findViewById(butterknife.R.id.title);
      subtitle = itemView.findViewById(R.id.subtitle);
      deleteIcon = itemView.findViewById(R.id.chip_image);
    }

    @Override
    public void onClick(View v) {
      try {
        final int index = getAdapterPosition();
        // Rejects -1 and positions past the end, which can occur after the filtered list has
        // shrunk.
        if (index < 0 || index >= getItemCount()) return;
        final Chip chip = dataSource.getFilteredChip(getAdapterPosition());
        // The data source is updated before the listener hears of the click.
        dataSource.selectChip(chip);
        listener.onChipClicked(chip);
      } catch (Exception e) {
        CommonUtils.logException(e, "Holder onClick");
      }
    }
  }

  public final class ChipFilter extends Filter {
    @Override
    public FilterResults performFiltering(CharSequence constraint) {
      final FilterResults result = new FilterResults();
      try {
        // A new list is built from the original chips and applied in publishResults. An empty or
        // null constraint restores all of them.
        final List<Chip> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(constraint)) {
          filtered.addAll(dataSource.getOriginalChips());
        } else {
          // The constraint and each title get the same trim, removeDiacritics and lowercase steps,
          // so "Ann" and " ann " search for the same text.
          final String trim = CommonUtils.removeDiacritics(constraint.toString().trim()).toLowerCase();
          for (final Chip chip : dataSource.getOriginalChips()) {
            if (CommonUtils.removeDiacritics(chip.getTitle().trim()).toLowerCase().contains(trim)) {
              filtered.add(chip);
            }
          }
        }
        // values holds the new list, which publishResults copies into the list the adapter reads.
        result.values = filtered;
        result.count = filtered.size();
      } catch (Exception e) {
        // If anything above throws, values stays unset, so publishResults leaves the current list
        // as it is.
        CommonUtils.logException(e, "ChipFilter performFiltering");
      }
      return result;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
      // A result without values keeps the current list, but the rows are still rebound.
      if (results != null && results.values != null) {
        // Clearing and refilling in place keeps getItemCount and onBindViewHolder reading the same
        // list object from the data source.
        dataSource.getFilteredChips().clear();
        dataSource.getFilteredChips().addAll((List<Chip>) results.values);
      }
      notifyDataSetChanged();
    }
  }
}
