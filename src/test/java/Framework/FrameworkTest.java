/*
 * Starts the whole framework once on an ephemeral port, capturing stdout to check its banner. It
 * then drives the framework over one shared TLS connection in the same wire format NetworkManager
 * reads. The client registry and the access holder are static and survive between tests, so tests
 * either measure from a baseline or release what they take.
 */
package Framework;

import Framework.Network.NetworkManager;
import Framework.PluginManagers.PluginDataInfo;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.util.Arrays;
import javax.net.ssl.SSLSocketFactory;
import org.junit.*;

import static org.junit.Assert.*;

public class FrameworkTest {

    /**
     * Expected reply to type 265: the version text zero-padded to 32 bytes.
     */
    private static final byte[] VERSION = Arrays.copyOf("1.14 Build 01".getBytes(), 32);

    /**
     * Matches PluginInfo's 20-byte record for plugin 0/2: two ints, 9 name bytes and 3 zeros.
     */
    private static final byte[] DISCOVERY = ByteBuffer.allocate(20).putInt(0).putInt(2).put("Discovery".getBytes()).array();

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private static DataInputStream in;

    private static DataOutputStream out;

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 makes NetworkManager bind an ephemeral port, which getPort returns once the
        // server is listening.
        System.setProperty("framework.port", "0");
        System.setProperty("framework.keyStorePassword", "<keystore-password>");
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(printed));
        FrameworkManager.main(new String[0]);
        System.setOut(stdout);
        Socket socket = SSLSocketFactory.getDefault().createSocket("localhost", NetworkManager.getPort());
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    private static byte[] call(int type, int major, int minor, byte[] data) throws IOException {
        // The header is type, major, minor and data length, 16 bytes in all, followed by the data.
        out.write(record(type, ints(major, minor, data.length)));
        out.write(data);
        int length = in.readInt();
        // A length of -1 marks a failed command and becomes null.
        return length < 0 ? null : in.readNBytes(length);
    }

    private static byte[] framework(int type, int... values) throws IOException {
        return call(type, 0, 0, ints(values));
    }

    private static int answer(int type, int... values) throws IOException {
        // Reads the reply's first int; a failed call would throw here on the null reply.
        return ByteBuffer.wrap(framework(type, values)).getInt();
    }

    private static int register(String name) throws IOException {
        return ByteBuffer.wrap(call(257, 0, 0, name.getBytes())).getInt();
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        Arrays.stream(values).forEach(buffer::putInt);
        return buffer.array();
    }

    private static byte[] record(int first, byte[] rest) {
        return ByteBuffer.allocate(4 + rest.length).putInt(first).put(rest).array();
    }

    private static byte[] client(int id, String name) {
        // Expected ClientInfo record: the id, then the name, zero-padded to 36 bytes.
        return Arrays.copyOf(record(id, name.getBytes()), 36);
    }

    @Test
    public void startsAndListens() {
        assertTrue(printed.toString().contains("MSM Framework version 1.14 Build 01"));
        assertTrue(NetworkManager.getPort() > 0);
    }

    @Test
    public void answersVersion() throws IOException {
        assertArrayEquals(VERSION, framework(265));
    }

    @Test
    public void answersFreePort() throws IOException {
        // Binding the returned port shows it was free, because a taken port makes the constructor
        // throw.
        new ServerSocket(answer(264)).close();
    }

    @Test
    public void failedRequestsKeepConnection() throws IOException {
        // An unknown type and a 263 call without its two numbers both fail, yet the next call on
        // the same connection still answers.
        assertNull(framework(999));
        assertNull(framework(263));
        assertArrayEquals(VERSION, framework(265));
    }

    @Test
    public void processCommandRoutes() {
        FrameworkManager manager = FrameworkManager.getFrameworkManager();
        PluginDataInfo info = new PluginDataInfo(0, 0, null);
        assertTrue(manager.ProcessCommand(265, info));
        assertArrayEquals(VERSION, info.getBuffer());
        assertFalse(manager.ProcessCommand(265, new PluginDataInfo(7, 7, null)));
    }

    @Test
    public void frameworkInfo() {
        FrameworkInfo info = FrameworkManager.getFrameworkManager().getFrameworkInfo();
        assertEquals("1.14 Build 01", info.getVersion());
        assertEquals(FrameworkManager.getFrameworkWWN(), info.getFrameworkWWN());
    }

    @Test
    public void listsPlugins() throws IOException {
        assertArrayEquals(record(1, DISCOVERY), framework(259));
    }

    @Test
    public void answersOnePlugin() throws IOException {
        assertArrayEquals(record(0, DISCOVERY), framework(263, 0, 2));
        assertArrayEquals(ints(1), framework(263, 7, 7));
    }

    @Test
    public void discoversThisFramework() throws IOException {
        assertArrayEquals(record(1, FrameworkManager.getFrameworkWWN().getBytes()), framework(262));
    }

    @Test
    public void routesToPlugin() throws IOException {
        // A call addressed 0/2 reaches the discovery plugin, whose own command 262 sits in the
        // data; other commands or an unknown plugin give length -1.
        assertArrayEquals(record(1, FrameworkManager.getFrameworkWWN().getBytes()), call(0, 0, 2, ints(262)));
        assertNull(call(0, 0, 2, ints(1)));
        assertNull(call(0, 7, 7, ints(262)));
    }

    @Test
    public void registersClients() throws IOException {
        int alice = register("alice");
        assertNotEquals(alice, register("bob"));
        // A lookup replies 0 and then the 36-byte record, 40 bytes in all.
        assertArrayEquals(record(0, client(alice, "alice")), framework(268, alice));
        assertEquals(0, answer(258, alice));
        // A second removal gives 1, and -1, which is never issued, is not found either.
        assertEquals(1, answer(258, alice));
        assertArrayEquals(ints(1), framework(268, -1));
    }

    @Test
    public void listsClients() throws IOException {
        // Other tests may have left clients registered, so the count is a baseline; alice is added
        // and removed again so only bob raises it.
        int count = answer(260);
        answer(258, register("alice"));
        int bob = register("bob");
        byte[] reply = framework(260);
        assertEquals(count + 1, ByteBuffer.wrap(reply).getInt());
        // Records are 36 bytes each after the 4-byte count, in registration order, so bob, added
        // last, starts at 4 + 36 * count.
        assertArrayEquals(client(bob, "bob"), Arrays.copyOfRange(reply, 4 + 36 * count, reply.length));
    }

    @Test
    public void grantsFullAccessToOneClient() throws IOException {
        int alice = register("alice");
        int bob = register("bob");
        // Alice takes access while no one holds it and bob is refused. Only alice can release it,
        // after which 267 reports 0.
        assertEquals(0, answer(261, alice));
        assertEquals(1, answer(261, bob));
        assertEquals(alice, answer(267));
        assertEquals(1, answer(266, bob));
        assertEquals(0, answer(266, alice));
        assertEquals(0, answer(267));
        assertEquals(1, answer(261, -1));
    }

}
