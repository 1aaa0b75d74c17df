/*
 * Factory that builds a request of result type R from a DataSource and a retry flag.
 */
package unnamed;

public interface RequestFactory2<R> {
    FactoryRequest<R> createRequest(DataSource requestToFactory, boolean isRetryingDifferentFactory);
}
