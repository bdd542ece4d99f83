/*
 * Sends a packet addressed 0/0 to the framework manager and any other address to the matching
 * plugin, throwing the protocol exception when no plugin matches.
 */
package Services;

import Framework.FrameworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInterface;
import Framework.PluginManagers.PluginManager;

public class RoutingManager {

    public static void routeCall(NetworkPacket packet) throws VivaldiFrameworkProtocolErrorException {
        int major = packet.getMajorNumber();
        int minor = packet.getMinorNumber();
        if (major == 0 && minor == 0) {
            FrameworkManager.getFrameworkManager().handleFrameworkCalls(packet);
            return;
        }
        PluginInterface plugin = PluginManager.getPluginInterface(major, minor);
        if (plugin == null)
            throw new VivaldiFrameworkProtocolErrorException();
        // The plugin works on a fresh record, so its reply has to be copied back into the packet;
        // a false result leaves a null buffer.
        PluginDataInfo info = new PluginDataInfo(packet);
        packet.setDatabuffer(plugin.processCommand(info) ? info.getBuffer() : null);
    }

}
