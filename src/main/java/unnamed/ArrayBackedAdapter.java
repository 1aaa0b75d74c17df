/*
 * Reports the adapter's item count as the length of AdapterData.items.
 */
package unnamed;

public abstract class ArrayBackedAdapter extends CountingAdapter {

    @Override
    public int getCount() {
        return AdapterData.items.length;
    }
}
