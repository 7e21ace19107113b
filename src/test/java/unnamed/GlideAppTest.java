/*
 * Loads a PNG through GlideApp from a small HTTP server on the loopback interface and checks the
 * bitmap that lands in an ImageView. The test encodes a solid red 20x10 bitmap and serves its
 * bytes at /logo.png. It asks Glide to load that URL into a 40x40 view with a placeholder and
 * centerCrop, then polls until a BitmapDrawable appears. Finally it checks the result's width,
 * colour and bitmap config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static rs.solrivan.StandInScreenBase.waitFor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideAppTest {

    /** A PNG served over local HTTP ends up in the ImageView, decoded as GlideAppModule's RGB_565. */
    @Test
    public void loadsImageIntoImageView() throws Exception {
        Bitmap source = Bitmap.createBitmap(20, 10, Bitmap.Config.RGB_565);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which the URL below reads back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            // The length sent is the PNG's exact byte count, so the client reads a fixed-length
            // body.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ImageView image = new ImageView(context);
            // These layout params give Glide a 40x40 target. centerCrop scales the 20x10 source by
            // 4 to 80x40, then crops it to 40 wide.
            image.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            GlideApp.with(context).load("http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png")
                    .placeholder(android.R.color.darker_gray)
                    .centerCrop()
                    .into(image);
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals(40, shown.getWidth());
            // (20, 20) lies in the middle of the 40x40 result, inside the red fill.
            assertEquals(Color.RED, shown.getPixel(20, 20));
            assertEquals(Bitmap.Config.RGB_565, shown.getConfig());
        } finally {
            // Delay 0 closes the server at once, and the finally block runs even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
