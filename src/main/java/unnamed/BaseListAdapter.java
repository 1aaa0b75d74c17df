/*
 * Serves a ListView from a list of items, and every count and item lookup goes through getItems. A
 * subclass that overrides getItems therefore changes what is counted and drawn. Each row's id is
 * its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter that holds its items and draws each row through getView(item, view, position).
 * A subclass whose rows come from elsewhere overrides getItems.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<T> items) {
        // Null becomes an empty list. Any other list is kept as given, not copied, and
        // notifyDataSetChanged is left to the caller.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        List<T> list = getItems();
        // Covers an overridden getItems that returns null.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem throws for a position outside the list.
        return getView(getItem(position), convertView, position);
    }

    public abstract View getView(T item, View convertView, int position);
}
