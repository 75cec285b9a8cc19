/** Stand-in for Bukkit's FileConfiguration: a configuration read from and saved to a file (UTF-8). */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

public abstract class FileConfiguration extends MemoryConfiguration {
	public FileConfiguration() {
	}

	public void save(File file) throws IOException {
		if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			w.write(saveToString());
		}
	}

	public abstract String saveToString();

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (InputStream in = new FileInputStream(file)) {
			load(in);
		}
	}

	public void load(InputStream stream) throws IOException, InvalidConfigurationException {
		load(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	/**
	 * The reader stays open and its line endings pass through unchanged here; Bukkit reads it line
	 * by line, ends each line with '\n' and closes it.
	 */
	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		while ((n = reader.read(buf)) != -1)
			sb.append(buf, 0, n);
		loadFromString(sb.toString());
	}

	public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
