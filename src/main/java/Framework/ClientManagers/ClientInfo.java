/*
 * Holds a registered client's id and name and turns them into a fixed-size record.
 */
package Framework.ClientManagers;

import java.nio.ByteBuffer;

public class ClientInfo {

    private int clientId;

    private String name;

    public ClientInfo(int clientId, String name) {
        this.clientId = clientId;
        this.name = name;
    }

    public int getClientId() {
        return clientId;
    }

    public byte[] getBytes() {
        byte[] nameBytes = name.getBytes();
        // Layout is a 4-byte id, then the name's default-charset bytes cut at 32 and zero-padded;
        // "bob" gives the id, 3 bytes and 29 zeros.
        return ByteBuffer.allocate(36).putInt(clientId).put(nameBytes, 0, Math.min(nameBytes.length, 32)).array();
    }

}
