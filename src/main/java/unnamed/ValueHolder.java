/*
 * Wraps one AppConfig reference fixed at construction and returns it unchanged.
 */
package unnamed;

public class ValueHolder
{

    public final AppConfig value;

    public ValueHolder(AppConfig value)
    {
        this.value = value;
    }

    public AppConfig getValue()
    {
        return this.value;
    }
}
