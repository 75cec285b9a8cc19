/** Stand-in for a MongoDB server: mongo-java-server with the memory backend on 127.0.0.1:<args[0]>. */
package standin.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		// Data is memory-only, unlike MongoDB's persistent storage.
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", port);
		Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
		System.out.println("MongoDB stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
