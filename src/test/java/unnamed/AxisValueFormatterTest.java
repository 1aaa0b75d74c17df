package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The report charts label their x axis with the names of the periods, one per bar index.
 */
public class AxisValueFormatterTest {

    @Test
    public void eachWholeIndexGetsItsPeriodName() {
        AxisValueFormatter formatter = new AxisValueFormatter(Arrays.asList("1", "2", "3"));

        assertEquals("1", formatter.getFormattedValue(0f, null));
        assertEquals("3", formatter.getFormattedValue(2f, null));
    }

    @Test
    public void valuesBetweenOrOutsideTheBarsGetNoLabel() {
        AxisValueFormatter formatter = new AxisValueFormatter(Arrays.asList("2024", "2025"));

        assertEquals("", formatter.getFormattedValue(0.5f, null));
        assertEquals("", formatter.getFormattedValue(2f, null));
        assertEquals("", formatter.getFormattedValue(-1f, null));
    }
}
