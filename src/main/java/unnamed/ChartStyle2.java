/*
 * Supplies fixed values to the kr6 base: b returns 156 up to 8 and 155 above, f returns 10.
 */
package unnamed;

public final class ChartStyle2 extends kr6
{
    @Override
    public final int b(int n) {
        int n2;
        if (n <= 8) {
            n2 = 156;
        }
        else {
            n2 = 155;
        }
        return n2;
    }
    
    @Override
    public final int f() {
        return 10;
    }
    
    public ChartStyle2() {
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }
}
