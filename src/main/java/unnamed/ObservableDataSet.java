/*
 * Inherits DataSetObservable's observer registration and change notification without adding any
 * members.
 */
package unnamed;

import android.database.DataSetObservable;

public class ObservableDataSet extends DataSetObservable {
}
