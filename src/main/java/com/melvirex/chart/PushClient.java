/*
 * Runs a push-message session. sendPacket serializes packets onto proxyChannel, and
 * onPacketReceived handles incoming packets by header type. sendPacket stops the heartbeat Timer
 * before each send and restarts it only after a successful send, so heartbeats come after a quiet
 * period. Packets of any type other than 4, 5 or 8 are taken as the proxy reply: it stores the
 * push host and port and calls proxyChannel.connect(). Type 5 messages are broadcast as an Intent
 * and acknowledged with a type 6 packet.
 */
package com.melvirex.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.connection.OutgoingRequest;
import com.b.c.model.InfoRecord;
import com.b.c.model.Packet;
import com.b.c.model.PacketHeader;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushClient {

	public PushConnection proxyChannel = null;
	JSONObject pushJson;
	InfoRecord pushMessage;
	private Context context; // 上下文Context
	private Timer heartbeatTimer;
	private HeartbeatTask heartbeatTask;
	public ProxyConnection pushChannel = null;
	public boolean loggedIn = false;
	public int heartbeatCount = 0;
	private int messageId = -1;
	/**
	 * Ids of acknowledged push messages, appended after each ack send whether or not the send
	 * succeeded.
	 */
	public ArrayList confirmedIds = new ArrayList();
	/**
	 * Set by each constructor call, so it refers to the most recently created client.
	 */
	public static PushClient instance;

	public PushClient(Context mContext) {
		context = mContext;
		instance = this;
		if (pushChannel == null)
			pushChannel = new ProxyConnection(this);
		if (proxyChannel == null)
			proxyChannel = new PushConnection(this);
	}

	/**
	 * Returns true only when the request was written, proxyChannel.sendBytes reported success and
	 * both streams closed cleanly. A null proxyChannel, a missing connection or a null request
	 * returns false. When the connection is missing, onDisconnect is called and the heartbeat is
	 * left as it was.
	 */
	boolean sendPacket(OutgoingRequest request) {
		boolean result = false;
		System.out.println("====send====");
		if (proxyChannel == null) {
			stopHeartbeat();
		} else {
			if (proxyChannel.connection == null) {
				System.out.println("====allNoConnection====");
				proxyChannel.onDisconnect();
			} else {
				// The heartbeat is stopped before sending, so a failed send leaves it stopped.
				stopHeartbeat();
				if (request != null) {
					ByteArrayOutputStream bos = null;
					DataOutputStream dos = null;
					try {
						bos = new ByteArrayOutputStream();
						dos = new DataOutputStream(bos);
						request.write(dos);
						if (proxyChannel.sendBytes(bos.toByteArray())) {
							result = true;
						} else {
							System.out.println("====请求发送失败！！！====");
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (bos != null)
								bos.close();
							if (dos != null)
								dos.close();
						} catch (Exception e) {
							e.printStackTrace();
							result = false;
						}
					}
					// 只有发送成功后才重新启动心跳
					if (result) {
						startHeartbeat();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Builds an ack body: JSON with the device id as imei and the message id as a string, passed
	 * through FormatUtils.addVersionInfo and encoded as UTF-8. Returns null if a JSON put fails.
	 */
	private static byte[] buildAckPacket(int id) {
		JSONObject json = new JSONObject();
		byte[] data = null;
		try {
			json.put("imei", MobileTradeConfig.deviceId);
			json.put("id", String.valueOf(id));
			data = FormatUtils.toUtf8Bytes(FormatUtils
					.addVersionInfo(json).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Sends the device id as both imei and user_name. HeartbeatTask also uses this body for every
	 * heartbeat.
	 */
	static byte[] buildLoginPacket() {
		JSONObject json = new JSONObject();
		byte[] data = null;
		try {
			json.put("imei", MobileTradeConfig.deviceId);
			json.put("user_name", MobileTradeConfig.deviceId);
			data = FormatUtils.toUtf8Bytes(FormatUtils
					.addVersionInfo(json).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 开始心跳线程
	 */
	private void startHeartbeat() {
		// Synchronized with stopHeartbeat so the two never leave a timer running. Any old timer is
		// cancelled before a new one is scheduled, so only one heartbeat runs. The period in
		// seconds is MobileTradeConfig.pushHeartbeatSeconds.
		synchronized (this) {
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
				heartbeatTimer = null;
				heartbeatTask = null;
			}
			heartbeatTimer = new Timer();
			heartbeatTask = new HeartbeatTask(this);
			heartbeatTimer.schedule(heartbeatTask, MobileTradeConfig.pushHeartbeatSeconds * 1000,
					MobileTradeConfig.pushHeartbeatSeconds * 1000);
		}
	}

	/**
	 * 停止心跳线程
	 */
	public final void stopHeartbeat() {
		synchronized (this) {
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
				heartbeatTimer = null;
				heartbeatTask = null;
			}
		}
	}

	/**
	 * 数据包接收...
	 */
	public final void onPacketReceived(byte[] body, PacketHeader header) {
		// Login reply: the heartbeat starts only when the body is not empty, but loggedIn is set
		// in both cases.
		if (header.type == 4) {
			System.out.println("====pushServer登录返回====");
			if (body == null || body.length == 0) {
			} else {
				startHeartbeat();
			}
			loggedIn = true;
		} else if (header.type == 5) {
			System.out.println("====pushServer消息推送====");
			if (body == null || body.length == 0) {
			} else {
				String str = FormatUtils.bytesToTrimmedString(body);
				System.out.println("PushServer消息推送：" + str);
				try {
					pushJson = new JSONObject(str);
					// Every field is cast to String, so info_id must arrive as a JSON string. A
					// missing key or a value of another type returns here with no broadcast and no
					// ack.
					pushMessage = new InfoRecord(2,
							Integer.parseInt((String) pushJson.get("info_id")),
							(String) pushJson.get("title"), (String) pushJson
									.get("content"), (String) pushJson
									.get("create_time"), (String) pushJson
									.get("info_type"));
					messageId = pushMessage.id;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// The action is built from the app's own package name, so receivers must register
				// under that prefix.
				Intent intent = new Intent(context.getPackageName()
						+ ".action.PUSHMESSAGE.SHOW");
				Bundle data = new Bundle();
				data.putInt("id", messageId);
				data.putString("sender", "");
				data.putString("create_time", pushMessage.createTime);
				data.putString("content", pushMessage.content);
				data.putString("info_id", pushMessage.id + "");
				data.putString("info_type", pushMessage.typeName);
				data.putString("info_title", pushMessage.title);
				intent.putExtras(data);
				context.sendBroadcast(intent);
				Log.e("PushServer消息推送：", "广播");
				int id = messageId;
				System.out.println("推送消息确认：");
				Packet out = new Packet();
				out.header = new PacketHeader();
				out.header.type = 6;
				out.body = buildAckPacket(id);
				// Header length is the body plus the header.
				out.header.length = out.body.length + PacketHeader.SIZE;
				sendPacket(out);
				confirmedIds.add(messageId);
			}
		} else if (header.type == 8) {
			System.out.println("====pushServer心跳包确认====");
		} else {
			System.out.println("====proxy返回====");
			if (body == null || body.length == 0) {
			} else {
				String str = FormatUtils.bytesToTrimmedString(body);
				System.out.println("====proxy-login-response====" + str);
				try {
					JSONObject jo = new JSONObject(str);
					MobileTradeConfig.pushHost = (String) jo.get("ip");
					MobileTradeConfig.pushPort = (String) jo.get("port");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when parsing failed, in which case it uses whatever host and port were
				// stored before.
				proxyChannel.connect();
			}
		}

	}
}
