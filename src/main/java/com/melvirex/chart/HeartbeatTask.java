/*
 * Timer task that, on each run, counts a heartbeat on its PushClient and sends a type 7 packet
 * whose body is the login JSON.
 */
package com.melvirex.chart;

import com.b.c.model.Packet;
import com.b.c.model.PacketHeader;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {

	final PushClient owner;

	HeartbeatTask(PushClient owner) {
		this.owner = owner;
	}

	/**
	 * Timer回调函数：发送心跳包
	 */
	@Override
	public final void run() {
		System.out.println("====心跳包发送！！！====");
		owner.heartbeatCount += 1;
		Packet out = new Packet();
		out.header = new PacketHeader();
		out.header.type = 7;
		out.body = PushClient.buildLoginPacket();
		out.header.length = out.body.length + PacketHeader.SIZE;
		owner.sendPacket(out);
	}
}
