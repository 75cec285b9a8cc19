/*
 * Rewrites each line of a text file whose trimmed text starts with a key and a colon, setting a
 * new value and keeping the line's leading spaces. The whole file is read into memory and then
 * written back over itself. Static helpers apply the same edit to one file or to many.
 */
package me.kyle.plotz.util.other;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Replaces values inside a file that are declared as "val: value" inside any text file.
 */
public class FileValueReplacer {

    private File file;

    public FileValueReplacer(File file) {
        this.file = file;
    }

    public void replace(String key, String value) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // The key needs its colon, so "version" matches "  version: 1" but not "versions:
                // 1".
                if (line.trim().startsWith(key + ":")) {
                    String sp = "";
                    // Only spaces are kept as indent, so "    version: 3.3" with value 3.4 becomes
                    // "    version: 3.4".
                    for (char c : line.toCharArray()) {
                        if (c == ' ') {
                            sp += c;
                        } else {
                            break;
                        }
                    }
                    line = sp + key + ": " + value;
                }
                // Each line is written back with "\n", so CRLF endings become LF and the file
                // always ends with a newline.
                sb.append(line + "\n");
            }
            br.close();
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            bw.write(sb.toString());
            bw.flush();
            bw.close();
        } catch (Exception e) {
            // Errors are printed and not passed on, so callers carry on as if the edit worked.
            e.printStackTrace();
        }
    }

    public static void replace(String key, String value, File file) {
        new FileValueReplacer(file).replace(key, value);
    }

    public static void replaceAll(String key, String value, File... files) {
        for (File f : files) {
            replace(key, value, f);
        }
    }

}
