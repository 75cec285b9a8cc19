/*
 * Changes one setup value of the player's world. With a key and value, plot-world-offset is parsed
 * as an int, saved to config and pushed to the world's generator. Any other key is matched
 * case-insensitively against the world's PlotMap data, converted to its current value's type, set
 * on the map and saved to config as typed text. With only a key it reports the key's type; with
 * fewer arguments it shows help.
 */
package me.kyle.plotz.commands.setup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.generator.GenHook;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.ran.ConfigUtils;

import org.bukkit.entity.Player;

public class PSetupSetValue implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		if(args.length > 3){
			String key = args[2];
			String value = args[3];
			if(key.equalsIgnoreCase("plot-world-offset")){
				int off;
				try{
					// Text that is not an int, such as "abc", sends the error message and changes
					// nothing.
					off = Integer.parseInt(value);
				}catch(Exception e){
					e.printStackTrace();
					Cmd.m(p, Cmd.g("plot-setup.setvalue.error"));
					return;
				}
				ConfigUtils.setValue(key, value, p.getWorld().getName());
				GenHook.getGenerator(p.getWorld().getName()).setOff(off);
				Cmd.m(p, Cmd.g("plot-setup.setvalue.output").replaceAll("%key%", key).replaceAll("%value%", value));
				return;
			}
			for(Map.Entry<String, Object> e : map.getData().entrySet()){
				if(e.getKey().equalsIgnoreCase(key)){
					try {
						// Parse the new value with the static valueOf(String) of the current value's type
						Class<?> c = e.getValue().getClass();
						// The current value's type must offer a static valueOf(String), e.g.
						// Integer.valueOf("5") gives 5 for an Integer entry; a String entry, whose
						// class has none, takes the text as it is.
						Object o = value;
						if(c != String.class){
							Method m = c.getMethod("valueOf", String.class);
							o = m.invoke(e.getValue(), value);
						}
						map.set(key, o);
						// The config keeps the raw text, while the map holds the converted object.
						ConfigUtils.setValue(key, value, p.getWorld().getName());
						Cmd.m(p, Cmd.g("plot-setup.setvalue.output").replaceAll("%key%", key).replaceAll("%value%", value));
						return;
					} catch (Exception e1) {
						e1.printStackTrace();
						Cmd.m(p, Cmd.g("plot-setup.setvalue.error"));
					}
				}
			}
		}else if(args.length == 3){
			String key = args[2];
			String message = Cmd.g("plot-setup.setvalue.help-key");
			message = message.replace("%key%", key);
			String target = "";
			if(!key.equalsIgnoreCase("plot-world-offset")){
				loop:
				for(Map.Entry<String, Object> e : map.getData().entrySet()){
					if(e.getKey().equalsIgnoreCase(key)){
						try {
							Class<?> c = e.getValue().getClass();
							// The reported type is the fully qualified class name, e.g.
							// java.lang.Integer.
							target = c.getName().replace(".class", "");
							break loop;
						} catch (Exception e1) {
							e1.printStackTrace();
							Cmd.m(p, Cmd.g("plot-setup.setvalue.error"));
						}
					}
				}
			}else{
				// plot-world-offset is answered as int without a map lookup, matching how it is
				// parsed above.
				target = "int";
			}
			Cmd.m(p, message.replace("%datatype%", target));
		}else{
			Cmd.m(p, Cmd.g("plot-setup.setvalue.help"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setup.setvalue.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"setvalue"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		List<String> temp = new ArrayList<String>();
		for(PlotMap map : PlotMap.getMaps()){
			if(map != null){
				for(String s : map.getData().keySet()){
					// Prefix matching is case-sensitive against keys of the first non-null map,
					// and it reads args[2], so it expects at least three arguments.
					if(s.startsWith(args[2])){
						temp.add(s);
					}
				}
				break;
			}
		}
		return temp;
	}

}
