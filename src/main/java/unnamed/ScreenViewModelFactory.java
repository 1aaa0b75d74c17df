/*
 * Supplies two data sources on request, creating a new PrimaryDataSource or SecondaryDataSource on
 * each call.
 */
package unnamed;

public class ScreenViewModelFactory implements DataSourceProvider {
    @Override
    public DataSource2 getPrimarySource() {
        return new PrimaryDataSource();
    }

    @Override
    public DataSource2 getSecondarySource() {
        return new SecondaryDataSource();
    }
}
