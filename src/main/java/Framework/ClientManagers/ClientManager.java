/*
 * Registry of clients keyed by id and driven by framework calls. Type 257 registers a name and
 * replies with its new id, 258 removes an id, and any other type looks one up. Insertion order is
 * kept, so getClientList returns clients in the order they registered.
 */
package Framework.ClientManagers;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import java.nio.ByteBuffer;
import java.util.*;

public class ClientManager {

    private static final Map<Integer, ClientInfo> clients = new LinkedHashMap<>();

    private static int lastClientId = 0;

    public static synchronized void handleClientCall(NetworkPacket packet) {
        byte[] data = packet.getDatabuffer();
        ByteBuffer reply = ByteBuffer.allocate(4);
        if (packet.getRequestType() == 257) {
            // The increment runs before ClientInfo is built, so the key and the record both get
            // the new id; ids start at 1 and are never reused.
            clients.put(++lastClientId, new ClientInfo(lastClientId, new String(data)));
            reply.putInt(lastClientId);
        } else if (packet.getRequestType() == 258) {
            reply.putInt(clients.remove(NetworkToJavaConverter.byteArrayToInt(data)) == null ? 1 : 0);
        } else {
            ClientInfo client = clients.get(NetworkToJavaConverter.byteArrayToInt(data));
            reply = client == null ? reply.putInt(1) : ByteBuffer.allocate(40).putInt(0).put(client.getBytes());
        }
        packet.setDatabuffer(reply.array());
    }

    public static synchronized Object[] getClientList() {
        return clients.values().toArray();
    }

    public static synchronized ClientInfo getClient(int clientId) {
        return clients.get(clientId);
    }

}
