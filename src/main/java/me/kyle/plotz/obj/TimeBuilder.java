/*
 * Converts duration text such as "1d 30m" to milliseconds, and formats milliseconds back in that
 * style. The constructor lowercases the text and sizes the segment array by counting unit
 * characters. split then fills that array with digit runs, each closed by one unit character, and
 * buildTime sums the segments. For "1d 30m", getSplits gives 2, split gives "1d" and "30m", and
 * buildTime returns 86400000 + 1800000 = 88200000.
 */
package me.kyle.plotz.obj;

import java.util.concurrent.TimeUnit;

import me.kyle.plotz.Main;

public class TimeBuilder {

    private String string;
    private String[] split;

    public TimeBuilder(String string) {
        this.string = string.toLowerCase();
        // One slot per non-digit character other than a space, as each one closes a segment in
        // split().
        this.split = new String[getSplits()];
        split();
    }

    public long buildTime() {
        long time = 0;
        // Digits after the last unit letter never reach a segment, so "10" yields no segments and
        // a time of 0.
        for (String s : split) {
            char unit = s.charAt(s.length() - 1);
            int value = 0;
            try {
                // The unit is cut off and the rest parsed. A segment with no digits, such as the
                // second "d" in "5dd", fails here and makes the whole result -1.
                value = Integer.parseInt(s.replace(unit, ' ').trim());
            } catch (Exception e) {
                return -1;
            }
            switch (unit) {

                case 'd':
                    time += TimeUnit.DAYS.toMillis(value);
                    break;
                case 'h':
                    time += TimeUnit.HOURS.toMillis(value);
                    break;
                case 'm':
                    time += TimeUnit.MINUTES.toMillis(value);
                    break;
                case 's':
                    time += TimeUnit.SECONDS.toMillis(value);
                    break;
                // An unknown unit is logged and adds nothing, so "5w" gives 0 rather than -1.
                default: {
                    Main.l.severe("Invalid timeunit: " + unit);
                    break;
                }
            }
        }
        return time;
    }

    private int getSplits() {
        int count = 0;
        for (char c : string.toCharArray()) {
            if (!Character.isDigit(c) && c != ' ') {
                count++;
            }
        }
        return count;
    }

    private void split() {
        String s = "";
        int run = 0;
        // Spaces are dropped first, so "1 d" and "1d" give the same segment.
        for (char c : string.replaceAll(" ", "").toCharArray()) {
            if (Character.isDigit(c)) {
                s += Character.toString(c);
            } else {
                split[run] = s + c;
                s = "";
                run++;
            }
        }
    }

    public static String getStringValue(long l) {
        long time = l;
        // Each unit is taken by division and the remainder passed down. For example, 88200000 ms
        // gives 1 day, and the 1800000 left gives 0 hours and then 30 minutes.
        int days = (int) (time / TimeUnit.DAYS.toMillis(1));
        time = time % TimeUnit.DAYS.toMillis(1);

        int hours = (int) (time / TimeUnit.HOURS.toMillis(1));
        time = time % TimeUnit.HOURS.toMillis(1);

        int mins = (int) (time / TimeUnit.MINUTES.toMillis(1));
        time = time % TimeUnit.MINUTES.toMillis(1);

        int secs = (int) (time / TimeUnit.SECONDS.toMillis(1));
        time = time % TimeUnit.SECONDS.toMillis(1);

        long ms = time;

        StringBuilder b = new StringBuilder();
        // Zero parts are left out, so 88200000 prints "1d 30m" and 0 prints an empty string.
        if (days != 0) {
            b.append(days + "d ");
        }
        if (hours != 0) {
            b.append(hours + "h ");
        }
        if (mins != 0) {
            b.append(mins + "m ");
        }
        if (secs != 0) {
            b.append(secs + "s ");
        }
        if (ms != 0) {
            b.append(ms + "ms ");
        }
        return b.toString().trim();
    }
}
