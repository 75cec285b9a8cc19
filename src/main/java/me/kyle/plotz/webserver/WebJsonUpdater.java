/*
 * Keeps the web JSON file webserver/data.json in sync with saved schematics. The file has a
 * "players" section mapping each player name to a list of schematic names, and a "schematics"
 * section mapping each schematic name to its name, x, z and url. Both methods do a full
 * read-modify-write: they create the file if it is absent, parse it (an empty file becomes an
 * empty map), edit the section maps in place, then overwrite the whole file. The methods share
 * only the static Gson instance and file path and hold no state between calls.
 */
package me.kyle.plotz.webserver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import me.kyle.plotz.Main;

import org.bukkit.craftbukkit.libs.com.google.gson.Gson;
import org.bukkit.craftbukkit.libs.com.google.gson.GsonBuilder;
import org.bukkit.craftbukkit.libs.com.google.gson.internal.LinkedTreeMap;

public class WebJsonUpdater {

    /**
     * Pretty printing makes each rewrite produce indented, multi-line JSON.
     */
    private static Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Built once when the class is first initialised, so Main.p must already be set by then.
     */
    private static File file = new File(Main.p.getDataFolder() + File.separator + "webserver" + File.separator + "data.json");

    // add the given schematic to the web json file
    public static void addSchematic(String name, String schematicName, int x, int z, String downloadURL) throws Exception{
        // A newly created empty file parses to null with Gson, which the check below turns into an
        // empty map.
        if(!file.exists())
            file.createNewFile();

        LinkedHashMap<String, Object> main;
        try (FileReader reader = new FileReader(file)) {
            // Untyped Gson parsing yields LinkedTreeMap for nested objects, ArrayList for arrays
            // and Double for numbers, which is what the casts below rely on; existing x and z
            // values are therefore written back as, e.g., 5.0.
            main = gson.fromJson(reader, LinkedHashMap.class);
        }
        if(main == null) {
            main = new LinkedHashMap<>();
        }

        // json format
        // players to schematics
        // "players" : {
        //                "<player>" : [],
        //                "<other player>" : []
        //          }

        // schematics, keyed by schematic name:
        // "schematics" : {
        //                  "test" : {"name" : "test", "x" : 0, "z" : 0, "url" : "url link here"}
        //              }

        LinkedTreeMap<String, ArrayList<String>> players;
        // A missing section starts as an empty map and is attached to main further down.
        if(main.containsKey("players")) {
            players = (LinkedTreeMap<String, ArrayList<String>>) main.get("players");
        } else {
            players = new LinkedTreeMap<>();
        }

        LinkedTreeMap<String, LinkedHashMap<String, Object>> schematics;
        if(main.containsKey("schematics")) {
            schematics = (LinkedTreeMap<String, LinkedHashMap<String, Object>>) main.get("schematics");
        } else {
            schematics = new LinkedTreeMap<>();
        }

        ArrayList<String> temp;
        if(players.containsKey(name))
            temp = players.get(name);
        else
            temp = new ArrayList<>();

        // The set drops duplicates, so adding "test" to ["test", "a"] still leaves one "test"; the
        // rebuilt list follows HashSet order, not the order it was added in.
        HashSet<String> schematicNames = new HashSet<>(temp);
        LinkedHashMap<String, Object> schematic = new LinkedHashMap<>();

        schematicNames.add(schematicName);
        players.put(name, new ArrayList<>(schematicNames));
        // Required when the section was just created; an existing map is already referenced by
        // main.
        main.put("players", players);

        schematic.put("name", schematicName);
        schematic.put("x", x);
        schematic.put("z", z);
        schematic.put("url", downloadURL);
        // An existing entry with the same schematic name is replaced, so re-adding updates its
        // coordinates and url.
        schematics.put(schematicName, schematic);
        main.put("schematics", schematics);

        // FileWriter truncates the file, so the serialized main replaces all previous content.
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(gson.toJson(main));
        writer.close();
    }

    // remove the given schematic from web json file
    public static void removeSchematic(String name) throws Exception{
        // Same load sequence as addSchematic: create if missing, parse, and default to an empty
        // map.
        if(!file.exists())
            file.createNewFile();

        LinkedHashMap<String, Object> main;
        try (FileReader reader = new FileReader(file)) {
            main = gson.fromJson(reader, LinkedHashMap.class);
        }
        if(main == null) {
            main = new LinkedHashMap<>();
        }

        LinkedTreeMap<String, ArrayList<String>> players;
        if(main.containsKey("players")) {
            players = (LinkedTreeMap<String, ArrayList<String>>) main.get("players");
        } else {
            players = new LinkedTreeMap<>();
        }

        LinkedTreeMap<String, LinkedTreeMap<String, Object>> schematics;
        if(main.containsKey("schematics")) {
            schematics = (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) main.get("schematics");
        } else {
            schematics = new LinkedTreeMap<>();
        }

        // remove the schematic from the first player that lists it
        String remove = null;
        boolean done = false;
        // Only the first player whose list holds an exact, untrimmed match loses the name; other
        // players listing it keep it.
        for(Map.Entry<String, ArrayList<String>> e : players.entrySet()) {
            for(String s : e.getValue()) {
                if (s.equals(name)) {
                    remove = s;
                    done = true;
                    break;
                }
            }
            if(done) {
                // Removal waits until the inner loop has exited, because removing from a list
                // while iterating over it throws ConcurrentModificationException.
                e.getValue().remove(remove);
                break;
            }
        }

        // check if schematic in the map
        done = false;
        remove = null;
        // Matches on each entry's stored "name" field with both sides trimmed, not on the map key,
        // so a request for " test" matches "test"; the key is removed only after the loop, for the
        // same iteration reason.
        for(Map.Entry<String, LinkedTreeMap<String, Object>> e : schematics.entrySet()) {
            LinkedTreeMap<String, Object> values = e.getValue();
            String n = (String) values.get("name");
            if(n.trim().equals(name.trim())) {
                remove = e.getKey();
                done = true;
                break;
            }
        }

        if(done) {
            schematics.remove(remove);
        }

        // All edits were made on maps still held by main, so serializing main saves them.
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(gson.toJson(main));
        writer.close();
    }
}
