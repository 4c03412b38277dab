/*
 * Stand-in for the outside sticker-scanning server that the album's "Import a screenshot" posts
 * to (StickersFragment, setting scanner.url). A plain local HTTP server, the JDK's own, on the
 * loopback address only.
 */
package scanner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Answers POST /scan, whose body is the image itself, with the JSON the app reads: ok, error,
 * set_index, set_total and nine cells (pos, owned, has_duplicate, duplicate_count, is_gold).
 *
 * <p>Every answer is read from the uploaded picture (any format javax.imageio decodes, e.g. PNG)
 * by one plain rule:
 * <ul>
 *   <li>the picture is cut into four bands of equal height: the top band is the header, the three
 *       below are the rows of a 3 x 3 grid of equal cells, read left to right and top to bottom
 *       (pos 1 to 9);</li>
 *   <li>what counts is each part's mean colour (0 to 255 a channel);</li>
 *   <li>header: red is set_index, green is set_total;</li>
 *   <li>cell: owned when red is 128 or more, is_gold when green is 128 or more; an owned cell's
 *       duplicate_count is blue / 32 (0 to 7) and has_duplicate is duplicate_count &gt; 0; a
 *       cell that isn't owned has neither.</li>
 * </ul>
 * A body that isn't a picture, or a picture under 3 x 4 pixels, gets ok false with an error.
 *
 * <p>Start: {@code java -cp target/classes scanner.ScannerServer [port]} (default 8765), then run
 * the app with {@code -Dscanner.url=http://127.0.0.1:<port>/scan}.
 */
public final class ScannerServer {

    private final HttpServer server;

    private ScannerServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the port given; 0 takes a free one (see {@link #port()}). */
    public static ScannerServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scan", ScannerServer::handle);
        server.start();
        return new ScannerServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL to give the app's scanner.url setting. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/scan";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ScannerServer scanner = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Scanner stand-in answering POST " + scanner.url());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = failure("Send the screenshot with POST");
        } else {
            try (InputStream in = exchange.getRequestBody()) {
                answer = scan(in.readAllBytes());
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer for one uploaded image, by the rule above. */
    static String scan(byte[] image) throws IOException {
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
        if (picture == null) {
            return failure("That file isn't a picture");
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (width < 3 || height < 4) {
            return failure("The picture is too small to hold a sticker set");
        }
        int band = height / 4;
        int[] header = mean(picture, 0, 0, width, band);
        StringBuilder json = new StringBuilder("{\"ok\":true,\"set_index\":").append(header[0])
                .append(",\"set_total\":").append(header[1]).append(",\"cells\":[");
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int column = i % 3;
            int x0 = width * column / 3;
            int x1 = width * (column + 1) / 3;
            int y0 = band + (height - band) * row / 3;
            int y1 = band + (height - band) * (row + 1) / 3;
            int[] cell = mean(picture, x0, y0, x1, y1);
            boolean owned = cell[0] >= 128;
            int duplicates = owned ? cell[2] / 32 : 0;
            if (i > 0) json.append(',');
            json.append("{\"pos\":").append(i + 1)
                    .append(",\"owned\":").append(owned)
                    .append(",\"has_duplicate\":").append(duplicates > 0)
                    .append(",\"duplicate_count\":").append(duplicates)
                    .append(",\"is_gold\":").append(cell[1] >= 128)
                    .append('}');
        }
        return json.append("]}").toString();
    }

    /** Mean red, green and blue of the pixels in [x0, x1) x [y0, y1). */
    private static int[] mean(BufferedImage picture, int x0, int y0, int x1, int y1) {
        long red = 0;
        long green = 0;
        long blue = 0;
        long count = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int rgb = picture.getRGB(x, y);
                red += (rgb >> 16) & 0xff;
                green += (rgb >> 8) & 0xff;
                blue += rgb & 0xff;
                count++;
            }
        }
        return new int[] {(int) (red / count), (int) (green / count), (int) (blue / count)};
    }

    private static String failure(String error) {
        return "{\"ok\":false,\"error\":\"" + error + "\"}";
    }
}
