package unnamed;

/*
 * Synchronized queue for threading
 */
public final class TaskQueue {
	public Message2 head;

	public Message2 tail;

	/**
	 * Add to the end of the message queue
	 * 
	 * @param mes
	 *            Message to add
	 */
	public synchronized void enqueue(Message2 mes) {
		if (mes == null) {
			throw new NullPointerException("null cannot be enqueued");
		}

		// Invariant: head and tail are both null or both set. A head without a tail is rejected as
		// a broken queue.
		if (tail != null) {
			tail.next = mes;
			tail = mes;
		} else {
			if (head != null) {
				throw new IllegalStateException("Head present, but no tail");
			}

			tail = mes;
			head = mes;
		}
		// Wakes any thread blocked in pollWithTimeout.
		notifyAll();
	}

	/**
	 * Removes the first {@link Message2} from the queue.
	 * 
	 * @return Message removed or null if none
	 */
	public synchronized Message2 dequeue() {
		Message2 ret = head;
		if (ret != null) {
			head = ret.next;
			if (head == null) {
				tail = null;
			}
		}
		return ret;
	}

	/**
	 * Gets the next message off the queue, waiting up to {@code timeout}
	 * milliseconds for one to be available if necessary.
	 * 
	 * @return the next message, or null if none arrived
	 * @throws InterruptedException
	 *             if interrupted while waiting
	 */
	public synchronized Message2 pollWithTimeout(int timeout) throws InterruptedException {
		// Waits once only. An early wakeup, or a message taken by another consumer, returns null
		// before the timeout. A timeout of 0 waits without limit.
		if (head == null) {
			wait(timeout);
		}
		return dequeue();
	}
}
