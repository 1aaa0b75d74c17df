/*
 * Subclass of BaseModel that adds no fields or methods of its own.
 */
package unnamed;

public class EmptyModel extends BaseModel {
	

	}
