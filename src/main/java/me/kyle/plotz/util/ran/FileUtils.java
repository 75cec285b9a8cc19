package me.kyle.plotz.util.ran;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;

/**
 * Helpers for files shipped inside the plugin jar.
 */
public class FileUtils {

	/**
	 * Copies a resource of the plugin's jar to target, making its folders and replacing a file
	 * already there. Failures are logged, not thrown.
	 *
	 * @param resource Path of the resource inside the jar, e.g. "webserver/index.html"
	 */
	public static void copy(String resource, File target, Plugin plugin) {
		// Resource paths always use '/', whatever the system's file separator.
		String path = resource.replace(File.separatorChar, '/');
		// A class loader takes resource paths without a leading '/'.
		try (InputStream in = plugin.getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				plugin.getLogger().severe("Could not find " + path + " in the plugin jar");
				return;
			}
			// A bare file name has no parent folder, hence the null check.
			if (target.getParentFile() != null) target.getParentFile().mkdirs();
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			plugin.getLogger().severe("Could not copy " + path + " to " + target);
			e.printStackTrace();
		}
	}

}
