/*
 * Contract for plot clearing strategies: setup, clearing one plot, and a name matched against
 * config.
 */
package me.kyle.plotz.util.plot.clear;

import me.kyle.plotz.obj.Plot;

public interface PlotClear {
    public void init();

    public void clear(final Plot plot);

    public String getName();
}
