/*
 * Keeps one JDBC connection to a MySQL server: openConnection builds the URL from host, port and
 * database, passes user and password apart from it and stores the result in connection, which
 * checkConnection then tests.
 */
package me.kyle.plotz.storage.types.ran;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.Plugin;

/**
 * Holds one JDBC connection to jdbc:mysql://host:port/database.
 */
public class MySQL {

	private final Plugin plugin;
	private final String host, port, database, user, pass;
	private Connection connection;

	public MySQL(Plugin plugin, String host, String port, String database, String user, String pass) {
		this.plugin = plugin;
		this.host = host;
		this.port = port;
		this.database = database;
		this.user = user;
		this.pass = pass;
	}

	/**
	 * Returns null when the server cannot be reached; checkConnection then reports false.
	 */
	public Connection openConnection() {
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, pass);
		} catch (SQLException e) {
			plugin.getLogger().severe("Could not connect to MySQL server " + host + ":" + port + ": " + e.getMessage());
			connection = null;
		}
		return connection;
	}

	public boolean checkConnection() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			// An isClosed that throws counts as no connection.
			return false;
		}
	}

}
