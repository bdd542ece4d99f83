/*
 * Runs the framework process and answers framework-level requests. main sets the SSL and IPv4
 * system properties, records the singleton, discovers plugins and starts the NetworkManager
 * listener. handleFrameworkCalls picks a handler by request type code. Most handlers write the
 * reply back into the same packet's data buffer, usually starting with a 4-byte int count or
 * status. ProcessCommand instead wraps a plugin request in a new packet and passes it to
 * RoutingManager.
 */
package Framework;

import Framework.AccessControllers.AccessControlManager;
import Framework.ClientManagers.ClientInfo;
import Framework.ClientManagers.ClientManager;
import Framework.Network.NetworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;
import Framework.PluginManagers.PluginManager;

import Services.CommonConstants;
import Services.FrameworkUtilities;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;
import Services.RoutingManager;

import java.io.File;

public class FrameworkManager implements FrameworkInterface, CommonConstants{


    /**
     * Set only in main, so getFrameworkManager returns null until main has run.
     */
    private static FrameworkManager frameworkManager = null;

    private FrameworkManager() {
    }

    public static final FrameworkManager getFrameworkManager() {
        return frameworkManager; 
    }

    /**
     * Set up the SSL key store properties
     * Discover the plugins
     * Create NetworkManager and start listening
     */

    public static void main(String args[]){
        // The key store and trust store are both the file "vivaldikeys" in the working directory.
        // The key store password comes from the framework.keyStorePassword property and is empty
        // if that property is absent. These must be set before NetworkManager opens any SSL
        // socket.
        System.setProperty("javax.net.ssl.keyStore",System.getProperty("user.dir") + File.separator+"vivaldikeys");
        System.setProperty("javax.net.ssl.keyStorePassword",System.getProperty("framework.keyStorePassword",""));
        System.setProperty("javax.net.ssl.trustStore",System.getProperty("user.dir") + File.separator+"vivaldikeys");
        System.setProperty("java.net.preferIPv4Stack", "true");

        System.out.println("MSM Framework version 1.14 Build 01");
        // The singleton is assigned before plugins are discovered and listening starts, so plugins
        // and incoming requests that call getFrameworkManager find it set.
        frameworkManager = new FrameworkManager();
        PluginManager.discoverPlugins();
        NetworkManager nm = new NetworkManager();
        nm.startListen();
    }

    public FrameworkInfo getFrameworkInfo() {
        return FrameworkInfo.getInstance();
    }

    /**
     * Reply is a 4-byte plugin count followed by every plugin record. The buffer is sized from the
     * first record's length, and each record is copied at that length; for example, 3 plugins with
     * 40-byte records give 4 + 3*40 = 124 bytes. A null plugin list yields just a zero count.
     */
    public byte[] getPlugIns() {
        PluginInfo[] infoPlugin = PluginManager.getPlugInList();
        if (infoPlugin == null) {
            byte[] retBuff = new byte[4];
            NetworkToJavaConverter.intToByteArray(0,retBuff);
            return retBuff;
        }
        byte[] infoBuff = infoPlugin[0].convertToByteArray();
        int infoSize = infoBuff.length;
        byte[] buff = new byte[4+infoSize*infoPlugin.length];
        int offset = 0;
        NetworkToJavaConverter.intToByteArray(infoPlugin.length,buff);
        offset += 4;
        System.arraycopy(infoBuff,0,buff,offset,infoSize);
        offset += infoSize;
        for (int i=1; i<infoPlugin.length; i++) {
            System.arraycopy(infoPlugin[i].convertToByteArray(),0,buff,offset,infoSize);
            offset += infoSize;
        }
        return buff;
    }

    /**
     * Same layout as getPlugIns: a count, then fixed-size records sized from the first client.
     * With no clients, the 4-byte buffer holding count 0 is returned before any copy.
     */
    public byte[] getClientList() {
        Object[] infoClients = ClientManager.getClientList();
        byte[] infoBuff = null;
        int infoSize = 0;
        if(infoClients.length != 0)
        {
        	infoBuff = ((ClientInfo)infoClients[0]).getBytes();
        	infoSize = infoBuff.length;
        }
        byte[] buff = new byte[4+infoSize*infoClients.length];
        int offset = 0;
        NetworkToJavaConverter.intToByteArray(infoClients.length,buff);
        if (infoClients.length == 0) {
            return buff;
        }
        offset += 4;
        System.arraycopy(infoBuff,0,buff,offset,infoSize);
        offset += infoSize;
        for (int i=1; i<infoClients.length; i++){
            System.arraycopy(((ClientInfo)infoClients[i]).getBytes(),0,buff,offset,infoSize);
            offset += infoSize;
        }
        return buff;
    }
    
