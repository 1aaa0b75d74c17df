package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

public final class MemoryInfoReader {
    /**
     * Dumps a variety of low level memory info information regarding the amount of memory allocated
     * to this process versus what is available.
     *
     * @return a {@link String} containing the memory info dump
     */
    public static String dumpMemoryInfo() {
        StringBuilder memoryInfo = new StringBuilder();
        try {
            final List<String> commandLine = new ArrayList<String>();
            commandLine.add("dumpsys");
            commandLine.add("meminfo");
            // The pid limits the dump to this process.
            commandLine.add(Integer.toString(android.os.Process.myPid()));

            final Process process =
                    Runtime.getRuntime()
                            .exec(commandLine.toArray(new String[commandLine.size()]));
            BufferedReader reader =
                    new BufferedReader(
                            new InputStreamReader(process.getInputStream()), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                memoryInfo.append(line).append("\n");
            }
        } catch (IOException e) {
            String logTag = ACRA.LOG_TAG;
        }

        return memoryInfo.toString();
    }
}
