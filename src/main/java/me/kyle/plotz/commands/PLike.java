/*
 * Toggles the caller's like on the plot they stand on. The UUID list under the likes key is read,
 * created when absent, flipped for the caller, then written back and saved.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.util.Calculator;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;

public class PLike implements PCommand {
	@Override
	public void run(Player p, String[] args) {
		if(Calculator.isOnPlot(p.getLocation())){
			Plot plot = Calculator.getPlot(p.getLocation());
			List<UUID> likes = (List<UUID>) plot.get("likes");
			if(likes==null){
				likes = new ArrayList<>();
			}
			if(likes.contains(p.getUniqueId())){
				likes.remove(p.getUniqueId());
				// Counts reflect the list after the change: a plot with 3 likes that the caller
				// had not given reports 4.
				Cmd.m(p, StringUtils.replace(Cmd.g("plot-like-remove"),"%likes%",likes.size()+""));
			}else{
				likes.add(p.getUniqueId());
				Cmd.m(p, StringUtils.replace(Cmd.g("plot-like-out"),"%likes%",likes.size()+""));
			}
			// The list is set back because a newly created list is not yet held by the plot.
			plot.set("likes", likes);
			plot.save();	
		}else{
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-like-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "like" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
