/*
 * Builds a multi-line description of a thread from its id, name, priority and group name, each as
 * key=value followed by a newline.
 */
package unnamed;

public class ThreadInfo {
    
    public static String describeThread(Thread thread) {
        StringBuilder sb = new StringBuilder();

        if (thread != null) {
            sb.append("id=");
            sb.append(thread.getId());
            sb.append("\n");

            sb.append("name=");
            sb.append(thread.getName());
            sb.append("\n");

            sb.append("priority=");
            sb.append(thread.getPriority());
            sb.append("\n");

            // The group line is left out when getThreadGroup returns null, which happens once a
            // thread has terminated.
            if (thread.getThreadGroup() != null) {
                sb.append("groupName=");
                sb.append(thread.getThreadGroup().getName());
                sb.append("\n");
            }
        } else {
            // A null thread yields this fixed message instead of an empty string.
            sb.append("No broken thread, this might be a silent exception.");
        }

        return sb.toString();
    }
}