    /**
     * Request data holds the major number at offset 0 and the minor number at offset 4. Reply
     * status 1 means no such plugin. Status 0 is followed by the plugin's record.
     */
    private void GetSpecifiedPlugin(NetworkPacket packet) {
        byte[] inputBuff = packet.getDatabuffer();
        int MajorNumber = NetworkToJavaConverter.byteArrayToInt(inputBuff);
        int MinorNumber = NetworkToJavaConverter.byteArrayToInt(inputBuff,4);
        PluginInfo infoPlugin = PluginManager.getPluginInfo(MajorNumber, MinorNumber);
        if (infoPlugin == null) {
            byte[] retBuff = new byte[4];
            NetworkToJavaConverter.intToByteArray(1,retBuff);
            packet.setDatabuffer(retBuff);
            return;
        }
        byte[] infoBuff = infoPlugin.convertToByteArray();
        byte[] buff = new byte[4+infoBuff.length];
        NetworkToJavaConverter.intToByteArray(0,buff);
        System.arraycopy(infoBuff,0,buff,4,infoBuff.length);
        packet.setDatabuffer(buff);
    }
    
    
    /**
     * Forwards discovery to the plugin with major 0 and minor 2. If that plugin is absent, the
     * reply is a single zero int.
     */
    public void DiscoverRemoteFrameworks(NetworkPacket packet) {
        PluginInterface pd = PluginManager.getPluginInterface( 0, 2 );
        if( pd == null ) {
            byte[] buff = new byte[4];
            NetworkToJavaConverter.intToByteArray( 0, buff );
            packet.setDatabuffer(buff);
            return;
        }
        
        byte[] packetBuffer = new byte[4];
        
        // The packet data is replaced with the int 262, the same code as the discovery request,
        // before being wrapped for the plugin. The plugin's buffer becomes the reply, or null if
        // processCommand reports failure.
        NetworkToJavaConverter.intToByteArray( 262, packetBuffer );
        packet.setDatabuffer(packetBuffer);
        PluginDataInfo pdInfo = new PluginDataInfo(packet);
        if(pd.processCommand(pdInfo))
            packet.setDatabuffer(pdInfo.getBuffer());
        else
            packet.setDatabuffer(null);
        return;
    }
    
    /**
     *
     * Use the routing manager to handle the call
     */
    public boolean ProcessCommand(int cmdID, PluginDataInfo obj) {
        NetworkPacket nwpk = new NetworkPacket(cmdID, obj);
        // Any exception from routing is reported as false instead of being passed to the caller.
        try {
            RoutingManager.routeCall(nwpk);
            return true;
        } catch (Exception e1) {
        	return false;
        }
    }

    /**
     *
     * @param packet
     *            network packet of the request
     *
     * It routes the request types to the correct call
     */
    public void handleFrameworkCalls(NetworkPacket packet) throws VivaldiFrameworkProtocolErrorException {
        int requestType = packet.getRequestType();
        switch (requestType) {

            // Client calls are delegated, and ClientManager fills in the reply itself.
            case 257:
            case 258:
            case 268:
                ClientManager.handleClientCall(packet);
                break;

            case 259:
                packet.setDatabuffer(getPlugIns()); 
                break;

            case 260:

                packet.setDatabuffer(getClientList());
                break;

            // Access-control requests are delegated to AccessControlManager.
            case 261:
            case 266:
            case 267:

                AccessControlManager.handleClientCall(packet);
                break;
            case 262: 
            	DiscoverRemoteFrameworks(packet); 
                break;

            case 263:
            	GetSpecifiedPlugin(packet);
                break;
            case 264:
                // Reply is a single 4-byte free port number from NetworkManager.
                byte[] buff = new byte[4];
                NetworkToJavaConverter.intToByteArray(NetworkManager.getAFreePort(),buff);
                packet.setDatabuffer(buff);
                break;
            case 265:
                // The version goes into a fixed 32-byte field, cut off if longer and padded with
                // zero bytes otherwise. "1.14 Build 01" is 13 bytes, so 19 zero bytes follow.
                byte[] verBuff = new byte[32];
                byte[] frameWorkVersion = "1.14 Build 01".getBytes();
                System.arraycopy(frameWorkVersion,0,verBuff,0,frameWorkVersion.length<=verBuff.length?frameWorkVersion.length:verBuff.length);
                packet.setDatabuffer(verBuff);
                break;

            default:
                // Any request type not listed above is a protocol error.
                throw new VivaldiFrameworkProtocolErrorException();
        }
    }

    /**
     * Builds the same form of string as FrameworkInfo but anew on each call, so it uses the port
     * at call time. FrameworkInfo keeps the value from its first getInstance call.
     */
    public static String getFrameworkWWN(){
        return new StringBuffer().append(FrameworkUtilities.getLocalHostAddress()).
                append(":").append(NetworkManager.getPort()).append(":").append("0").toString();
    }

}
