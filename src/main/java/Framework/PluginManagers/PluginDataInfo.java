/*
 * Mutable request record: the major and minor numbers address the target, and the buffer carries
 * the request data in and, once a handler calls setBuffer, the reply out.
 */
package Framework.PluginManagers;

import Services.NetworkPacket;

public class PluginDataInfo {

    private int majorNumber;

    private int minorNumber;

    private byte[] buffer;

    public PluginDataInfo(int majorNumber, int minorNumber, byte[] buffer) {
        this.majorNumber = majorNumber;
        this.minorNumber = minorNumber;
        this.buffer = buffer;
    }

    /**
     * Shares the packet's array but not its field, so a later setBuffer here leaves the packet
     * unchanged.
     */
    public PluginDataInfo(NetworkPacket packet) {
        this(packet.getMajorNumber(), packet.getMinorNumber(), packet.getDatabuffer());
    }

    public int getMajorNumber() {
        return majorNumber;
    }

    public int getMinorNumber() {
        return minorNumber;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

}
