/*
 * Subclass of PdfDictionary that adds no fields or methods of its own.
 */
package unnamed;

public class PdfDictionaryImpl extends PdfDictionary 
{
	
	
	
}
