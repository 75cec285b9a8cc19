package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.PCommand;

import org.bukkit.entity.Player;

public class PDispose implements PCommand {

	@Override
	public void run(Player p, String[] args) {
	
		
		
	}

	@Override
	public String getInfo() {
		return "";
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "dispose" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
	
}
