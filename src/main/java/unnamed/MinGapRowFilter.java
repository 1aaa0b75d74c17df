/*
 * Base row filter plus a minimum-gap test.
 */
package unnamed;

public class MinGapRowFilter extends BaseRowFilter {

  public MinGapRowFilter(FilterContext filterContext, int minGap) {
    super(filterContext);
    this.minGap = minGap;
  }

  public int minGap;


  @Override
  public boolean accept(BaseLayoutHelper child) {
    int prevRight = child.getPrevRight();
    // Both tests must pass; with prevRight 100 and minGap 8, right must be at least 109.
    return super.accept(child) && child.getRight() > prevRight + minGap;
  }
}
