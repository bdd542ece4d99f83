/*
 * Identifies a plugin by major number, minor number and name, and turns them into a fixed 20-byte
 * record.
 */
package Framework.PluginManagers;

import java.nio.ByteBuffer;

public class PluginInfo {

    private int majorNumber;

    private int minorNumber;

    private String name;

    public PluginInfo(int majorNumber, int minorNumber, String name) {
        this.majorNumber = majorNumber;
        this.minorNumber = minorNumber;
        this.name = name;
    }

    public int getMajorNumber() {
        return majorNumber;
    }

    public int getMinorNumber() {
        return minorNumber;
    }

    public byte[] convertToByteArray() {
        byte[] nameBytes = name.getBytes();
        // Two ints, then at most 12 name bytes, zero-padded; "Discovery" fills 9 bytes and leaves
        // 3 zeros.
        return ByteBuffer.allocate(20).putInt(majorNumber).putInt(minorNumber)
                .put(nameBytes, 0, Math.min(nameBytes.length, 12)).array();
    }

}
