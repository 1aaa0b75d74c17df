/*
 * Two callbacks: a saving-state flag and a changed Recurring value.
 */
package unnamed;

import com.cyretro.finance.model.Recurring;

public interface RecurringRecordPresenterContract
{
    void setSaving(final boolean p0);
    
    void onRecurringChanged(final Recurring p0);
}
