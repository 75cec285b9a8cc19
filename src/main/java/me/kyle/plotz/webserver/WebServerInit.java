package me.kyle.plotz.webserver;

import java.io.File;
import java.util.logging.Logger;

import me.kyle.plotz.util.ran.FileUtils;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Reads webserver.yml and holds the single WebServer instance for the plugin.
 */
public class WebServerInit {

    private static WebServer webServer = null; // the webserver
    public static String host = "unset";
    public static boolean enabled; // as in do they use the webserver?

    /**
     * Each path is relative both to the bundled "webserver" resource folder and to the home
     * directory.
     */
    public static final String[] FILES_TO_COPY = new String[]{
            "index.html",
            "fonts" + File.separator + "forced_square-webfont.eot",
            "fonts" + File.separator + "forced_square-webfont.svg",
            "fonts" + File.separator + "forced_square-webfont.ttf",
            "fonts" + File.separator + "forced_square-webfont.woff"
    };

    /**
     * Keys read from webserver.yml.
     */
    public enum WebServerValue {
        ENABLED("enabled"),
        PORT("port"),
        LOG("log"),
        HOST("host"),
        MAX_CONNECTIONS("max-connections");

        private final String value;

        private WebServerValue(String value) {
            this.value = value;
        }

        public String getValue() { return value; }
    }

    /**
     * Loads the web server and starts it all up :thumbsup:
     * Checks if the webserver is enabled/disabled first.
     * @param plugin The plugin that this is loaded from (main plugin presumably)
     * @param logger The logger for status messages
     */
    public static void loadWebServer(Plugin plugin, Logger logger) {
        File configFile = new File(plugin.getDataFolder(), "webserver.yml");
        if(!configFile.exists()) {
            logger.info("webserver.yml does not exist, generating...");
            // The default configuration is copied from the plugin's resources on first run.
            FileUtils.copy("webserver.yml", configFile, plugin);
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        if(config.getBoolean(WebServerValue.ENABLED.getValue())) {
            logger.info("Web server enabled! Loading values...");
            enabled = true;
            // Missing keys read as 0, false or null through the Bukkit getters.
            int port = config.getInt(WebServerValue.PORT.getValue());
            boolean log = config.getBoolean(WebServerValue.LOG.getValue());
            host = config.getString(WebServerValue.HOST.getValue());

            File home = new File(plugin.getDataFolder(), "webserver"); // the files used for the server
            // Files are copied only when the folder itself is missing; a deleted file inside an
            // existing folder is not restored.
            if(!home.exists()) {
                home.mkdir(); // to make things easier -- all the files are copied to /webserver/
                // first copy the base html pages
                String prefix = "webserver" + File.separator;
                for(String fileName : FILES_TO_COPY) {
                    FileUtils.copy(prefix + fileName, new File(home, fileName), plugin);
                }
            }
            int maxConnections = config.getInt(WebServerValue.MAX_CONNECTIONS.getValue());
            try {
                // If start() fails, webServer stays set but has no socket; stop() returns early in
                // that case.
                webServer = new WebServer(host, port, home, plugin, log, maxConnections);
                webServer.start();
                logger.info("Started webserver on " + getAddress() +":" + port);
            } catch (Exception e) {
                logger.severe("Error while loading web server!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the web server (seriously)
     */
    public static void stopWebServer() {
        if(webServer != null)
            webServer.stop();
    }

    /**
     * Get the address of the webserver
     * @return the host address the server socket is bound to
     */
    public static String getAddress() {
        // Only meaningful once loadWebServer has started the server.
        return webServer.getAddress();
    }

    /**
     * Get the port of the server
     * @return the local port of the server socket
     */
    public static int getPort() {
        return webServer.getSocket().getLocalPort();
    }
}
