/*
 * Checked exception raised when a call is addressed to no loaded plugin.
 */
package Framework.Network;

public class VivaldiFrameworkProtocolErrorException extends Exception {
}
