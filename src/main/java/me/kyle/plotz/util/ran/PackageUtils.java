package me.kyle.plotz.util.ran;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the classes of the plugin's own jar, or of its classes folder when it is loaded from
 * one.
 */
public class PackageUtils {

	/**
	 * Only classes lying directly in the package; sub-packages are left out.
	 *
	 * @param pkg Package name, e.g. "me.kyle.plotz.commands"
	 * @return Entries such as "me/kyle/plotz/commands/PAdd.class"
	 */
	public static List<String> getClassesInPackage(String pkg) {
		// The trailing '/' keeps "me.kyle.plotz.commands" from matching entries under
		// "me/kyle/plotz/commandsx/".
		String path = pkg.replace('.', '/') + "/";
		List<String> classes = new ArrayList<>();
		for (String entry : getEntries()) {
			// Searching for '/' past the package path finds one only in a deeper entry, e.g.
			// commands/utils/PCommand.class, which is left out. Inner classes such as PAdd$1.class
			// stay in.
			if (entry.startsWith(path) && entry.endsWith(".class") && entry.indexOf('/', path.length()) == -1) {
				classes.add(entry);
			}
		}
		return classes;
	}

	/**
	 * Every class under root, sub-packages included, whose name starts with none of skip. The
	 * classes are loaded without being initialised; one that cannot be loaded is left out.
	 *
	 * @param root Package name, e.g. "me.kyle.plotz"
	 * @param skip Name prefixes to leave out, e.g. "me.kyle.plotz.commands"
	 */
	public static List<Class<?>> getRecursiveClasses(String root, String... skip) {
		String path = root.replace('.', '/') + "/";
		List<Class<?>> classes = new ArrayList<>();
		entries:
		for (String entry : getEntries()) {
			if (!entry.startsWith(path) || !entry.endsWith(".class")) continue;
			// For example "me/kyle/plotz/obj/Plot.class" becomes "me.kyle.plotz.obj.Plot"; inner
			// classes keep their '$'.
			String name = entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
			for (String s : skip) {
				// This is a plain prefix match, so "me.kyle.plotz.commands" also skips
				// "me.kyle.plotz.commandsx".
				if (name.startsWith(s)) continue entries;
			}
			try {
				// false keeps static initialisers from running while scanning.
				classes.add(Class.forName(name, false, PackageUtils.class.getClassLoader()));
			} catch (Throwable e) {
				// Classes needing a plugin that is not installed fail here.
			}
		}
		return classes;
	}

	/**
	 * All entry names of the jar or folder this class was loaded from, with '/' between parts.
	 */
	private static List<String> getEntries() {
		List<String> entries = new ArrayList<>();
		try {
			// The code source is the jar file, or the classes folder when the classes are loaded
			// unpacked.
			File source = new File(PackageUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (source.isDirectory()) {
				// Folder entries get the same relative, '/'-joined form as jar entries.
				addFiles(source, "", entries);
			} else {
				try (JarFile jar = new JarFile(source)) {
					Enumeration<JarEntry> e = jar.entries();
					while (e.hasMoreElements()) {
						entries.add(e.nextElement().getName());
					}
				}
			}
		} catch (Exception e) {
			// On failure the list is returned as far as it got, often empty, instead of throwing.
			e.printStackTrace();
		}
		return entries;
	}

	private static void addFiles(File folder, String prefix, List<String> entries) {
		File[] files = folder.listFiles();
		// listFiles gives null for a folder that cannot be read, which then adds nothing.
		if (files == null) return;
		// Sorted so the order does not depend on the file system.
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				addFiles(f, prefix + f.getName() + "/", entries);
			} else {
				entries.add(prefix + f.getName());
			}
		}
	}

}
