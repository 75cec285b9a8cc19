/*
 * Nudges the plot grid of the player's world toward where the player is looking. Up and down
 * change plot-height by a step, horizontal directions change an offset, and each new value is set
 * on the world's PlotMap, saved to config through ConfigUtils and reported.
 */
package me.kyle.plotz.commands.setup;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.ran.ConfigUtils;

import org.bukkit.entity.Player;

public class PSetupMove implements PCommand{

	@Override
	public void run(Player p, String[] args) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		int step = 1;
		// The step comes from args[2] when it is an integer and otherwise stays 1.
		if(args.length > 2 && Calculator.isInt(args[2])){
			step = Calculator.parseInt(args[2]);
		}
		int x = 0;
		int z = 0;
		PlotzPlayer.PlayerDirection dir = PlotzPlayer.getPlayer(p).getDirection();
		switch(dir){
			case UP:
				// E.g. plot-height 64 and step 3 give 67, and the reply shows 3 as %x%.
				int height = (map.getInt("plot-height") + step);
				map.set("plot-height", height);
				ConfigUtils.setValue("plot-height", height + "", p.getWorld().getName());
				Cmd.m(p, Cmd.g("plot-setup.move.output-height").replaceAll("%x%", step + "").replaceAll("%height%", height + ""));
				return;
			// Horizontal moves always shift by exactly one block; step is ignored, and EAST and
			// WEST both lower and raise x offset inversely to facing.
			case EAST:
				x = -1;
				break;
			case DOWN:
				int h = map.getInt("plot-height") - step;
				map.set("plot-height", h);
				ConfigUtils.setValue("plot-height", h + "", p.getWorld().getName());
				// Moving down reports the step negated, so step 3 from 64 stores 61 and shows -3.
				Cmd.m(p, Cmd.g("plot-setup.move.output-height").replaceAll("%x%", -step + "").replaceAll("%height%", h + ""));
				return;
			case NORTH:
				z = 1;
				break;
			case WEST:
				x = 1;
				break;
			case SOUTH:
				z = -1;
				break;
		}
		// Both offsets are written even when one delta is 0; facing NORTH with offsets 5:5 gives
		// 5:6.
		map.set("plot-x-offset", map.getInt("plot-x-offset") + x);
		map.set("plot-z-offset", map.getInt("plot-z-offset") + z);
		// The map is updated first, so these saved values read back the new offsets.
		ConfigUtils.setValue("plot-x-offset", map.getInt("plot-x-offset") + "", p.getWorld().getName());
		ConfigUtils.setValue("plot-z-offset", map.getInt("plot-z-offset") + "", p.getWorld().getName());
		Cmd.m(p, Cmd.g("plot-setup.move.output").replaceAll("%x%", x + "").replaceAll("%z%", z + "").replaceAll("%off%", map.getInt("plot-x-offset") + ":" + map.getInt("plot-z-offset")));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setup.move.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"move"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>();
	}

}
