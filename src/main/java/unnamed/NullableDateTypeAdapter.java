/*
 * Converts Date to and from a millisecond count, with subclasses supplying toMillis and
 * fromMillis. When allowNegative is false, a negative count read gives null, and a pre-epoch date
 * takes the out.R() branch instead of out.A0.
 */
package unnamed;

import java.util.Date;

public abstract class NullableDateTypeAdapter extends j97<Date> {

    public final boolean allowNegative;

    public NullableDateTypeAdapter(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }

    public abstract long toMillis(Date date);

    public abstract Date fromMillis(long millis);

    @Override
    public final Date c(qk3 in) {
        long l = in.a0();
        if (l < 0L && !this.allowNegative) {
            return null;
        } else {
            return this.fromMillis(l);
        }
    }

    @Override
    public final void e(al3 out, Date v) {
        if (v.getTime() < 0L && !this.allowNegative) {
            out.R();
        } else {
            out.A0(this.toMillis(v));
        }
    }
}
