/*
 * Converts between ints and big-endian bytes, using ByteBuffer's default order.
 */
package Services;

import java.nio.ByteBuffer;

public class NetworkToJavaConverter {

    public static void intToByteArray(int value, byte[] buff) {
        ByteBuffer.wrap(buff).putInt(value);
    }

    public static int byteArrayToInt(byte[] buff) {
        return byteArrayToInt(buff, 0);
    }

    public static int byteArrayToInt(byte[] buff, int offset) {
        // offset plus 4 must lie within the array, or getInt throws IndexOutOfBoundsException.
        return ByteBuffer.wrap(buff).getInt(offset);
    }

}
