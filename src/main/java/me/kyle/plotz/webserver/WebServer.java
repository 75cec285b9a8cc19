/*
 * Serves static files from a home directory over HTTP/1.0 from a single asynchronous Bukkit task.
 * The constructor stores the settings and, when logging is enabled, replaces webserver.log in the
 * plugin folder. start() binds the ServerSocket and launches the task, which accepts one
 * connection at a time. For each connection it reads the request line, skips the headers, answers
 * GET with the file or an error page, and closes the connection. stop() clears the running flag,
 * closes the log and socket so the blocked accept throws and the loop ends, then cancels the task.
 * getAddress and getSocket depend on start() having created the socket.
 */
package me.kyle.plotz.webserver;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class WebServer {

    private static final String credit = "Credits to http://webserver-tutorial.example/javaweb/server.html";

    private ServerSocket socket;
    private String host;
    private int port;
    /**
     * Passed to ServerSocket as the backlog, meaning how many pending connections may queue;
     * requests are still handled one at a time.
     */
    private int maxConnections;
    private File home;
    /**
     * Loop condition for the accept task; set true by start and false by stop.
     */
    private boolean running;
    private boolean log;
    private Plugin plugin;
    private BukkitTask server;

    /**
     * Stays null unless logging is enabled; log() only writes to it when log is true.
     */
    private PrintStream stream;

    public WebServer(String host, int port, File home, Plugin plugin, boolean log, int maxConnections) throws Exception {
        this.port = port;
        this.home = home;
        this.plugin = plugin;
        this.log = log;
        this.host = host;
        this.maxConnections = maxConnections;

        if(log) {
            File file = new File(plugin.getDataFolder(), "webserver.log");
            // Deleting the old log makes each server instance begin with an empty file.
            if(file.exists())
                file.delete();
            stream = new PrintStream(file);
        }
    }

    public void stop() {
        running = false;
        if(stream != null)
            stream.close();
        // start() failed (e.g. the port was taken), so there is no socket or task to stop
        if(socket == null)
            return;
        // Closing the socket makes the task's blocked accept throw; that exception is logged by
        // its catch, after which the loop sees running as false and exits.
        try {
            socket.close();
        } catch(IOException e) {
            plugin.getLogger().severe("Error while closing socket");
            e.printStackTrace();
        }
        server.cancel();
    }

    public void start() throws Exception {
        running = true;
        // If host cannot be resolved, getAddress() returns null and the socket binds to every
        // local address; a port already in use throws here, leaving socket null for stop() to
        // handle.
        socket = new ServerSocket(port, maxConnections, new InetSocketAddress(host, port).getAddress());
        // The task runs only once, and its loop serves every connection in turn, so a slow client
        // holds up the clients behind it.
        server = new BukkitRunnable() {

            @Override
            public void run() {
                while(running) {
                    Socket connection = null;

                    try {
                        if(socket.isClosed())
                            cancel();
                        connection = socket.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                connection.getInputStream()));
                        OutputStream out = new BufferedOutputStream(connection
                                .getOutputStream());
                        PrintStream printOut = new PrintStream(out);



                        // read first line of request
                        String request = in.readLine();
                        // A null first line means the client closed before sending anything;
                        // continue skips the close further down because the socket is already
                        // closed here.
                        if(request == null) {
                            connection.close();
                            continue;
                        }
                        log(connection, request);

                        // We ignore all lines until an empty line is received
                        // this part is not used;
                        while (true) {
                            // Headers are read up to the blank line, or the end of the stream, so
                            // the whole request is consumed before any reply is written; non-GET
                            // requests then get no response at all.
                            String misc = in.readLine();
                            if(misc == null) {
                                break;
                            } else if (misc.length() == 0) {
                                break;
                            }
                        }

                        // only GET requests are answered
                        if(request.startsWith("GET")) {
                            // HTTP specs. GET format: GET <url> <version>, the version may be missing
                            request = request.substring(3).replaceFirst("\\s+HTTP/\\S*$", "").trim();

                            // Requests looking at file system will contain ".."
                            // "/.ht" is for a requst of forbidden ".htaccess" file.
                            // ending with ~ is a backup copy (lol why u wan see that)
                            if(request.indexOf("..") != -1 || request.indexOf("/.ht") != -1 || request.endsWith("~")) {
                                // Triggered when the stripped URL, e.g. "/a/../b" from "GET
                                // /a/../b HTTP/1.1", contains "..", contains "/.ht" or ends with
                                // "~"; no file is opened.
                                error(printOut, connection, "403", "Forbidden", "You don't have permission to access the requested URL.");
                            } else {
                                // set default page to index.html
                                if(request.matches("\\/+") || request.isEmpty())
                                    request = "/index.html";

                                // it's a get request...handle it
                                File f = new File(home.getAbsolutePath() + File.separator + request);
                                // Home /srv/web and request "/a.html" give "/srv/web//a.html",
                                // which File normalises to "/srv/web/a.html".
                                String path = f.getAbsolutePath();
                                // Rejects any resolved absolute path that does not begin with the
                                // home directory's absolute path.
                                if(!f.getAbsolutePath().startsWith(home.getAbsolutePath())) {
                                    error(printOut, connection, "403", "invalid location", "current dir: " + f.toString());
                                } else {
                                    // A directory is served through its index.html; if that is
                                    // missing, the FileNotFoundException below produces a 404.
                                    if(f.isDirectory()) {
                                        path += File.separator + "index.html";
                                        f = new File(path);
                                    }
                                    try (InputStream file = new FileInputStream(f)) {
                                        // Headers go out before the body, and the content type is
                                        // taken from path, which ends in index.html after the
                                        // directory case.
                                        printOut.print("HTTP/1.0 " + "200" + " OK\r\n" + "Content-Type: " + getContentType(path) + "\r\n"
                                                + "Date: " + new Date() + "\r\n" + "Server: FileServer 1.0\r\n\r\n");
                                        sendFile(file, out);
                                        log(connection, "200 OK");
                                    } catch(FileNotFoundException e) {
                                        // file not found
                                        error(printOut, connection, "404", "Not Found", "The requested URL was not found on this server.");
                                    }
                                }
                            }
                        }

                        // Both PrintStream and BufferedOutputStream buffer their output, and
                        // closing the socket does not flush them, so without this the response
                        // would be lost.
                        out.flush();
                    } catch (IOException e) {
                        // connection is still null when accept itself threw, as happens after
                        // stop() closes the socket.
                        if(connection != null)
                            plugin.getLogger().severe("Error while accepting request from " + connection.getInetAddress().getHostAddress());
                        else
                            plugin.getLogger().severe("Error while accepting request: connection null");
                        e.printStackTrace();
                    }
                    // Each connection carries exactly one request and is closed after the reply.
                    try {
                        if (connection != null)
                            connection.close();
                    } catch(IOException e) {
                        plugin.getLogger().severe("Error while closing connection");
                        e.printStackTrace();
                    }
                }
            }

        }.runTaskAsynchronously(plugin);
    }

    /**
     * Each line is formatted as a timestamp, then the client's IP and port in brackets, then the
     * message.
     */
    private void log(Socket connection, String msg) {
        if(log) {
            stream.println(new Date() + " [" + connection.getInetAddress().getHostAddress() + ":"
                    + connection.getPort() + "] " + msg);
        }
    }

    public String getAddress() {
        return socket.getInetAddress().getHostAddress();
    }

    /**
     * Writes the status line, a blank line and a small HTML page naming this server's local host
     * and port, with no Content-Type header, then logs the code and title.
     */
    private void error(PrintStream pout, Socket connection, String code, String title, String msg) {
        pout.print("HTTP/1.0 " + code + " " + title + "\r\n" +
                "\r\n" +
                "<!DOCTYPE HTML PUBLIC \"-//IETF//DTD HTML 2.0//EN\">\r\n" +
                "<TITLE>" + code + " " + title + "</TITLE>\r\n" +
                "</HEAD><BODY>\r\n" +
                "<H1>" + title + "</H1>\r\n" + msg + "<P>\r\n" +
                "<HR><ADDRESS>FileServer 1.0 at " +
                connection.getLocalAddress().getHostName() +
                " Port " + connection.getLocalPort() + "</ADDRESS>\r\n" +
                "</BODY></HTML>\r\n");
        log(connection, code + " " + title);
    }

    /**
     * Matching is by case-sensitive suffix; any unlisted suffix, e.g. ".png" or ".HTML", falls
     * back to text/plain.
     */
    private String getContentType(String path) {
        if(path.endsWith(".html") || path.endsWith(".htm"))
            return "text/html";
        else if(path.endsWith(".txt") || path.endsWith(".java"))
            return "text/plain";
        else if(path.endsWith(".gif"))
            return "image/gif";
        else if(path.endsWith(".class"))
            return "application/octet-stream";
        else if(path.endsWith(".jpg") || path.endsWith(".jpeg"))
            return "image/jpeg";
        else
            return "text/plain";
    }

    /**
     * Returns null until start() has run.
     */
    public ServerSocket getSocket() {
        return socket;
    }

    /**
     * Copies in chunks of at most 1000 bytes while bytes remain available, so a 2500-byte file is
     * sent as writes of 1000, 1000 and 500 bytes.
     */
    private void sendFile(InputStream file, OutputStream out) throws IOException {
        byte[] buffer = new byte[1000];
        while (file.available() > 0)
            out.write(buffer, 0, file.read(buffer));
    }
}
