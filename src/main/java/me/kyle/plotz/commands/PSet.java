/*
 * Groups the border, ground, air and under subcommands under /plot set, and PSubCommand dispatches
 * them from argument position 1. It also offers getFullMat, which turns block text from a command
 * into Bukkit MaterialData. That text can be a material name or numeric id, optionally prefixed
 * with "minecraft:" and followed by ":data".
 */
package me.kyle.plotz.commands;

import me.kyle.plotz.commands.set.PSetAir;
import me.kyle.plotz.commands.set.PSetBorder;
import me.kyle.plotz.commands.set.PSetGround;
import me.kyle.plotz.commands.set.PSetUnder;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PSubCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.util.Calculator;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

@Command(usage="/plot set <key> <value>")
public class PSet extends PSubCommand{

	@Override
	public String getInfo() {
		return Cmd.g("plot-set-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"set"};
	}

	@Override
	public void loadAllCommands() {
		// Registers the four handlers that PSubCommand picks from by the argument at
		// getSubCommandPosition.
		addSubCommand(new PSetBorder());
		addSubCommand(new PSetGround());
		addSubCommand(new PSetAir());
		addSubCommand(new PSetUnder());
	}
	
	/**
	 * PSet starts at position 1 because an example is '/plot set <subcommand>', meaning position 0 is 'set'.
	 */
	@Override
	public int getSubCommandPosition() {
		return 1;
	}
	
	/**
	 * Trace for "minecraft:stone:3": the prefix is dropped giving "stone:3", the split gives
	 * ["stone","3"], so the material is STONE and the data is 3; a plain "1" goes through the
	 * numeric-id lookup with data 0.
	 */
	public static MaterialData getFullMat(String s){
		Material m = null;
		byte data = 0;
		
		// StringUtils.replace removes every occurrence of "minecraft:", not only the leading one.
		String str = s.startsWith("minecraft:") ? StringUtils.replace(s, "minecraft:", "") : s;
		
		if(str.contains(":")){
			String[] sp = str.split(":");
			
			// Numeric ids use the deprecated int lookup; names are upper-cased to match Material
			// constants, and an unknown name leaves m null.
			if(Calculator.isInt(sp[0])){
				@SuppressWarnings("deprecation")
				Material mat = Material.getMaterial(Integer.parseInt(sp[0]));
				m = mat;
			} else {
				m = Material.getMaterial(sp[0].toUpperCase());
			}
			
			// "stone:" splits to just ["stone"], so this guard keeps data at 0.
			if(sp.length > 1){
				if(Calculator.isInt(sp[1])){
					try{
						// isInt can pass values beyond byte range such as "300"; parseByte then
						// throws, the catch swallows it and data stays 0.
						data = Byte.parseByte(sp[1]);
					} catch(Exception e){
						
					}
				}
			}
			
		} else {
			
			if(Calculator.isInt(str)){
				@SuppressWarnings("deprecation")
				Material mat = Material.getMaterial(Integer.parseInt(str));
				m = mat;
			} else {
				m = Material.getMaterial(str.toUpperCase());
			}
			
		}
		
		return new MaterialData(m, data);
	}
	

}
