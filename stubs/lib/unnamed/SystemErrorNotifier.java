// Stand-in for the maker's system-notice library (not served): it asked the maker's service whether a
// notice about a system fault stands for the given product code and showed it over the activity. That
// service can't be had, so no notice is ever found and nothing is shown.
package unnamed;

import androidx.fragment.app.FragmentActivity;

public class SystemErrorNotifier {
    public static final SystemErrorNotifier instance = new SystemErrorNotifier();

    public void check(FragmentActivity activity, String productCode, boolean showWhenNone) {
    }
}
