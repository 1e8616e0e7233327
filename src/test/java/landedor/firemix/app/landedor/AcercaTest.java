/*
 * Drives the About screen, acerca, against a real HTTP server on loopback. serve binds a server to
 * a free port and answers /version.txt with the given bytes once its latch opens. It then points
 * the version.url system property at the server, which acerca's check is expected to read, and
 * only then builds acerca. openAbout adds an open latch and pumps the main looper until the nueva
 * text fills in. stopServer stops the server and puts version.url back after every test.
 */
package landedor.firemix.app.landedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** About: the version check against a version server on loopback, the store page, the contacts. */
@RunWith(RobolectricTestRunner.class)
public class AcercaTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=landedor.firemix.app.landedor";
    private HttpServer server;
    /**
     * Taken when JUnit builds the instance, before any test changes the property, so stopServer
     * can restore it.
     */
    private final String defaultUrl = System.getProperty("version.url");

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        System.setProperty("version.url", defaultUrl);
    }

    /** Serves body as the version file on loopback, once answer opens, and opens About. */
    private ActivityController<acerca> serve(byte[] body, CountDownLatch answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.txt", exchange -> {
            try {
                // Blocks only the server's handler thread; the test goes on until it counts the
                // latch down.
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // For the empty body of the contacts test the length is 0. The server treats that as
            // chunked with any length, and closing with nothing written ends it.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("version.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version.txt");
        // setup runs onCreate through onResume, so the check starts here and must come after the
        // property is set.
        return Robolectric.buildActivity(acerca.class).setup();
    }

    /** Serves body as the version file on loopback, opens About and waits for its check. */
    private acerca openAbout(byte[] body) throws Exception {
        acerca about = serve(body, new CountDownLatch(0)).get();
        TextView nueva = about.findViewById(R.id.nueva);
        // Runs at most 1000 rounds of 10 ms, about 10 s. The sleep lets the check thread work, and
        // idle runs whatever it posted to the main thread.
        for (int i = 0; i < 1000 && nueva.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        return about;
    }

    private static void assertOpened(acerca about, String url) {
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void aNewerVersionIsOfferedWithTheStorePage() throws Exception {
        acerca about = openAbout(Files.readAllBytes(Paths.get("stubs/version.txt")));
        assertEquals("2.0", ((TextView) about.findViewById(R.id.nueva)).getText().toString());
        View download = about.findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());

        // LovelyStandardDialog's show returns a framework AlertDialog, so this cast holds.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(about, STORE);

        download.performClick();
        assertOpened(about, STORE);
    }

    @Test
    public void aCheckThatEndsAfterAboutIsLeftShowsNoDialog() throws Exception {
        // A count of 1 keeps the server from answering until the screen has been left and
        // destroyed.
        CountDownLatch answer = new CountDownLatch(1);
        ActivityController<acerca> about = serve(Files.readAllBytes(Paths.get("stubs/version.txt")), answer);
        about.get().onBackPressed();
        about.pause().stop().destroy();
        answer.countDown();
        // Waits for the thread named VersionChequer to end, so its result has been posted before
        // the looper is idled. With no such thread, nothing is joined.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("VersionChequer")) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSameVersionIsTheLatest() throws Exception {
        // Version code 1 and name 1.0 match the installed 1.0 that openAbout checks, so no newer
        // version is offered.
        acerca about = openAbout("{\"versionCode\": 1, \"versionName\": \"1.0\", \"downloadURL\": \"x\"}"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals("Tienes la última versión", ((TextView) about.findViewById(R.id.nueva)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.download).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theContactListOpensPagesAndCloses() throws Exception {
        acerca about = openAbout(new byte[0]);
        about.findViewById(R.id.redes).performClick();
        MaterialDialog contacts = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idling lets the list lay out, so its rows have view holders to click.
        shadowOf(Looper.getMainLooper()).idle();
        contacts.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpened(about, "http://www.youtube.com/examplechannel");
        // Row 0 opened the channel page above; row 3 only closes the list.
        contacts.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        assertFalse(contacts.isShowing());
    }
}
