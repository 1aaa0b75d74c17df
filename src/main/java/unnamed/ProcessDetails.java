package unnamed;

/**
 * Holds a metadata for a task.
 *
 * @param processName Name of a task.
 * @param pid ID of the task.
 * @param importance Importance of a task.
 * @param isDefaultProcess determine if task belongs to the default process of the app.
 */
public final class ProcessDetails {
	
	public final String processName;
	
	public final int pid;
	
	public final int importance;
	
	public final boolean isDefaultProcess;
	
	public ProcessDetails(final String processName, final int pid, final int importance,
	                      final boolean isDefaultProcess) {
		// Only processName needs a null check; the other fields are primitives.
		RuntimeChecks.checkParameterNotNull(processName, "processName");
		this.processName = processName;
		this.pid = pid;
		this.importance = importance;
		this.isDefaultProcess = isDefaultProcess;
	}
	
	public final int getImportance() {
		return this.importance;
	}
	
	public final int getPid() {
		return this.pid;
	}
	
	public final String getProcessName() {
		return this.processName;
	}
	
	public final boolean isDefaultProcess() {
		return this.isDefaultProcess;
	}
	
	/**
	 * Value equality over all four fields, consistent with hashCode below.
	 */
	@Override
	public boolean equals(final Object that) {
		if (this == that) return true;
		if (!(that instanceof ProcessDetails)) return false;
    	ProcessDetails another = (ProcessDetails) that;
        if (!RuntimeChecks.areEqual(this.processName, another.processName)) return false;
        else if (this.pid != another.pid) return false;
        else if (this.importance != another.importance) return false;
        else return this.isDefaultProcess == another.isDefaultProcess;
    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over all fields, with int overflow wrapping. Example: name hash 0,
        // pid 1, importance 2 and a default process give ((0*31+1)*31+2)*31+1 = 1024.
        int result = this.processName.hashCode();
        result = result * 31 + this.pid;
        result = result * 31 + this.importance;
        result = result * 31 + (this.isDefaultProcess ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProcessDetails(processName=" + this.processName + ", pid=" + this.pid + ", importance=" + this.importance + ", isDefaultProcess=" + this.isDefaultProcess + ')';
    }
}
