/*
 * Plugin contract: identify itself, and handle a command in place, returning whether it succeeded.
 */
package Framework.PluginManagers;

public interface PluginInterface {

    PluginInfo getPluginInfo();

    boolean processCommand(PluginDataInfo info);

}
