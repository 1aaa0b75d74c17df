/*
 * Formats a Calendar as a PDF date string and stores it in the inherited value field. The string
 * is "D:" plus year, month, day, hour, minute and second, then "Z" or a signed hours'minutes' zone
 * offset.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**  抽取出来的PDF日期操作 */
public class PdfDate extends KeyEntry {

    /**  PDF 日期字段信息 */
    public static final int[] DATE_FIELDS = {1, 4, 0, 2, 2, -1, 5, 2, 0, 11, 2, 0, 12, 2, 0, 13, 2, 0};

    /**
     * Left-pads with zeros up to length, then cuts to length, keeping the leading characters. For
     * example, pad(5,2) gives "05" and pad(123,2) gives "12".
     */
    public final String pad(int value, int length) {
        StringBuffer buf = new StringBuffer();
        buf.append(value);
        while (buf.length() < length)
            buf.insert(0, "0");
        buf.setLength(length);
        return buf.toString();
    }

    public PdfDate(Calendar d) {
        StringBuffer date = new StringBuffer("D:");
        date.append(pad(d.get(Calendar.YEAR), 4));
        // Calendar months start at zero, so 1 is added to give 01–12.
        date.append(pad(d.get(Calendar.MONTH) + 1, 2));
        date.append(pad(d.get(Calendar.DATE), 2));
        date.append(pad(d.get(Calendar.HOUR_OF_DAY), 2));
        date.append(pad(d.get(Calendar.MINUTE), 2));
        date.append(pad(d.get(Calendar.SECOND), 2));
        // Adds the zone and daylight offsets in milliseconds and converts them to whole hours,
        // truncating toward zero. For example, +5:30 is 19800000 ms, which gives 5.
        int offset = (d.get(Calendar.ZONE_OFFSET) + d.get(Calendar.DST_OFFSET)) / 3600000;
        // When the hour part is zero, only "Z" is written and no offset digits follow.
        if (offset == 0)
            date.append('Z');
        else if (offset < 0) {
            date.append('-');
            offset = -offset;
        } else
            date.append('+');
        if (offset != 0) {
            date.append(pad(offset, 2))
                    .append('\'');
            // Total offset in minutes, without its sign. The hours are subtracted to leave the
            // remaining minutes: for +5:30 that is 330 - 300 = 30, giving "+05'30'".
            int min = Math.abs((d.get(Calendar.ZONE_OFFSET) + d.get(Calendar.DST_OFFSET)) / 60000);
            date.append(pad(min - offset * 60, 2))
                    .append('\'');
        }
        value = date.toString();
    }

    /**
     * Uses the current time in the default zone.
     */
    public PdfDate() {
        this(new GregorianCalendar());
    }
}
