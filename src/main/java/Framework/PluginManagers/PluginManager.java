/*
 * Loads plugins through ServiceLoader into a static list and finds them by major and minor number.
 * discoverPlugins must run before any lookup, and it clears the list first so repeated calls do
 * not duplicate entries.
 */
package Framework.PluginManagers;

import java.util.*;

public class PluginManager {

    private static final List<PluginInterface> plugins = new ArrayList<>();

    public static void discoverPlugins() {
        plugins.clear();
        ServiceLoader.load(PluginInterface.class).forEach(plugins::add);
    }

    public static PluginInfo[] getPlugInList() {
        // No plugins gives null, not an empty array.
        if (plugins.isEmpty())
            return null;
        return plugins.stream().map(PluginInterface::getPluginInfo).toArray(PluginInfo[]::new);
    }

    public static PluginInfo getPluginInfo(int majorNumber, int minorNumber) {
        PluginInterface plugin = getPluginInterface(majorNumber, minorNumber);
        return plugin == null ? null : plugin.getPluginInfo();
    }

    public static PluginInterface getPluginInterface(int majorNumber, int minorNumber) {
        for (PluginInterface plugin : plugins) {
            PluginInfo info = plugin.getPluginInfo();
            // If two plugins share the same numbers, the first match wins.
            if (info.getMajorNumber() == majorNumber && info.getMinorNumber() == minorNumber)
                return plugin;
        }
        return null;
    }

}
