/*
 * Looks up a ProvidedItem from a barcode value string.
 */
package unnamed;

public interface ItemProvider {
    ProvidedItem get(String barcodeValue);
}
