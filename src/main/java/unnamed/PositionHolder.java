package unnamed;

/**
 * An element that records its own index and the BinaryHeap containing it.
 */
public interface PositionHolder {

	/**
	 * Gets the Position
	 */
	public int getPosition();

	/**
	 * Sets the position
	 * @param position The position to set
	 */
	public void setPosition(int position);

	/**
	 * Gets the holder i.e. the BinaryHeap
	 * @return the heap that holds this element
	 */
	public BinaryHeap<?> getHolder();

	/**
	 * Sets the holder i.e. the BinaryHeap
	 * @param holder the heap that holds this element
	 */
	public void setHolder(BinaryHeap<?> holder);
}
