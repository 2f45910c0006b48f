/*
 * Binds a fixed local port when constructed and, once started, accepts and immediately closes
 * every connection until an I/O error ends the loop. While one process holds the port,
 * constructing this in another process fails with IOException.
 */
package com.pellalix.core;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Logger;

public class SingleInstanceManager extends Thread {

    private static Logger logger = Logger.getLogger("com.pellalix.core");
    /**
     * Public and not final; a new value only affects instances constructed afterwards.
     */
    public static int PORT = 45934;
    ServerSocket serverSocket = null;
    Socket clientSocket = null;

    public SingleInstanceManager() throws IOException {
        super();
        setName("MMK Single instance thread");
        serverSocket = new ServerSocket(PORT);
    }

    @Override
    public void run() {
        try {
            while (true) {
                clientSocket = serverSocket.accept();
                logger.info("Sucessfuly connected to single instance socket");
                clientSocket.close(); //Ensure we close the socket after its use
            }
        } catch (IOException e) {
            logger.warning("Error while waiting for a connection: " + e);
        }
    }
}
