/*
 * Accepts TLS connections and serves each one on its own thread, passing every request to the
 * framework manager and writing back its reply. A request is four big-endian ints (type, major,
 * minor, data length) followed by the data. A reply is a length, -1 when the command fails, then
 * that many bytes.
 */
package Framework.Network;

import Framework.FrameworkManager;
import Framework.PluginManagers.PluginDataInfo;

import java.io.*;
import java.net.*;
import javax.net.ssl.SSLServerSocketFactory;

public class NetworkManager {

    /**
     * Read from the framework.port system property; 0 binds an ephemeral port, and startListen
     * then stores the real one, so getPort is only meaningful after that call.
     */
    private static int port = Integer.getInteger("framework.port", 3071);

    public static int getPort() {
        return port;
    }

    public static int getAFreePort() {
        // Binds port 0 and closes it again, returning a port that is free at that moment but not
        // reserved.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void startListen() {
        try {
            ServerSocket server = SSLServerSocketFactory.getDefault().createServerSocket(port);
            port = server.getLocalPort();
            new Thread(() -> accept(server)).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void accept(ServerSocket server) {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                int type = in.readInt(), major = in.readInt(), minor = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                PluginDataInfo info = new PluginDataInfo(major, minor, data);
                byte[] reply = FrameworkManager.getFrameworkManager().ProcessCommand(type, info) ? info.getBuffer() : null;
                out.writeInt(reply == null ? -1 : reply.length);
                if (reply != null)
                    out.write(reply);
                // The reply is buffered, so without the flush it would never reach the client,
                // which blocks reading the length.
                out.flush();
            }
        } catch (IOException e) {
        }
    }

}
