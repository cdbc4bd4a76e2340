/*
 * Drives the push client against a real loopback server socket. Each test listens on a port and
 * lets a SocketClient connect from its own reader thread. The test then writes encoded packets,
 * raw byte slices or a close from the server end. The client's events reach the test thread
 * through one shared blocking queue, which each test drains in order with timed polls. connect()
 * must run first in a test, since it creates the client and consumes the connect event; tearDown
 * stops whatever client and server socket are left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The push client's connection: it reads whole packets from the push server however the bytes
 * arrive, sends heartbeats the server can read, and reports a lost or refused connection.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    /**
     * Bound to port zero in setUp, so the system picks a free port and no test depends on a fixed
     * one.
     */
    private ServerSocket server;
    /**
     * Filled by the client's callback on the reader thread and polled by the test thread; the
     * blocking queue makes that hand-off thread-safe and keeps events in arrival order.
     */
    private final LinkedBlockingQueue<Event> events = new LinkedBlockingQueue<>();
    private SocketClient client;
    private Thread reader;

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0);
    }

    @After
    public void tearDown() throws Exception {
        if (client != null) {
            // The running flag is cleared before close so the read loop on the reader thread can
            // end once its socket is gone.
            client.running = false;
            client.close();
        }
        server.close();
    }

    private Socket connect() throws Exception {
        // The client gets a one-element port list holding the port the server socket actually
        // bound to.
        client = new SocketClient(events::add, "127.0.0.1", new int[]{server.getLocalPort()});
        // connect and readLoop run on their own thread because readLoop keeps reading while the
        // client runs, which would block the test thread.
        reader = new Thread(() -> {
            client.connect();
            client.readLoop();
        });
        reader.start();
        // Blocks until the client's connection arrives, so the returned socket is the server end
        // of that connection.
        Socket socket = server.accept();
        // Consumes the connect event, so later polls see only data and disconnect events.
        assertTrue(events.poll(5, TimeUnit.SECONDS) instanceof ConnectEvent);
        return socket;
    }

    private static PushMessage message(long id, String content) {
        PushMessage m = new PushMessage();
        m.setPushId(id);
        m.setSendType((byte) 2);
        m.setContent(content);
        m.setData("com.ifext.newvideo");
        return m;
    }

    private PushMessage nextMessage() throws Exception {
        Event event = events.poll(5, TimeUnit.SECONDS);
        // On a timeout event is null, and String.valueOf turns it into "null" for the failure
        // message.
        assertTrue(String.valueOf(event), event instanceof DataEvent);
        return (PushMessage) ((DataEvent) event).getPacket();
    }

    @Test
    public void aPushMessageArrivesWhole() throws Exception {
        Socket socket = connect();
        socket.getOutputStream().write(PacketCodec.getInstance().encode(message(42L, "{\"title\":\"新闻\"}")));

        PushMessage received = nextMessage();
        assertEquals(42L, received.getPushId());
        assertEquals(2, received.getSendType());
        assertEquals("{\"title\":\"新闻\"}", received.getContent());
        assertEquals("com.ifext.newvideo", received.getData());
    }

    @Test
    public void packetsSplitOrJoinedOnTheWireAreReadOneByOne() throws Exception {
        Socket socket = connect();
        OutputStream out = socket.getOutputStream();
        byte[] first = PacketCodec.getInstance().encode(message(1L, "a"));
        byte[] second = PacketCodec.getInstance().encode(message(2L, "内容二"));
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // Both packets go out in one write, so one read may hold both; the reader must still
        // report two messages in order, the second with a multi-byte UTF-8 body.
        out.write(both);
        out.flush();
        assertEquals(1L, nextMessage().getPushId());
        assertEquals("内容二", nextMessage().getContent());

        byte[] third = PacketCodec.getInstance().encode(message(3L, "a longer body that comes in two parts"));
        // Only the first nine bytes go out, then a pause gives the reader time to take them alone;
        // the message may only be reported after the rest arrives.
        out.write(third, 0, 9);
        out.flush();
        Thread.sleep(200);
        out.write(third, 9, third.length - 9);
        out.flush();
        assertEquals("a longer body that comes in two parts", nextMessage().getContent());
    }

    @Test
    public void aPacketHeaderSplitAcrossReadsIsJoined() throws Exception {
        Socket socket = connect();
        OutputStream out = socket.getOutputStream();
        byte[] a = PacketCodec.getInstance().encode(message(1L, "a"));
        byte[] b = PacketCodec.getInstance().encode(message(2L, "b"));
        byte[] c = PacketCodec.getInstance().encode(message(3L, "c"));
        // Three bytes of a's header alone, then the rest of a, all of b and three bytes of c's header.
        out.write(a, 0, 3);
        out.flush();
        // Each pause lets the reader consume the slice written before it on its own, so a partial
        // header must be held until the rest of it comes.
        Thread.sleep(200);
        ByteArrayOutputStream middle = new ByteArrayOutputStream();
        middle.write(a, 3, a.length - 3);
        middle.write(b);
        middle.write(c, 0, 3);
        out.write(middle.toByteArray());
        out.flush();
        Thread.sleep(200);
        out.write(c, 3, c.length - 3);
        out.flush();
        assertEquals(1L, nextMessage().getPushId());
        assertEquals(2L, nextMessage().getPushId());
        assertEquals(3L, nextMessage().getPushId());
    }

    @Test
    public void aHeartbeatReachesTheServerAsTypeThree() throws Exception {
        Socket socket = connect();
        client.sendHeartbeat();

        DataInputStream in = new DataInputStream(socket.getInputStream());
        // A five-second read timeout makes a missing heartbeat fail the test instead of hanging
        // it.
        socket.setSoTimeout(5000);
        // The frame is one type byte, then a big-endian four-byte length read by readInt, then
        // that many body bytes; a body of the single UTF-8 character "0" means the length was 1.
        assertEquals(3, in.readByte());
        int length = in.readInt();
        byte[] body = new byte[length];
        in.readFully(body);
        assertEquals("0", new String(body, "UTF-8"));
    }

    @Test
    public void aClosedOrRefusedConnectionIsReportedAsDisconnect() throws Exception {
        Socket socket = connect();
        // Closing the server end ends the connection under the reader thread's read loop.
        socket.close();
        assertTrue(events.poll(5, TimeUnit.SECONDS) instanceof DisconnectEvent);

        int closedPort = server.getLocalPort();
        server.close();
        LinkedBlockingQueue<Event> refused = new LinkedBlockingQueue<>();
        // A separate queue keeps this client's event apart from the first client's; with the
        // server socket closed nothing listens on that port, so the connect is refused.
        new SocketClient(refused::add, "127.0.0.1", new int[]{closedPort}).connect();
        assertTrue(refused.poll(5, TimeUnit.SECONDS) instanceof DisconnectEvent);
        // A fresh server socket leaves tearDown an open socket to close.
        server = new ServerSocket(0);
    }
}
