/*
 * Compares the bytes of a quote request and of a push packet with hand-built arrays, then writes a
 * quote reply frame and a push frame into one stream and reads both back in order. All numbers are
 * big-endian, as DataOutputStream writes them, and reading the frame updates the static
 * Defaults.serverTime.
 */
package com.b.c.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;

/** Requests as they go on the wire, and frames as the client reads them back. */
public class WireFormatTest {

    @Test
    public void quoteListRequestBytes() {
        ClusterRecord request = new ClusterRecord();
        request.frame.sequence = 24;
        request.frame.timestamp = 24;
        request.frame.body.code = 52;
        request.frame.body.size = 0x7000;
        request.frame.body.offset = 1;
        request.status.header.code = 3;
        request.status.header.kind = 2;
        request.status.widthTiles = 20;
        request.status.heightTiles = 15;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        request.write(new DataOutputStream(bytes));

        // Layout: preamble 94,1,1; sequence and timestamp as ints (24); command short 52; size int
        // 0x7000; a zero byte; offset int 1; a zero int; then status code short 3, kind byte 2,
        // width short 20, height short 15 and two zero bytes.
        byte[] expected = {
            94, 1, 1, 0, 0, 0, 24, 0, 0, 0, 24,
            0, 52, 0, 0, 0x70, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0,
            0, 3, 2, 0, 20, 0, 15, 0, 0};
        assertArrayEquals(expected, bytes.toByteArray());
    }

    @Test
    public void pushMessageBytes() {
        Packet packet = new Packet();
        packet.header = new PacketHeader();
        packet.header.type = 7;
        packet.body = new byte[]{'{', '}'};
        // The length field counts the 32-byte header plus the body, so 34; it lands in bytes 0-3
        // and the type short in bytes 4-5, with the rest of the header zero.
        packet.header.length = packet.body.length + 32;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        packet.write(new DataOutputStream(bytes));

        byte[] expected = new byte[34];
        expected[3] = 34;
        expected[5] = 7;
        expected[32] = '{';
        expected[33] = '}';
        assertArrayEquals(expected, bytes.toByteArray());
    }

    @Test
    public void framesReadBack() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // a quote reply frame: preamble, command 153, screen 0x8800, mode 1, status 1, server time
        out.write(new byte[]{94, 1, 1});
        out.writeInt(19);
        out.writeInt(19);
        out.writeShort(153);
        out.writeInt(0x8800);
        out.writeByte(1);
        out.writeInt(1);
        // Read into the static Defaults.serverTime, so the value outlives this frame object.
        out.writeInt(0x3C8A4000);
        // a push frame: 32-byte header of a message with a 5-byte body, then the body
        out.writeInt(37);
        out.writeShort(5);
        out.write(new byte[26]);
        out.write("hello".getBytes("UTF-8"));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));

        Frame frame = new Frame();
        frame.read(in);
        assertEquals(153, frame.body.code);
        // Only the high byte of size is compared.
        assertEquals(0x8800, frame.body.size & 0xff00);
        assertEquals(1, frame.body.kind);
        assertEquals(1, frame.body.offset);
        assertEquals(19, frame.timestamp);
        assertEquals(0x3C8A4000, Defaults.serverTime);

        PacketHeader header = new PacketHeader();
        header.read(in);
        assertEquals(5, header.type);
        // The header length includes the header itself, so the body is 37 - 32 = 5 bytes.
        byte[] body = new byte[header.length - 32];
        in.readFully(body);
        assertEquals("hello", new String(body, "UTF-8"));
    }
}
