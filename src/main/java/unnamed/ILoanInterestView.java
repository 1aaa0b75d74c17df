package unnamed;

/**
 * The saved loan schedules screen, as its presenter sees it; LoanInterestFragment implements it.
 */
public interface ILoanInterestView {
}
