/*
 * Logs the current thread's stack at severe level, one piece per line. It gets the pieces by
 * splitting a reflective string of the frame array on commas.
 */
package me.kyle.plotz.util.ran;

import java.util.Arrays;
import java.util.List;

import me.kyle.plotz.Main;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Dump {
    public static void printDump() {
        List<String> strings = Arrays.asList(ToStringBuilder.reflectionToString(Thread.currentThread().getStackTrace()).split(","));
        // Drops the first two pieces and the last one of the split.
        strings = strings.subList(2, strings.size() - 1);
        Main.l.severe("Error goes as follows:");
        for (String s : strings) {
            Main.l.severe("   " + s);
        }
    }
}
