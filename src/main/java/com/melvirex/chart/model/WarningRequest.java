package com.melvirex.chart.model;

import com.b.c.model.Frame;
import com.connection.OutgoingRequest;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A price warning sent on the quote socket: a frame, then the fields as a text request (short 1,
 * int length, UTF-16LE "name\u0001value\u0001..." text, byte 0), like the other text requests.
 */
abstract class WarningRequest extends OutgoingRequest {
    public Frame frame = new Frame();
    public String market = "";
    public String code = "";
    public String priceUpper = "";
    public String priceLower = "";
    public String rise = "";
    public String volumeUpper = "";
    public String holdUpper = "";
    public String fall = "";
    public String userId = "";
    public String validDays = "";
    public int mask;

    abstract int command();

    abstract String[] fields();

    /** Takes the warning's values; the code bytes are the contract code in ASCII. */
    public final void fill(int screen, String market, byte[] code, String priceUpper, String priceLower, String rise,
            String volumeUpper, String holdUpper, String fall, String userId, String validDays, int mask) {
        this.market = market;
        int end = 0;
        while (code != null && end < code.length && code[end] != 0) {
            end++;
        }
        this.code = code == null ? "" : new String(code, 0, end).trim();
        this.priceUpper = priceUpper;
        this.priceLower = priceLower;
        this.rise = rise;
        this.volumeUpper = volumeUpper;
        this.holdUpper = holdUpper;
        this.fall = fall;
        this.userId = userId;
        this.validDays = validDays;
        this.mask = mask;
        frame.body.code = (short) command();
        frame.body.size = screen;
        frame.body.offset = 1;
        byte[] body = body();
        frame.sequence = 15 + 2 + 4 + body.length + 1;
        frame.timestamp = frame.sequence;
    }

    final String[] common() {
        return new String[] { "Market", market, "Code", code, "PriceUpper", priceUpper, "PriceLower", priceLower,
                "Rise", rise, "VolumeUpper", volumeUpper, "HoldUpper", holdUpper, "Fall", fall, "User", userId,
                "ValidDays", validDays, "Mask", String.valueOf(mask) };
    }

    private byte[] body() {
        String[] f = fields();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < f.length; i++) {
            text.append(f[i] == null ? "" : f[i]).append('\u0001');
        }
        try {
            return text.toString().getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    @Override
    public final void write(DataOutputStream out) {
        byte[] body = body();
        frame.write(out);
        try {
            out.writeShort(1);
            out.writeInt(body.length);
            out.write(body);
            out.writeByte(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
