/*
 * Holds this framework's version label and an identifier made of the local host address, the port
 * from NetworkManager and a trailing 0. It is built once on the first getInstance call and then
 * reused.
 */
package Framework;

import Framework.Network.NetworkManager;

import Services.FrameworkUtilities;

public class FrameworkInfo{

    private static FrameworkInfo instance;

	private String version;

    private String frameworkWWN;

    public static FrameworkInfo getInstance(){
        if (instance == null)
            instance = new FrameworkInfo();
        return instance;
    }

    private FrameworkInfo(){

        version = "1.14 Build 01";

        frameworkWWN = new StringBuffer().append(FrameworkUtilities.getLocalHostAddress()).
                append(":").append(NetworkManager.getPort()).append(":").append(0).toString();

    }

	public String getVersion() {
		return version;
	}

    public String getFrameworkWWN(){
        return frameworkWWN;
    }

}
