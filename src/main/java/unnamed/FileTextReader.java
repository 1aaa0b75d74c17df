/*
 * Reads a text file line by line into a BoundedList created with maxLines and returns that list's
 * string form. Each line gets "\n" appended, because readLine strips line terminators. The reader
 * is closed in finally.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileTextReader {

    public static String readTextFile(Context context, String inputFileName, int maxLines) throws IOException {
        BoundedList resultLines = new BoundedList(maxLines);
        BufferedReader inputReader = null;
        // A name containing "/" is opened as a file path; a bare name such as "log.txt" is opened
        // from the app's private files directory.
        if(inputFileName.contains("/")) {
            inputReader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFileName)), 1024);
        } else {
            inputReader = new BufferedReader(new InputStreamReader(context.openFileInput(inputFileName)), 1024);
        }
        try {
            String readLine = inputReader.readLine();
            while (readLine != null) {
                resultLines.add(readLine + "\n");
                readLine = inputReader.readLine();
            }
            return resultLines.toString();
        } finally {
            inputReader.close();
        }
    }

}
