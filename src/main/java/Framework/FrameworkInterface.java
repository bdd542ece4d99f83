/*
 * Framework contract: report its info, and run a numbered command against a data record, returning
 * whether it succeeded.
 */
package Framework;

import Framework.PluginManagers.PluginDataInfo;

public interface FrameworkInterface {

    FrameworkInfo getFrameworkInfo();

    boolean ProcessCommand(int cmdID, PluginDataInfo obj);

}
