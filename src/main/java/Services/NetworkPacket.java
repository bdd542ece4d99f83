/*
 * Pairs a request type with its PluginDataInfo. The data accessors delegate to that record, so
 * setDatabuffer writes the reply into it, where anyone holding the record can see it.
 */
package Services;

import Framework.PluginManagers.PluginDataInfo;

public class NetworkPacket {

    private int requestType;

    private PluginDataInfo info;

    /**
     * info must not be null, because every accessor dereferences it.
     */
    public NetworkPacket(int requestType, PluginDataInfo info) {
        this.requestType = requestType;
        this.info = info;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getMajorNumber() {
        return info.getMajorNumber();
    }

    public int getMinorNumber() {
        return info.getMinorNumber();
    }

    public byte[] getDatabuffer() {
        return info.getBuffer();
    }

    public void setDatabuffer(byte[] buffer) {
        info.setBuffer(buffer);
    }

}
