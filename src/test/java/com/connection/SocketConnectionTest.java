package com.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.net.session.TradeHandler;
import com.util.FormatUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade socket scrambles each body; the scrambling is undone with the key its envelope names. */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {

    /** A manager that just waits for replies; the server in this test sends none. */
    private static final class IdleManager extends ConnectionManager {
        @Override
        public boolean parseResponse(DataInputStream in) {
            try {
                return in.read() >= 0;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onConnect() {
        }

        @Override
        public void onLogin() {
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public String[] getServers() {
            return null;
        }

        @Override
        public void updateServers(String[] newHosts, String[] newPorts) {
        }
    }

    /** The envelope up to and including its blank line. */
    private static String readEnvelope(InputStream in) throws Exception {
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n") && head.length() < 256) {
            int c = in.read();
            if (c < 0) {
                break;
            }
            head.append((char) c);
        }
        return head.toString();
    }

    @Test
    public void scrambledBodyIsRestoredWithTheEnvelopeKey() throws Exception {
        byte[] body = "f1\u00012\u0001版本\u0001-128".getBytes("UTF-8");
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            SocketConnection connection = new SocketConnection(new String[]{"127.0.0.1"},
                    new String[]{String.valueOf(server.getLocalPort())}, 0, true, new IdleManager(), false, false, 1);
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(10000);
                for (int i = 0; i < 100 && !connection.connected; i++) {
                    Thread.sleep(50);
                }
                assertTrue(connection.connected);
                assertTrue(connection.sendData(body.clone()));

                InputStream in = peer.getInputStream();
                Matcher envelope = Pattern.compile("Content-Length:(\\d+)\r\nencrypt-key:(\\d+)\r\n\r\n$")
                        .matcher(readEnvelope(in));
                assertTrue(envelope.find());
                int length = Integer.parseInt(envelope.group(1));
                String key = envelope.group(2);
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                while (received.size() < length) {
                    received.write(in.read());
                }
                byte[] wire = received.toByteArray();
                assertFalse(Arrays.equals(body, wire));

                FormatUtils.transformBytes(wire, wire.length, key.getBytes());
                assertArrayEquals(body, wire);
            } finally {
                connection.running = false;
                connection.closeSocket();
            }
        }
    }

    @Test
    public void aReplyWhoseEnvelopeIsLongerThanItsFirstBufferIsRead() throws Exception {
        TradeHandler handler = new TradeHandler();
        handler.active = false;
        String envelope = "HTTP/1.0 200 OK\r\nServer: " + "s".repeat(300) + "\r\nContent-Length: 2\r\n\r\n";
        ByteArrayInputStream in = new ByteArrayInputStream((envelope + "ok").getBytes("US-ASCII"));
        try {
            assertTrue(handler.connection.parseResponse(new DataInputStream(in)));
            assertEquals(0, in.available());
        } finally {
            handler.connection.timeoutTimer.cancel();
        }
    }
}
