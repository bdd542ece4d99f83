/*
 * Keeps at most one full-access holder, a registered client id, with 0 meaning none. Type 267
 * replies with the holder's id. Type 261 grants access to a registered client when no one holds it
 * or it already does, and 266 releases it only for the holder. Every reply is one big-endian int:
 * 0 on success, 1 otherwise.
 */
package Framework.AccessControllers;

import Framework.ClientManagers.ClientManager;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import java.nio.ByteBuffer;

public class AccessControlManager {

    private static int fullAccessClientId = 0;

    public static synchronized void handleClientCall(NetworkPacket packet) {
        int type = packet.getRequestType();
        int result = fullAccessClientId;
        if (type != 267) {
            // Needs at least four data bytes, since a shorter buffer makes getInt throw.
            int clientId = NetworkToJavaConverter.byteArrayToInt(packet.getDatabuffer());
            result = 1;
            if (type == 261 && ClientManager.getClient(clientId) != null
                    && (fullAccessClientId == 0 || fullAccessClientId == clientId)) {
                fullAccessClientId = clientId;
                result = 0;
            } else if (type == 266 && clientId != 0 && fullAccessClientId == clientId) {
                fullAccessClientId = 0;
                result = 0;
            }
        }
        packet.setDatabuffer(ByteBuffer.allocate(4).putInt(result).array());
    }

}
