/*
 * Runs the command-line tools from target/classes in child JVMs whose working directory is the
 * test folder, and checks what they print and write there. GenerateDocs reads sources the test
 * writes under src; GenerateVersionFiles reads copies of the shipped files plus a commands.txt,
 * and writes plugin.yml next to them.
 */
package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ToolsTest {

	@TempDir
	File dir;

	/** Runs the tool's main() in its own JVM with dir as working directory; returns what it printed. */
	private String tool(String name, String input) throws Exception {
		// Uses the running JDK's java with only target/classes on the class path; stderr is merged
		// into the returned text.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				new File("target/classes").getAbsolutePath(), "me.kyle.plotz.util.other." + name).directory(dir).redirectErrorStream(true).start();
		p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		// Closing stdin gives the tool end of input after the typed text, so it does not wait for
		// more.
		p.getOutputStream().close();
		// All output is read before waitFor, so a child that fills its output pipe is not left
		// blocked.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(30, TimeUnit.SECONDS), out);
		return out;
	}

	/** J49: GenerateDocs prints the Javadoc and signatures of sources marked @Document, and nothing of others. */
	@Test
	public void generateDocsPrintsDocumentedSources() throws Exception {
		File src = new File(dir, "src/me/x");
		src.mkdirs();
		// Foo is marked @Document and Bar is not. The output must show Foo's Javadoc and method
		// signature without the method body, and nothing from Bar.
		Files.writeString(new File(src, "Foo.java").toPath(), "package me.x;\n\n@Document\npublic class Foo {\n\n    /**\n"
				+ "     * Adds two numbers.\n     */\n    public int add(int a, int b) {\n        return a + b;\n    }\n}\n");
		Files.writeString(new File(src, "Bar.java").toPath(), "package me.x;\n\n/** Not documented. */\npublic class Bar {\n}\n");
		String out = tool("GenerateDocs", "");
		assertTrue(out.startsWith("[SIZE=6]Foo ("), out);
		assertTrue(out.contains("[INDENT]\n    /**\n     * Adds two numbers.\n     */\n    public int add(int a, int b) \n\n\n[/INDENT]"), out);
		assertTrue(!out.contains("Bar") && !out.contains("Not documented"), out);
	}

	/** J49: GenerateVersionFiles builds plugin.yml from commands.txt's plugin.yml part and stamps the typed version. */
	@Test
	public void generateVersionFilesRebuildsPluginYml() throws Exception {
		for (String f : new String[] { "lang.yml", "config.yml", "changelog.txt" })
			Files.copy(new File("target/classes", f).toPath(), new File(dir, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.writeString(new File(dir, "commands.txt").toPath(), "* Claim: \n    Usage: /plot claim\n\nPlugin.yml:\npermissions:\n"
				+ "    plotz.command.claim:\n        description: Execute the /plotz claim command\n");
		// The typed 3.50 comes back as 3.5, both in the message and in every file.
		String out = tool("GenerateVersionFiles", "3.50\n");
		assertTrue(out.contains("Version set to: 3.5"), out);
		YamlConfiguration plugin = YamlConfiguration.loadConfiguration(new File(dir, "plugin.yml"));
		assertEquals("3.5", plugin.getString("version"));
		assertEquals("me.kyle.plotz.Main", plugin.getString("main"));
		assertEquals("Execute the /plotz claim command", plugin.getString("permissions.plotz.command.claim.description"));
		// Each file must hold a line that is exactly "version: 3.5", either at the start of the
		// file or after a newline.
		for (String f : new String[] { "lang.yml", "config.yml", "changelog.txt" })
			assertTrue(Files.readString(new File(dir, f).toPath()).matches("(?s)(.*\n)?version: 3\\.5\n.*"), f);
	}
}
