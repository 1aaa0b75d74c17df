/*
 * Serves as the common base for the debt-loan list's child rows and carries no state of its own.
 * Parceling writes and reads nothing, so an object read back through CREATOR has no data.
 * getItemType returns 0 here, and each subclass replaces it with its own GroupListViewType value.
 */
package v2.mvp.ui.report.debtloanreport.viewholder;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseChildExpandable implements Parcelable {


    public static final Creator<BaseChildExpandable> CREATOR = new Creator<BaseChildExpandable>() {
        @Override
        public BaseChildExpandable createFromParcel(Parcel source) {
            return new BaseChildExpandable(source);
        }

        @Override
        public BaseChildExpandable[] newArray(int size) {
            return new BaseChildExpandable[size];
        }
    };

    public BaseChildExpandable(){}

    public BaseChildExpandable(Parcel in) {
    }

    public int getItemType() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
