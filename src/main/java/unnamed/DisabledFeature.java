/*
 * Passes false to the BaseFeature constructor and adds nothing else.
 */
package unnamed;

public final class DisabledFeature extends BaseFeature<ScheduledTask> {
	public DisabledFeature() {
		super(false);
	}
	
}
