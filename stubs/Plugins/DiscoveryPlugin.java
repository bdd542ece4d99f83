// Stand-in for the discovery plug-in 0/2: it knows no other framework than this one.
package Plugins;

import Framework.FrameworkManager;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;
import Services.NetworkToJavaConverter;

import java.nio.ByteBuffer;

public class DiscoveryPlugin implements PluginInterface {

    public PluginInfo getPluginInfo() {
        return new PluginInfo(0, 2, "Discovery");
    }

    public boolean processCommand(PluginDataInfo info) {
        if (NetworkToJavaConverter.byteArrayToInt(info.getBuffer()) != 262)
            return false;
        byte[] wwn = FrameworkManager.getFrameworkWWN().getBytes();
        info.setBuffer(ByteBuffer.allocate(4 + wwn.length).putInt(1).put(wwn).array());
        return true;
    }

}
