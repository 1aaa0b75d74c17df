/*
 * Feeds a RecyclerView with Assistant rows that each show an icon and a title, and reports taps
 * through OnGenitiveSelectedListener. The row whose id equals the static selectedItem is
 * highlighted. onCreateViewHolder inflates the row layout and hands each holder the listener held
 * at that moment. bindData then sets the content, the click handler and the background for each
 * position.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;

import v2.mvp.customview.CustomTextViewV2;

public class GenitiveListAdapter extends RecyclerView.Adapter<BaseViewHolder<Assistant>> {
    public ArrayList<Assistant> items;
    public OnGenitiveSelectedListener listener;
    public LayoutInflater inflater;
    /**
     * Static, so every adapter instance shares one selection. bindData compares it with each row
     * by id.
     */
    public static Assistant selectedItem;

    public GenitiveListAdapter(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<Assistant> holder, int position) {
        Assistant item = items.get(position);
        holder.bindData(item, position);
    }

    @Override
    public BaseViewHolder<Assistant> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131493384, parent, false);
        // Each holder captures the listener when it is created, so setListener must run before the
        // first holders are built for taps to reach it.
        return new GenitiveViewHolder(view, listener, selectedItem);
    }

    @Override
    public int getItemCount() {
        // items starts null, so setItems must be called before the RecyclerView asks for the
        // count.
        return items.size();
    }

    public class GenitiveViewHolder extends BaseViewHolder<Assistant> {
        public OnGenitiveSelectedListener listener;
        public ImageView icon;
        public CustomTextViewV2 title;
        public Assistant item;
        public LinearLayout container;

        public GenitiveViewHolder(View itemView, OnGenitiveSelectedListener listener, Assistant item) {
            super(itemView);
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void findViews(View view) {
            container = view.findViewById(2131297858);
            icon = view.findViewById(2131297255);
            title = view.findViewById(2131296704);
        }

        @Override
        public void bindData(Assistant item, int position) {
            try {
                icon.setImageResource(item.getIconRes());
                title.setText(item.getTitle());
                container.setOnClickListener((v) -> onItemClick(item, v));
                if (selectedItem != null && selectedItem.id.equals(item.id)) {
                    // Mutated before the stroke and fill change, so the highlight stays on this
                    // row's background. The cast expects a GradientDrawable, and any failure is
                    // logged by the catch below.
                    GradientDrawable gradientDrawable = (GradientDrawable) container.getBackground().mutate().getCurrent();
                    gradientDrawable.setStroke(2, Color.parseColor("#008FD3"));
                    gradientDrawable.setColor(Color.parseColor("#F0F9FF"));
                } else {
                    // Rows that are not selected get a freshly loaded background, which also
                    // clears a highlight left on a recycled row.
                    container.setBackground(container.getContext().getDrawable(2131232799));
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "GenitiveViewHolder binData");
            }
        }

        private void onItemClick(Assistant item, View v) {
            if (this.listener != null) this.listener.onItemSelected(item);
        }
    }

    public interface OnGenitiveSelectedListener {
        void onItemSelected(Assistant item);
    }

    public void setItems(ArrayList<Assistant> items) {
        this.items = items;
    }

    public void setListener(OnGenitiveSelectedListener listener) {
        this.listener = listener;
    }
}
