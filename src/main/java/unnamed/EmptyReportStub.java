/*
 * Declares a class implementing Loggable and Exportable, with no members of its own.
 */
package unnamed;

public class EmptyReportStub implements Loggable, Exportable {
}
