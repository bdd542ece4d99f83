/*
 * Gives this host's IP address as text, or the loopback address when the local host name cannot be
 * resolved.
 */
package Services;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class FrameworkUtilities {

    public static String getLocalHostAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

}
