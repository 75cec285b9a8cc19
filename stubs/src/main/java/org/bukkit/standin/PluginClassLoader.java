/**
 * Stand-in for Bukkit's PluginClassLoader: child-first over a plug-in's jar or classes folder.
 * Classes it owns found in its own URLs are defined by it (CodeSource = that URL); other classes
 * come from the server's other plug-in loaders that own them, then from the parent. Resources:
 * its own URLs first. The stand-in plug-ins share one such loader over the server jar that owns
 * only their packages, so every server gets fresh copies of them.
 */
package org.bukkit.standin;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class PluginClassLoader extends URLClassLoader {
	static {
		ClassLoader.registerAsParallelCapable();
	}

	private final List<String> prefixes;
	private final List<PluginClassLoader> peers;

	/**
	 * @param prefixes class name prefixes it defines itself, or null for every class in its URLs
	 * @param peers the loaders of the same server (this one is added)
	 */
	public PluginClassLoader(URL[] urls, ClassLoader parent, List<String> prefixes, List<PluginClassLoader> peers) {
		super(urls, parent);
		this.prefixes = prefixes;
		this.peers = peers;
		peers.add(this);
	}

	private boolean owns(String name) {
		if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.") || name.startsWith("sun.")) return false;
		if (prefixes == null) return true;
		for (String p : prefixes)
			if (name.startsWith(p)) return true;
		return false;
	}

	/** A class this loader defines from its own URLs, or null. */
	Class<?> loadOwn(String name) {
		if (!owns(name)) return null;
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c != null) return c;
			try {
				return findClass(name);
			} catch (ClassNotFoundException | LinkageError e) {
				return null;
			}
		}
	}

	/**
	 * Bukkit's loader asks the parent first; here a class in both this loader's URLs and the
	 * parent comes from this loader.
	 */
	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		Class<?> c = loadOwn(name);
		if (c == null) {
			for (PluginClassLoader peer : peers) {
				if (peer == this) continue;
				c = peer.loadOwn(name);
				if (c != null) break;
			}
		}
		if (c == null) c = getParent().loadClass(name);
		if (resolve) resolveClass(c);
		return c;
	}

	@Override
	public URL getResource(String name) {
		URL url = findResource(name);
		return url != null ? url : getParent().getResource(name);
	}

	@Override
	public Enumeration<URL> getResources(String name) throws IOException {
		List<URL> all = new ArrayList<>(Collections.list(findResources(name)));
		all.addAll(Collections.list(getParent().getResources(name)));
		return Collections.enumeration(all);
	}
}
