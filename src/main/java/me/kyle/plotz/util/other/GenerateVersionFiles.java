/*
 * Rebuilds plugin.yml from a fixed header plus every line after the "Plugin.yml:" marker in
 * commands.txt. It then reads a version from the console and writes it into the "version:" lines
 * of lang.yml, config.yml, plugin.yml and changelog.txt. All paths are relative to the working
 * directory. The prompt runs even if the rebuild fails, and the typed version replaces the
 * header's own version line.
 */
package me.kyle.plotz.util.other;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

public class GenerateVersionFiles {

    public static void main(String[] args) {
        File lang = new File("lang.yml");
        File config = new File("config.yml");
        File plugin = new File("plugin.yml");
        File change = new File("changelog.txt");

        System.out.println("Generating plugin.yml perms...");

        // The header uses CRLF and the copied lines use LF. The later version replacement rewrites
        // plugin.yml with LF throughout.
        String base = "name: Plotz\r\n" +
                "author: Jordan\r\n" +
                "description: A plot plugin for all your plot needs.\r\n" +
                "\r\n" +
                "version: 3.4\r\n" +
                "main: me.kyle.plotz.Main\r\n" +
                "website: http://plotz.example/\r\n" +
                "\r\n" +
                "softdepend: [Vault, WorldGuard, WorldEdit, PlotMe, Multiverse-Core, VoxelSniperRegions]\r\n" +
                "loadbefore: [AsyncWorldEdit]\r\n" +
                "\r\n" +
                "commands:\r\n" +
                "    plotz:\r\n" +
                "        description: Base plugin commmand\r\n" +
                "        aliases: [p, plot, plotme]\n";

        // The writer truncates plugin.yml before commands.txt is opened. If commands.txt is
        // missing, only the header is left once the try closes the writer.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(plugin))) {
            writer.write(base);
            File file = new File("commands.txt");
            Scanner scan = new Scanner(file);
            boolean copying = false;
            while (scan.hasNextLine()) {
                String line = scan.nextLine();
                // The marker line itself is not copied; every line after it, up to the end of the
                // file, is.
                if (line.trim().startsWith("Plugin.yml:")) {
                    copying = true;
                    continue;
                }
                if (copying) {
                    writer.write(line + "\n");
                }
            }
            scan.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        System.out.print("Enter version number: ");
        // next() reads one whitespace-delimited token, so a version cannot contain spaces.
        Scanner s = new Scanner(System.in);
        // A plain number is written as a double, so 3.40 becomes 3.4 and 4 becomes 4.0; anything
        // else, such as 3.4.1, is written as typed.
        String version = s.next();
        if (version.matches("\\d+(\\.\\d+)?"))
            version = Double.parseDouble(version) + "";
        // Any line in the four files whose trimmed text starts with "version:" is replaced,
        // including indented keys.
        FileValueReplacer.replaceAll("version", version + "", lang, config, plugin, change);
        System.out.println("Version set to: " + version);
        s.close();
    }

}
