/*
 * Stand-in for the MongoDB server, which these machines do not have. It is only a launcher: the
 * served package de.bwaldvogel:mongo-java-server does the work, an in-memory server speaking
 * MongoDB's wire protocol. Data lives as long as the process. Capped collections,
 * convertToCapped, $eval and logRotate are not implemented by it.
 */
package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;

public class MongoStandIn {

    private final MongoServer server = new MongoServer(new MemoryBackend());

    /**
     * Binds on the given loopback host and port; port 0 takes a free one.
     */
    public InetSocketAddress start(String host, int port) {
        server.bind(host, port);
        return server.getLocalAddress();
    }

    public void stop() {
        server.shutdownNow();
    }

    /**
     * Arguments: [host [port]], 127.0.0.1 and 27017 by default. Runs until the process ends.
     */
    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 27017;
        InetSocketAddress address = new MongoStandIn().start(host, port);
        System.out.println("MongoDB stand-in listening on " + address.getHostString() + ":" + address.getPort());
    }
}
