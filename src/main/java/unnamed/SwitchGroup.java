/*
 * Switch group that returns itself from asSwitchable and exposes the SwitchDelegate kept in state.
 * It also declares four shared CacheKey constants labelled AllOn, AnyOn, AnyOff and AllOff.
 */
package unnamed;

public class SwitchGroup extends BaseSwitch implements SwitchGroupable {
	public SwitchDelegate state;

	public static final CacheKey ALL_ON = new CacheKey("AllOn");
	public static final CacheKey ANY_ON = new CacheKey("AnyOn");
	public static final CacheKey ANY_OFF = new CacheKey("AnyOff");
	public static final CacheKey ALL_OFF = new CacheKey("AllOff");

	@Override
	public BaseNamedValue asSwitchable() {
		return this;
	}


	@Override
	public SwitchDelegate getState() {
		return state;
	}
}
