/*
 * An ArrayAdapter that stores the constructor's context and gets a LayoutInflater from the
 * platform layout-inflater service; the results list is not assigned by the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.cyretro.finance.model.event.Result;

import java.util.List;

public class ResultListAdapter<T> extends ArrayAdapter<T> {
    public LayoutInflater inflater;
    public Context context;
    public List<Result> results;

    public ResultListAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
