/*
 * Stand-in for the push server (not the real one): 32-byte header (int length incl. header, short type, zeros) and
 * UTF-8 JSON bodies, as com.melvirex.chart.PushClient/PushConnection read and write them. Login 3 -> 4, heartbeat
 * 7 -> 8, acks 6; the data file's messages and triggered price warnings go out as type 5.
 */
import java.io.*;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;

/**
 * Loops over one socket's frames until the stream ends. At login it registers the stream for
 * broadcast and sends each unarchived message only once per imei, remembered in delivered across
 * reconnects. send locks each stream, so a broadcast and a reply never interleave their frames.
 */
public class PushServer {
    final StandIn data;
    final List<DataOutputStream> clients = new ArrayList<>();
    final Map<String, Set<Integer>> delivered = new HashMap<>();

    PushServer(StandIn data) { this.data = data; }

    void handle(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        try {
            while (true) {
                int length = in.readInt();
                short type = in.readShort();
                in.readFully(new byte[26]);
                byte[] body = new byte[length - 32];
                in.readFully(body);
                String json = new String(body, StandardCharsets.UTF_8).trim();
                if (type == 3) {
                    String imei = field(json, "imei");
                    send(out, 4, "{\"result\":\"0\",\"imei\":\"" + imei + "\"}");
                    synchronized (clients) { clients.add(out); }
                    Set<Integer> seen = delivered.computeIfAbsent(imei, k -> new HashSet<>());
                    for (StandIn.Message m : data.messages) {
                        if (!m.archived && seen.add(m.id)) send(out, 5, message(m.id, m.title, m.content, m.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), m.type));
                    }
                } else if (type == 7) {
                    send(out, 8, "{\"result\":\"0\"}");
                }
                // type 6, the client's ack, needs no answer
            }
        } catch (EOFException e) {
            synchronized (clients) { clients.remove(out); }
        }
    }

    static String message(int id, String title, String content, String time, int type) {
        return "{\"info_id\":\"" + id + "\",\"title\":\"" + esc(title) + "\",\"content\":\"" + esc(content) + "\",\"create_time\":\"" + time
            + "\",\"info_type\":\"" + type + "\"}";
    }

    /** Sends a message to every logged-in client (a triggered price warning). */
    void broadcast(int id, String title, String content, String time, int type) {
        synchronized (clients) {
            for (DataOutputStream out : new ArrayList<>(clients)) {
                try { send(out, 5, message(id, title, content, time, type)); } catch (IOException e) { clients.remove(out); }
            }
        }
    }

    static void send(DataOutputStream out, int type, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeInt(b.length + 32);
            out.writeShort(type);
            out.write(new byte[26]);
            out.write(b);
            out.flush();
        }
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    static String esc(String s) { return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\""); }
}
