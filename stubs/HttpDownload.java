/*
 * Stand-in for the upgrade download server (not the real one): GET /<name>.apk answers the upgrade package whose
 * version and size the data file gives, with Content-Length, and a Range request with 206 and the slice, as
 * com.lorsaren.system.DownloadRunnable and UpgradeDownloading ask for it.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HttpDownload {
    static void start(StandIn data) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", data.httpPort), 10);
        server.createContext("/", ex -> {
            byte[] all = packageBytes(data);
            int from = 0, to = all.length - 1, code = 200;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] p = range.substring(6).split("-", -1);
                from = Integer.parseInt(p[0].trim());
                if (p.length > 1 && !p[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(p[1].trim()));
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            }
            int n = Math.max(0, to - from + 1);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(code, n == 0 ? -1 : n);
            // paced in 4 KB steps, as over a phone's network, so the progress shows and a download can be paused midway
            try (OutputStream out = ex.getResponseBody()) {
                for (int at = from; at < from + n; at += 4096) {
                    out.write(all, at, Math.min(4096, from + n - at));
                    out.flush();
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        });
        // each download on its own thread: the app leaves its length probe's connection open while it downloads
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.out.println("http listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** The package: its version line, then bytes that follow from the version, up to the data file's size. */
    static byte[] packageBytes(StandIn data) {
        byte[] b = new byte[data.upgradeSize];
        byte[] head = ("upgrade " + data.upgradeVersion + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] = i < head.length ? head[i] : (byte) (i * 31 + data.upgradeVersion.hashCode());
        return b;
    }
}
