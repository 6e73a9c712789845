package stubs.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the native storage SDK: the storage's HTTP side on 127.0.0.1, serving its files.
 * /dl?param={"fid"} gives the file; /thumb?param={"fid","thumb":"yhtx_thumb_W_H"} gives the image
 * (a video's cover image) scaled to fit W x H as JPEG, 0_0 at its own size, ORI_ORI as stored.
 */
class StorageServer {
    private final Storage storage;
    private final HttpServer server;

    StorageServer(Storage storage) {
        this.storage = storage;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "storage-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    static String param(JSONObject param) {
        try {
            return URLEncoder.encode(param.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            JSONObject param = new JSONObject(URLDecoder.decode(query == null ? "" : query.replaceFirst("^param=", ""), "UTF-8"));
            File f = storage.file(param.optString("fid"));
            String thumb = param.optString("thumb");
            if (ex.getRequestURI().getPath().equals("/dl") && f.isFile()) {
                send(ex, Files.readAllBytes(f.toPath()), URLConnection.guessContentTypeFromName(f.getName()));
                return;
            }
            File image = Storage.is(f.getName(), Storage.VIDEO) ? storage.cover(f) : f;
            if (ex.getRequestURI().getPath().equals("/thumb") && image != null && Storage.is(image.getName(), Storage.IMAGE)) {
                if (thumb.endsWith("ORI_ORI")) {
                    send(ex, Files.readAllBytes(image.toPath()), URLConnection.guessContentTypeFromName(image.getName()));
                    return;
                }
                String[] wh = thumb.substring(thumb.lastIndexOf('_', thumb.lastIndexOf('_') - 1) + 1).split("_");
                byte[] jpeg = scaled(image, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
                if (jpeg != null) {
                    send(ex, jpeg, "image/jpeg");
                    return;
                }
            }
            ex.sendResponseHeaders(404, -1);
        } catch (JSONException | RuntimeException | com.nordenix.library.sdk.YHSdkException e) {
            ex.sendResponseHeaders(404, -1);
        } finally {
            ex.close();
        }
    }

    /** The image scaled down to fit w x h (0 = no bound) as JPEG; null if it is no image. */
    private static byte[] scaled(File file, int w, int h) throws IOException {
        BufferedImage src = ImageIO.read(file);
        if (src == null) {
            return null;
        }
        double scale = Math.min(1, Math.min(w > 0 ? (double) w / src.getWidth() : 1, h > 0 ? (double) h / src.getHeight() : 1));
        BufferedImage dst = new BufferedImage(Math.max(1, (int) Math.round(src.getWidth() * scale)),
                Math.max(1, (int) Math.round(src.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, dst.getWidth(), dst.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(dst, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
