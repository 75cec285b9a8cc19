/*
 * Keeps a UUID-to-name table for players, loaded from and saved to a serialized players.ser in the
 * plugin data folder. init reads that file, then on a first run fills the table from each plot
 * world's playerdata folder; joins keep names current through the event handler, and disable
 * writes the whole table back. Lookups by name scan the table, so they cost one pass over every
 * entry.
 */
package me.kyle.plotz.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.Timer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerStorage implements Listener {

    private static Map<UUID, String> players = new HashMap<>();
    /**
     * Set by updateFile, which resolves the path again before each read and write.
     */
    private static File f;

    public static void updateFile() {
        f = new File(Main.p.getDataFolder(), "players.ser");
    }

    public static void init() {
        updateFile();
        if(f.exists()) {
            Timer timer = new Timer();
            try (FileInputStream in = new FileInputStream(f); ObjectInputStream os = new ObjectInputStream(in)) {
                // A failed read leaves the table as it was and skips the import below.
                players = (Map<UUID, String>) os.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String out = timer.stop();
            Main.l.info("Loaded " + players.size() + " names in " + (out.isEmpty() ? "U/D" : out));
        }
        importFromExisting();
    }

    public static String getPlayerName(UUID uuid) {
        return players.get(uuid);
    }

    public static UUID getUUIDFromName(String name) {
        // Case-insensitive linear scan; if two UUIDs carry the same name, whichever the HashMap
        // iteration reaches first wins, and null means no match.
        for(Map.Entry<UUID, String> e : players.entrySet()) {
            if(e.getValue() != null && e.getValue().equalsIgnoreCase(name)) {
                return e.getKey();
            }
        }
        return null;
    }

    private static void importFromExisting() {
        File lock = new File(Main.p.getDataFolder(), "playerdata.lck");
        File incomplete = new File(Main.p.getDataFolder(), "playerdata_in.lck");
        // Runs when the playerdata.lck marker is absent, or when playerdata_in.lck marks an
        // earlier run as unfinished; after a pass it deletes the latter and creates the former so
        // later starts skip the import.
        if(!lock.exists() || incomplete.exists()) {
            if(incomplete.exists()) {
                Main.l.info("Importing was canceled and did not complete, restarting...");
            } else {
                Main.l.info("Starting import of player names...");
            }
            int i = 0;
            try {
                for(PlotMap map : PlotMap.getMaps()) {
                    Main.l.info("Importing names from world: " + map.getWorld().getName());
                    File world = map.getWorld().getWorldFolder();
                    File playerdata = new File(world, "playerdata");
                    try {
                        // listFiles gives null for a world with no playerdata folder, and a .dat
                        // name that is not a UUID makes fromString throw; either way the catch
                        // below ends only that world's scan.
                        for(File file : playerdata.listFiles()) {
                            if(file.getName().endsWith(".dat")) {
                                UUID uuid = UUID.fromString(file.getName().replace(".dat", ""));
                                OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                                if(op != null) {
                                    // Imported names overwrite names already read from
                                    // players.ser.
                                    players.put(uuid, op.getName());
                                    i++;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Main.l.info("Completed name import. Imported " + i + " names");
                incomplete.delete();
                lock.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void disable() {
        // init never ran (the enable failed), so the file's names were never read: it is left as it is.
        if(f == null)
            return;
        updateFile();
        Timer timer = new Timer();
        Main.l.info("Saving " + players.size() + " player names...");
        try (FileOutputStream out = new FileOutputStream(f); ObjectOutputStream os = new ObjectOutputStream(out)) {
            os.writeObject(players);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Main.l.info("Saved " + players.size() + " player names in " + timer.stop());
    }

    private static void setName(UUID uuid, String name) {
        players.put(uuid, name);
    }

    @EventHandler
    public void onPlayerLogin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        setName(player.getUniqueId(), player.getName());
    }

}
