/*
 * Declares access to a primary and a secondary DataSource2.
 */
package unnamed;

public interface DataSourceProvider {
    DataSource2 getPrimarySource();

    DataSource2 getSecondarySource();
}
