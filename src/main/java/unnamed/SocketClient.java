/*
 * Keeps a TCP connection to host over a non-blocking NIO channel and turns incoming bytes into
 * packet events. connect tries each port through connectPort, which sets up the channel and
 * selector that readLoop needs. readLoop hands each read chunk to parsePackets, which frames and
 * decodes packets and fires one DataEvent per packet. Connect, read and write failures close the
 * channel and selector and fire DisconnectEvent to the same eventHandler.
 */
package unnamed;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class SocketClient {

    /**
     * 是否链接中……
     */
    public boolean running = true;

    public SocketChannel socketChannel;
    public Selector selector;
    /**
     * Tried in array order; an empty array makes connect fire DisconnectEvent at once.
     */
    public int ports[];
    public String host;
    public EventHandler eventHandler;

    // 数据包解析
    public final void parsePackets(byte[] data, SocketChannel socket) throws Exception {
        //读取包头第1~4字节
        byte[] head = new byte[4];
        // A packet is one leading byte, a 4-byte length at offsets 1 to 4, then that many bytes, 5
        // + length in all. With length 10 and 23 bytes read, the first 15 are decoded and the last
        // 8 parsed again. Fewer than 5 bytes are first completed from the socket.
        if (data.length < 5) {
            ByteBuffer hb = ByteBuffer.allocate(5);
            hb.put(data);
            while (hb.hasRemaining()) {
                if (socket.read(hb) < 0) {
                    throw new Exception("readCount : -1");
                }
            }
            data = hb.array();
        }
        // Byte 0 is skipped; bytes 1 to 4 go through the PacketHeader length field to give the
        // body length.
        System.arraycopy(data, 1, head, 0, 4);
        PacketHeader header = new PacketHeader.Builder().build();
        header.getLengthField().setBytes(head, 0, 4);
        //根据包头rawLen 解析消息
        int headLen = header.getLength();
        int fixHeader = 5;
        // Rejects negative lengths and any length whose sum with the 5-byte prefix would overflow
        // int, such as Integer.MAX_VALUE - 4.
        if (headLen < 0 || headLen > Integer.MAX_VALUE - fixHeader) {
            throw new Exception("invalid packet length : " + headLen);
        }
        // More than one packet is in hand. decode receives the whole buffer, then the bytes after
        // this packet are parsed again, one recursion per packet.
        if (fixHeader + headLen < data.length) {
            Packet Packet = PacketCodec.getInstance().decode(data);
            DataEvent event = new DataEvent(Packet, this);
            dispatchEvent(event);

            byte[] next = new byte[data.length - (fixHeader + headLen)];
            System.arraycopy(data, (fixHeader + headLen), next, 0, data.length - (fixHeader + headLen));
            parsePackets(next, socket);

        } else if (fixHeader + headLen == data.length) {
            Packet Packet = PacketCodec.getInstance().decode(data);
            DataEvent event = new DataEvent(Packet, this);
            dispatchEvent(event);
        } else if (fixHeader + headLen > data.length) {
            // Partial packet: exactly the missing bytes are read, in chunks of at most 1024, and
            // the limit keeps a read from taking bytes of the next packet. Length 3000 with 1024
            // bytes in hand needs 3005 - 1024 = 1981 more.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(data, 0, data.length);

            int readCount = fixHeader + headLen - data.length;
            ByteBuffer bb = ByteBuffer.allocate(Math.min(readCount, 1024));
            int n = 0;
            while (n < readCount) {
                bb.clear();
                bb.limit(Math.min(readCount - n, bb.capacity()));
                int ret = socket.read(bb);
                if (ret < 0) {
                    throw new Exception("readCount : -1");
                }
                if (ret > 0) {
                    out.write(bb.array(), 0, ret);
                    n = n + ret;
                }
            }
            Packet Packet = PacketCodec.getInstance().decode(out.toByteArray());
            DataEvent event = new DataEvent(Packet, this);
            dispatchEvent(event);
        }
    }

    //依次尝试各端口连接，全部失败时通知断开
    public void connect() {
        for (int i = 0; i < ports.length; i++) {
            try {
                connectPort(ports[i]);
                Log.d("DataClient", "Connection success." + "port=" + ports[i]);
                return;
            } catch (Exception e) {
                Log.w("DataClient", "Connection failed." + "port=" + ports[i] + "." + e.getMessage());
                // Releases the failed channel and selector before the next port opens new ones.
                close();

            } catch (Error error) {
                // Errors are caught too, so a fatal failure on one port still lets the remaining
                // ports be tried.
                Log.w("DataClient", "Connection failed(FATAL EXCEPTION)." + "port=" + ports[i] + "." + error.getMessage());
                close();
            }
        }
        DisconnectEvent evt = new DisconnectEvent(this);
        eventHandler.handleEvent(evt);

    }

    /**
     * Each close step has its own catch, so a failure closing the socket still lets the channel
     * and selector close; the fields are not cleared.
     */
    public void close() {
        if (null != socketChannel) {
            try {
                Socket socket = socketChannel.socket();
                if (null != socket) {
                    socket.close();
                }
            } catch (Exception e) {
                Log.w("DataClient", "Exception(destroy)." + e.getMessage());
            }
            try {
                socketChannel.close();
            } catch (Exception e) {
                Log.w("DataClient", "Exception(destroy)." + e.getMessage());
            }
        }
        if (null != selector) {
            if (selector.isOpen()) {
                try {
                    selector.close();
                } catch (Exception e) {
                    Log.w("DataClient", "Exception(destroy)." + e.getMessage());
                }
            }
        }
    }

    public final void dispatchEvent(Event event) {
        eventHandler.handleEvent(event);
    }

    public SocketClient(EventHandler eventHandler, String host, int[] ports) {
        this.eventHandler = eventHandler;
        this.host = host;
        this.ports = ports;
    }

    /**
     * Opens a fresh channel and selector, replacing the fields; any failure is rethrown so connect
     * can close them and try the next port.
     */
    public final void connectPort(int port) throws Exception {
        try {
            socketChannel = SocketChannel.open();
            // The timed connect runs while the channel is still blocking, because socket-level
            // connect is not allowed in non-blocking mode; 10 * 1000 ms is a ten-second timeout.
            socketChannel.socket().connect(new InetSocketAddress(host, port), 10 * 1000);
            socketChannel.configureBlocking(false);
            selector = Selector.open();
            socketChannel.register(selector, SelectionKey.OP_READ);
            ConnectEvent evt = new ConnectEvent(this);
            eventHandler.handleEvent(evt);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 读取循环，解析收到的数据包，出错时通知重连
     */
    public void readLoop() {
        try {
            // select blocks until a key is ready; a return of 0 ends the loop without close or
            // DisconnectEvent.
            while (selector.select() > 0) {
                // running is only checked after a select returns, so a stop takes effect on the
                // next wake-up.
                if (!running) {
                    // 停机
                    close();
                    return;
                }

                for (SelectionKey key : selector.selectedKeys()) {
                    if (key.isReadable()) {
                        // At most 1024 bytes per read; longer packets are completed inside
                        // parsePackets.
                        ByteBuffer buff = ByteBuffer.allocate(1024);

                        SocketChannel channel = (SocketChannel) key.channel();
                        channel.configureBlocking(false);
                        int readCount = channel.read(buff);
                        buff.flip();
                        // Empty reads are not parsed; -1 means the peer closed the
                        // stream.
                        if (readCount > 0) {
                            byte[] data = new byte[readCount];
                            buff.get(data);
                            parsePackets(data, channel);
                        } else if (readCount == -1) {
                            throw new Exception("readCount : -1");
                        }
                        key.interestOps(SelectionKey.OP_READ);
                    }
                    selector.selectedKeys().remove(key);
                }
            }
        } catch (Exception e) {
            // Any exception, including ones thrown by parsePackets or by event handlers, ends the
            // loop, closes everything and reports a disconnect.
            Log.w("DataClient", "Exception(read)." + e.getMessage());
            Log.i("DataClient", "Notify listener to reconnect.");
            close();
            DisconnectEvent evt = new DisconnectEvent(this);
            eventHandler.handleEvent(evt);
        }
    }

    /**
     * 在新线程中发送一次心跳包
     */
    public void sendHeartbeat() {
        // Each heartbeat gets its own new thread, so the caller does not wait on the write.
        new Thread(new HeartbeatTask()).start();
    }

    @NBSInstrumented
    public class HeartbeatTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            // The instrumentation calls bracket the run; the send between them goes through
            // sendPacket, so a write failure takes the same disconnect path.
            NBSRunnableInstrumentation.preRunMethod(this);
            Packet Packet = new Packet();
            Packet.setType((byte) 3);
            Packet.setBody("0");
            sendPacket(Packet);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Encodes through PacketCodec and writes once; when running is false it closes the connection
     * instead of sending.
     */
    public void sendPacket(Packet packet) {
        if (running) {
            try {
                ByteBuffer packetBuffer = ByteBuffer.wrap(PacketCodec.getInstance().encode(packet));
                socketChannel.write(packetBuffer);
            } catch (Exception e) {
                Log.w("DataClient", "Exception(write)." + e.getMessage());
                Log.d("DataClient", "Notify listener to reconnect.");
                close();
                DisconnectEvent evt = new DisconnectEvent(this);
                eventHandler.handleEvent(evt);
            }
        } else {
            close();
        }
    }
}
