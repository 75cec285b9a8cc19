/*
 * Walks the source tree under "src". For each file with a line that is exactly "@Document", it
 * prints a heading with the file name and dotted path in [SIZE]/[INDENT] markup. After that
 * marker, it prints each doc comment in the file, along with the annotations and the declaration
 * line that follow it. Names already visited go into a shared static list, so a file or folder
 * whose name matches one seen anywhere before is skipped. All output goes to standard out.
 */
package me.kyle.plotz.util.other;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Generates documentation by going throughout the source code, searching for <code>@Document</code> and all comments
 * under it.
 *
 */
public class GenerateDocs {

    /**
     * Static and never cleared, so a second search in the same run skips every name seen before.
     */
    public static List<String> checked = new ArrayList<String>();

    public static void main(String[] args) {
        search(new File("src"));
    }

    public static void search(File file) {
        for (File f : file.listFiles()) {
            boolean skip = false;
            for (String s : checked) {
                if (s.equals(f.getName())) {
                    skip = true;
                }
            }
            if (skip) continue;
            checked.add(f.getName());
            if (f.isDirectory()) {
                search(f);
                continue;
            } else {
                Scanner s;
                try {
                    s = new Scanner(f);
                    boolean comment = false;
                    boolean next = false;
                    boolean check = false;
                    String note = "";
                    while (s.hasNextLine()) {
                        String line = s.nextLine();
                        if (line.trim().equals("@Document")) {
                            check = true;
                            // Backslashes become dots and the "src." prefix is cut, so
                            // "src\a\b\Foo.java" prints "Foo (a.b.Foo)". The name is cut at its
                            // first dot.
                            System.out.println("[SIZE=6]" + f.getName().replaceAll("\\..+", "") + " (" + f.getPath().replace("\\", ".").replace(".java", "").replace("src.", "") + ")" + "[/SIZE]\n[INDENT]");
                        }
                        // Once the marker is seen, every later doc comment in the file is
                        // collected, not just the one under it.
                        if (check) {
                            if (!comment) {
                                if (line.trim().startsWith("/**")) {
                                    comment = true;
                                    note += line + "\n";
                                }
                            } else {
                                // Lines with angle brackets inside a comment, such as HTML tags,
                                // are left out of the note.
                                if (line.contains("<") || line.contains(">")) continue;
                                note += line + "\n";
                                if (line.contains("Created by Jordan")) {
                                    comment = false;
                                    note = "";
                                }
                                // The closing line switches to declaration mode, so the following
                                // lines are read as annotations or the declaration.
                                if (line.endsWith("*/")) {
                                    comment = false;
                                    next = true;
                                    continue;
                                }
                            }
                            if (next) {

                                // Annotations after the comment are kept with it until the first
                                // other line.
                                if (line.trim().startsWith("@")) {
                                    note += line + "\n";
                                    continue;
                                }

                                // The declaration is printed up to its last "{", so "public class
                                // Foo {" prints "public class Foo ".
                                System.out.println(note +
                                        line.substring(0, line.lastIndexOf("{") != -1 ? (line.lastIndexOf("{")) : line.length()) +
                                        "\n\n");
                                note = "";
                                next = false;
                            }
                        }
                    }
                    // Closes the indent block only for files that printed a heading.
                    if (check) System.out.println("[/INDENT]");
                    s.close();
                } catch (Exception e) {
                    // An unreadable file is reported, and the walk goes on with the next file.
                    System.err.println("Error while reading file " + f.getAbsolutePath());
                    e.printStackTrace();
                }
            }
        }
    }

}
