package unnamed;

/**
 * Uses System.currentTimeMillis() to determine current time in milliseconds.
 */
public class SystemClock2 implements qf0 {

	/**
	 * Wall-clock time, so the value can jump when the device clock is changed.
	 */
	@Override
	public long a() {
		return System.currentTimeMillis();
	}

}
