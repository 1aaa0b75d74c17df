/*
 * Fixed pairing of a DayDecorator with a DayViewFacade.
 */
package unnamed;

public class ResourcePair {

    public final DayDecorator decorator;

    public final DayViewFacade facade;

    public ResourcePair(DayDecorator mine, DayViewFacade mTarget) {
        this.decorator = mine;
        this.facade = mTarget;
    }
}
