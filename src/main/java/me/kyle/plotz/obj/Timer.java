/*
 * Records the clock at construction, and each stop returns the elapsed time as formatted by
 * TimeBuilder.getStringValue.
 */
package me.kyle.plotz.obj;

public class Timer {

    private long start;

    public Timer() {
        this.start = System.currentTimeMillis();
    }

    public String stop() {
        return TimeBuilder.getStringValue(System.currentTimeMillis() - start);
    }
}
