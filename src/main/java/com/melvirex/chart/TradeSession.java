/*
 * Drives the authentication connection. sync probes the configured auth hosts, rebuilds the global
 * host lists around the fastest one plus the first smart-DNS entry, and then queues a login
 * packet; setTradeToken and changePassword queue other packets without probing. Each sender stores
 * its packet in pendingRequest and starts a new worker thread, whose run connects to
 * MobileTradeConfig.authHosts and sends that packet. Replies come back through parseResponse,
 * which reads a header and a body of the announced length and hands both to the owning
 * MarketSession. A two-minute idle timer is rearmed when a worker starts and on every reply, and
 * is cancelled on close and on disconnect.
 */
package com.melvirex.chart;

import com.connection.ConnectionManager;
import com.connection.ConnectionTester;
import com.connection.OutgoingRequest;
import com.b.c.model.BodyPacket;
import com.b.c.model.Header2;
import com.b.c.model.RequestBuilder;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public final class TradeSession extends ConnectionManager implements Runnable {

    /**
     * The market session that owns this trade session.
     */
    private MarketSession client = null;

    /**
     * Password for login authentication.
     */
    private String password;

    /**
     * User name for login authentication.
     */
    private String userName;

    /**
     * Only one idle timer is live at a time: resetIdleTimer and cancelIdleTimer cancel the
     * previous Timer, which also ends its background thread, before dropping both references.
     */
    public Timer timer;
    public SessionTimeoutTask idleTask;

    /**
     * Addresses paired with {@link MobileTradeConfig#backupHosts}, used for probing.
     */
    private String[] serverIps;

    /**
     * Request packet sent by the worker thread.
     */
    private OutgoingRequest pendingRequest = null;

    private Thread worker;

    public TradeSession(MarketSession session) {
        super();
        this.client = session;
    }

    /**
     * Called at the start of run and on each parsed reply, so the SessionTimeoutTask fires once,
     * 120000 ms (two minutes) after the latest of those events, unless cancelIdleTimer runs first.
     */
    private void resetIdleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            idleTask = null;
        }

        timer = new Timer();
        idleTask = new SessionTimeoutTask(this);
        timer.schedule(idleTask, 120000L);
    }

    /**
     * Select the best server (either the configured backup or a smart-DNS node).
     */
    private synchronized void selectServer() {
        ArrayList<String> serverList = new ArrayList<String>();
        ArrayList<String> hostList = new ArrayList<String>();
        ArrayList<String> nameList = new ArrayList<String>();
        ConnectionTester tester;
        // Latency of a reachable server
        long latency = 20000L;
        long minLatency;
        boolean allDone = true;
        boolean connected = true;
        int bestIndex = 0;
        // Probing happens only with two or more hosts. A single host is kept as it is, and with no
        // hosts only the smart-DNS entry added below remains.
        if (MobileTradeConfig.authHosts.length > 1) {
            ConnectionTester[] testers = new ConnectionTester[MobileTradeConfig.authHosts.length];
            // Each probe pairs authHosts[i] with serverIps[i], which sync set to authPorts, so
            // both arrays must be at least as long as authHosts.
            for (int i = 0; i < testers.length; i++) {
                // Probe each host together with its paired address
                tester = new ConnectionTester(MobileTradeConfig.authHosts[i], serverIps[i]);
                testers[i] = tester;
            }
            for (int i = 0; i < testers.length; i++) {
                testers[i].start();
            }
            // Poll until a probe succeeds or all probes have finished
            while (connected) {
                // After this scan, connected is false only when some probe has terminated and
                // reported reachable; otherwise it is set true again. The calling thread keeps
                // spinning here until that happens or every probe has terminated.
                connected = false;
                for (int i = 0; i < testers.length; i++) {
                    if (testers[i].getState() == Thread.State.TERMINATED && testers[i].reachable) {
                        connected = false;
                        latency = testers[i].latencyMs;
                        System.out.println("++++position+++" + i);
                        break;
                    }
                    connected = true;
                }

                allDone = true;
                for (int i = 0; i < testers.length; i++) {
                    if (testers[i].getState() != Thread.State.TERMINATED) {
                        allDone = false;
                        break;
                    }
                }

                // Picks the lowest latencyMs in the range 1..14999 ms, but latency ends as the
                // value of the last in-range probe by index. Example: probes reporting 0, 900 and
                // 300 ms give bestIndex 2 and latency 300, while probes reporting 300 and 900 ms
                // give bestIndex 0 and latency 900.
                bestIndex = 0;
                minLatency = 1000000L;
                for (int i = 0; i < testers.length; i++) {
                    if (0L < testers[i].latencyMs && testers[i].latencyMs < 15000L) {
                        latency = testers[i].latencyMs;
                        if (testers[i].latencyMs < minLatency) {
                            minLatency = testers[i].latencyMs;
                            bestIndex = i;
                        }
                    }
                }
                if (allDone) {
                    System.out.println("-----true == allExited----------" + bestIndex);
                    break;
                }
            }
            // If no probe ever fell in range, bestIndex stays 0 and latency keeps its initial
            // 20000 (or a reachable probe's own value), and the DNS branch is taken.
            if (bestIndex == -1 || latency >= 15000L) {
                // Fall back to smart DNS
                ActivityDispatcher.setMessageText("登录智能DNS...", 1365);
                // These arrays are replaced at the end of the method by ones rebuilt from the
                // lists, which in this branch hold only the first DNS entry.
                MobileTradeConfig.authHosts = MobileTradeConfig.dnsHosts;
                MobileTradeConfig.authPorts = MobileTradeConfig.dnsPorts;
                MobileTradeConfig.authNames = MobileTradeConfig.dnsNames;
            } else {
                // Authenticating login
                ActivityDispatcher.setMessageText("认证登录中...", 1365);
                if (bestIndex < MobileTradeConfig.authHosts.length) {
                    hostList.add(MobileTradeConfig.authHosts[bestIndex]);
                    serverList.add(MobileTradeConfig.authPorts[bestIndex]);
                    nameList.add(MobileTradeConfig.authNames[bestIndex]);
                }
            }
        } else if (MobileTradeConfig.authHosts.length == 1) {
            hostList.add(MobileTradeConfig.authHosts[0]);
            serverList.add(MobileTradeConfig.authPorts[0]);
            nameList.add(MobileTradeConfig.authNames[0]);
        }
        // The first smart-DNS entry is appended last, so the rebuilt list holds at most two
        // servers: the chosen auth host, then that DNS node.
        if (MobileTradeConfig.dnsHosts != null && MobileTradeConfig.dnsHosts.length != 0) {
            hostList.add(MobileTradeConfig.dnsHosts[0]);
            serverList.add(MobileTradeConfig.dnsPorts[0]);
            nameList.add(MobileTradeConfig.dnsNames[0]);
        }
        // All three arrays are sized by hostList, which matches the other lists because entries
        // are always added to all three together. When hostList is empty they become empty arrays,
        // and the checks below leave the single-value fields unchanged.
        MobileTradeConfig.authHosts = hostList.toArray(new String[hostList.size()]);
        MobileTradeConfig.authPorts = serverList.toArray(new String[hostList.size()]);
        MobileTradeConfig.authNames = nameList.toArray(new String[hostList.size()]);
        if (MobileTradeConfig.authHosts != null && MobileTradeConfig.authHosts.length != 0) {
            // The first rebuilt host becomes both authHost and accountNo.
            MobileTradeConfig.authHost = MobileTradeConfig.accountNo = MobileTradeConfig.authHosts[0];
        }
        if (MobileTradeConfig.authPorts != null && MobileTradeConfig.authPorts.length != 0) {
            // The first rebuilt port is copied into both authPort and quotePort.
            MobileTradeConfig.authPort = MobileTradeConfig.quotePort = MobileTradeConfig.authPorts[0];
        }
    }

    @Override
    public final void onConnect() {
    }

    /**
     * @param message message content
     * @param target  message target code
     */
    @Override
    public final void onError(String message, int target) {
        ActivityDispatcher.setMessageText(message, target);
    }

    /**
     * Select a server and send a login request with the given user name and password.
     */
    public final void sync(String userName, String password) {
        boolean passed = true;
        if (MobileTradeConfig.authHosts == null || MobileTradeConfig.authHosts.length < 0) {
            ActivityDispatcher.setPendingContent("请配置认证服务器");
            passed = false;
        } else {
            // selectServer takes its probe addresses from the auth port list, so authPorts must
            // stay index-aligned with authHosts.
            serverIps = MobileTradeConfig.authPorts;
        }
        if (passed) {
            this.userName = userName;
            this.password = password;

            ActivityDispatcher.setMessageText("优选服务器...", 1365);
            // Runs on the calling thread and returns only after probing settles. It also rewrites
            // the global host, port and name arrays that run later connects with.
            selectServer();
            pendingRequest = null;
            String na = this.userName;
            String pa = this.password;
            MobileTradeConfig.offlineMode = false;
            RequestBuilder builder = new RequestBuilder(0);
            builder.add("Na", na);
            builder.add("Pa", pa);
            builder.add("Pr", MobileTradeConfig.platform);
            builder.add("CarType", "0");
            builder.add("SR", "0");
            builder.add("CR", "1");
            builder.add("BM", "1");
            builder.add("UR", "31");
            builder.add("UD", "1");
            builder.add("SER", "QT,TD,NS");
            builder.add("OD", "2");
            builder.add("Ver", MobileTradeConfig.appVersion);
            BodyPacket packet = new BodyPacket();
            packet.header = new Header2();
            packet.body = builder.build();
            // startOffset carries the body length; parseResponse reads the same field back from
            // reply headers as the number of bytes to read.
            packet.header.startOffset = packet.body.length;
            packet.header.type = 1;
            packet.header.mode = 1;
            // The worker sends whatever pendingRequest holds when run executes, so it is set
            // before the thread starts.
            pendingRequest = packet;
            worker = null;
            worker = new Thread(this);
            worker.start();
        }
    }

    @Override
    public final void updateServers(String[] hosts, String[] addresses) {
    }

    @Override
    public final boolean parseResponse(DataInputStream stream) {
        // Rearms the idle timer on every reply, so the timeout task fires two minutes after the
        // last reply.
        cancelIdleTimer();
        resetIdleTimer();
        Header2 header = new Header2();
        byte[] data;
        int bytesRead;
        int offset = 0;
        try {
            header.read(stream);
            // startOffset is the announced body length. A negative value aborts with message 64
            // and a false return.
            bytesRead = header.startOffset;
            receiveAttempts++;
            if (bytesRead < 0) {
                throw new IOException("Invalid body length: " + bytesRead);
            }
            // Grow the body buffer as data arrives rather than trusting the announced length
            ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(bytesRead, 8192));
            // Example: an announced length of 20000 gives an 8192-byte chunk and reads of up to
            // 8192, 8192 and 3616 bytes. A length of 0 skips the loop and passes an empty body on.
            byte[] chunk = new byte[Math.min(bytesRead, 8192)];
            while (offset < bytesRead) {
                int read = stream.read(chunk, 0, Math.min(chunk.length, bytesRead - offset));
                // End of stream stops reading early, and the resulting short offset is handled
                // below.
                if (read == -1) {
                    break;
                } else if (read > 0) {
                    body.write(chunk, 0, read);
                    offset += read;
                }
            }
            data = body.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            ActivityDispatcher.sendMessage(64);
            return false;
        }
        if (offset == bytesRead) {
            try {
                // lastError is set to the body length of the last complete reply.
                lastError = bytesRead;
                // Any exception from the MarketSession handler is reported as message 64 and makes
                // this method return false.
                client.onAuthPacket(data, header);
            } catch (Exception e) {
                e.printStackTrace();
                ActivityDispatcher.sendMessage(64);
                return false;
            }
        } else {
            // Body was cut short
            ActivityDispatcher.sendMessage(87);
            // A truncated body cancels the client's refresh and disconnects, yet the method still
            // returns true.
            client.cancelRefresh();
            postDisconnect();
        }
        return true;
    }

    @Override
    public final void onLogin() {
        ActivityDispatcher.sendMessage(86);
    }

    /**
     * Log in with a token string.
     *
     * @param token authorization token string
     * @return always true
     */
    public final boolean setTradeToken(String token) {
        boolean ok = true;
        RequestBuilder builder = new RequestBuilder(4);
        // Authenticates with the MarketSession's clientKey and clientSecret plus the token under
        // header type 2. No probing runs, so it reuses whatever auth host lists are current.
        builder.add("Na", client.clientKey);
        builder.add("Pa", client.clientSecret);
        builder.add("Tk", token);
        BodyPacket request = new BodyPacket();
        request.header = new Header2();
        request.body = builder.build();
        request.header.startOffset = request.body.length;
        request.header.type = 2;
        request.header.mode = 1;
        // Start connecting to the network
        ActivityDispatcher.setMessageText("开始连接网络...", 1365);
        pendingRequest = null;
        pendingRequest = request;
        worker = null;
        worker = new Thread(this);
        worker.start();
        return ok;
    }

    /**
     * Send a password change request.
     *
     * @param oldPassword the current password
     * @param newPassword the new password
     * @return always true
     */
    public final boolean changePassword(String oldPassword, String newPassword) {
        boolean ok = true;

        RequestBuilder builder = new RequestBuilder(5);
        // Sends header type 4 with the session's clientKey as the name. Like setTradeToken, it
        // skips probing and leaves the outcome to parseResponse.
        builder.add("Na", client.clientKey);
        // Current password
        builder.add("Pa", oldPassword);
        // New password
        builder.add("NPa", newPassword);
        BodyPacket request = new BodyPacket();
        request.header = new Header2();
        request.body = builder.build();
        request.header.startOffset = request.body.length;
        request.header.type = 4;
        request.header.mode = 1;
        // Start connecting to the network
        ActivityDispatcher.setMessageText("开始连接网络...", 1365);
        pendingRequest = null;
        pendingRequest = request;
        worker = null;
        worker = new Thread(this);
        worker.start();
        return ok;
    }

    @Override
    public final void onDisconnect() {
        cancelIdleTimer();
        ActivityDispatcher.setMessageText("", 1365);
        ActivityDispatcher.sendMessage(87);
        // Message 64 is posted only while a connection object still exists.
        if (connection != null) {
            ActivityDispatcher.sendMessage(64);
        }
    }

    /**
     * @return the server list of this session
     */
    @Override
    public final String[] getServers() {
        // Returns the name list rebuilt by selectServer, so its order matches authHosts.
        return MobileTradeConfig.authNames;
    }

    /**
     * Sends the last auth request again on a new connection (the login screen's one retry).
     */
    public final void start() {
        // Does nothing until a send method has stored a packet; otherwise it resends that packet
        // unchanged on a new worker.
        if (pendingRequest != null) {
            worker = new Thread(this);
            worker.start();
        }
    }

    /**
     * Closes the auth connection.
     */
    public final void close() {
        // Cancelling first means no idle task is left scheduled once the connection is closed.
        cancelIdleTimer();
        disconnect();
    }

    public final void cancelIdleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            idleTask = null;
        }
    }

    @Override
    public final void run() {
        // Arms the idle timer before connecting, so a connect or send that never gets a reply
        // still triggers SessionTimeoutTask after two minutes.
        resetIdleTimer();

        MobileTradeConfig.errorCode = 0;
        connect(MobileTradeConfig.authHosts, MobileTradeConfig.authPorts, bufferIndex, false, true, false, 0);

        // Sends the packet held in pendingRequest at this moment; a sender that replaces it before
        // this line runs changes what this worker sends.
        sendPacket(pendingRequest);
    }
}
