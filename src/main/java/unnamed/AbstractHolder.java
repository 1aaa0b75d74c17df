/*
 * Abstract base that keeps the ViewPortHandler given at construction for subclasses.
 */
package unnamed;

public abstract class AbstractHolder
{
    public ViewPortHandler payload;
    
    public AbstractHolder(final ViewPortHandler payload) {
        this.payload = payload;
    }
}
