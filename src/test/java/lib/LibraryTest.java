/*
 * Exercises the library through a loopback HTTP server that serve() starts once and keeps in
 * static fields for the whole class. The version-update screen downloads a file and hands it to an
 * installer intent. The notification downloader queues tasks, drops a repeated id, and pauses and
 * resumes a download. Dialogs, base-screen helpers and the image loader are driven through
 * Robolectric. The server records every request path in hits and holds each /slow request on the
 * slow semaphore, so a test can catch a download mid-flight and then let it go.
 */
package lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.basemode.activity.InviteRuleActivity;
import com.mirenor.mclibrary.activity.VersionUpdateActivity;
import com.mirenor.mclibrary.dialog.LoadingDialog;
import com.mirenor.mclibrary.dialog.UpdateDialog;
import com.mirenor.mclibrary.download.DownloadTask.DownloadState;
import com.mirenor.mclibrary.notification.NotificationDownloader;
import com.mirenor.mclibrary.util.ImageLoader;
import com.mirenor.mclibrary.views.TipDialog;
import com.smail.androidlibrary.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import javax.imageio.ImageIO;

import support.AppTest;

/** Job 17: the library's downloads, dialogs, base screen helpers and image loading. */
public class LibraryTest extends AppTest {
    /**
     * Body of every response whose path does not end in .png. It is filled inside serve(), and
     * each test that compares against it calls serve() first.
     */
    static final byte[] BYTES = new byte[40000];
    /**
     * The server's handler thread appends while the test thread reads, so a copy-on-write list
     * keeps each read from racing the writes.
     */
    static final List<String> hits = new CopyOnWriteArrayList<>();
    /**
     * Stays null until the first serve() call, which is how serve() knows whether to start the
     * server.
     */
    static HttpServer http;
    /**
     * Starts with no permits, so every /slow request waits in the handler until a test calls
     * release.
     */
    static final Semaphore slow = new Semaphore(0);

    /**
     * Returns the base URL of the shared server, creating and starting it on the first call only;
     * later calls just rebuild the URL.
     */
    static String serve() throws IOException {
        if (http == null) {
            // Writes a repeating 0 to 250 pattern, with BYTES[251] back at 0, so a shifted or
            // truncated copy fails assertArrayEquals.
            for (int i = 0; i < BYTES.length; i++) BYTES[i] = (byte) (i % 251);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // An 8x6 RGB image is encoded to PNG once and reused for every .png path.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
            // Binding to port 0 lets the system pick a free port; a backlog of 0 means the default
            // backlog.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", ex -> {
                hits.add(ex.getRequestURI().getPath());
                // Blocks this request until a test releases a permit, which keeps the download in
                // progress for as long as the test needs.
                if (ex.getRequestURI().getPath().equals("/slow")) slow.acquireUninterruptibly();
                byte[] body = ex.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : BYTES;
                // Sending the exact length lets the client see the whole body, then close ends the
                // exchange.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            http.start();
        }
        // Reads back the bound host and port, because the port was chosen by the system.
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /**
     * Starts the update screen with url, msg, path "vu" and type "apk" extras; setup() runs it
     * through create, start and resume.
     */
    static VersionUpdateActivity update(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VersionUpdateActivity.class)
                .putExtra("url", url).putExtra("msg", "m").putExtra("path", "vu").putExtra("type", "apk");
        return Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void versionUpdateDownloadsShowsFullAndInstalls() throws Exception {
        List<Violation> exposed = new CopyOnWriteArrayList<>();
        // The listener runs on the reporting thread and collects each file-URI exposure instead of
        // crashing, so the test can assert none happened.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyListener(Runnable::run, exposed::add).build());
        VersionUpdateActivity activity;
        try {
            activity = update(serve() + "/app.apk");
            idleUntil(activity::isFinishing, 10000);
        } finally {
            // Resets the VM policy even when the download times out, so no later test inherits the
            // listener.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        assertEquals(Collections.emptyList(), exposed);
        assertEquals("100%", ((TextView) activity.findViewById(R.id.baifenbi)).getText().toString());
        assertEquals(1002, shadowOf(activity).getResultCode());
        // The file lands under external storage at vu/-1 and must match the served body byte for
        // byte.
        assertArrayEquals(BYTES, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "vu/-1").toPath()));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the intent's data through the content resolver proves the installer gets a
        // readable URI and not a bare file path.
        try (InputStream apk = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(BYTES, apk.readAllBytes());
        }
    }

    @Test
    public void versionUpdateDownloadsWithoutTheStoragePermission() throws Exception {
        // With write permission denied, the download must still finish with the same result code.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VersionUpdateActivity activity = update(serve() + "/app.apk");
        idleUntil(activity::isFinishing, 10000);
        assertEquals(1002, shadowOf(activity).getResultCode());
    }

    @Test
    public void versionUpdateRefusesEmptyAndUnreachableUrl() throws Exception {
        update("");
        assertEquals("文件下载地址不可为空", lastToast());
        int port;
        // Binding a socket and then closing it yields a port with nothing listening, so the second
        // update gets a refused connection and shows the failure toast.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        VersionUpdateActivity activity = update("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/x");
        idleUntil(activity::isFinishing, 10000);
        assertEquals("文件下载失败,请重试", lastToast());
    }

    @Test
    public void notificationDownloaderRunsQueueInTurnKeepsOneTaskPerIdAndPausesResumes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationDownloader downloader = new NotificationDownloader(app);
        // Clears paths left over from earlier tests, because the assertions below read the last
        // entry and count /slow hits.
        hits.clear();
        downloader.enqueue(1, "one", serve() + "/one");
        // Enqueueing id 1 a second time must not add a task or a notification; that is why the
        // manager holds two notifications and not three.
        downloader.enqueue(1, "one", serve() + "/one");
        downloader.enqueue(2, "two", serve() + "/two");
        assertEquals(DownloadState.QUEUING, downloader.findTask(2).getState());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).size());
        assertTrue((shadowOf(nm).getNotification(2).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        String channel = shadowOf(nm).getNotification(2).getChannelId();
        assertTrue(nm.getNotificationChannels().stream().anyMatch(c -> c.getId().equals(channel)));
        idleUntil(() -> downloader.findTask(2).getState() == DownloadState.SUCCESS, 10000);
        // Task 2 was queued behind task 1, so its request is the last one recorded once it
        // succeeds.
        assertEquals("/two", hits.get(hits.size() - 1));
        downloader.toggleTask(1);
        // Task 1 has already finished, and after toggleTask it is no longer found.
        assertNull(downloader.findTask(1));

        downloader.enqueue(3, "three", serve() + "/slow");
        try {
            // Waits until the /slow request has reached the server and is held there, so the
            // toggle below pauses a live download.
            idleUntil(() -> hits.contains("/slow"), 10000);
            downloader.toggleTask(3);
            assertEquals(DownloadState.PAUSE, downloader.findTask(3).getState());
            downloader.toggleTask(3);
            // Resuming issues a second /slow request; one permit frees the first held request, and
            // two recorded hits show the resume has started.
            slow.release();
            idleUntil(() -> Collections.frequency(hits, "/slow") == 2, 10000);
            assertEquals(DownloadState.DOWNLOADING, downloader.findTask(3).getState());
        } finally {
            // Releases spare permits even if an assertion failed, so no handler thread stays
            // blocked for later tests.
            slow.release(2);
        }
        idleUntil(() -> downloader.findTask(3).getState() == DownloadState.SUCCESS, 10000);
    }

    /**
     * A supplied callback runs on submit and the dialog closes; with a null callback, cancel
     * finishes the host screen.
     */
    @Test
    public void updateDialogConfirmsOrExitsWhenForced() {
        Activity screen = Robolectric.buildActivity(InviteRuleActivity.class).setup().get();
        boolean[] confirmed = {false};
        UpdateDialog dialog = new UpdateDialog(screen, "t", "c", () -> confirmed[0] = true);
        dialog.show();
        dialog.findViewById(R.id.btn_dialog_submit).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
        UpdateDialog forced = new UpdateDialog(screen, "t", "c", null);
        forced.show();
        forced.findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * showLoading shows a LoadingDialog with its default text. The first isFastClick call records
     * the time, so the immediate second call returns true and shows a TipDialog.
     */
    @Test
    public void baseScreenShowsLoadingToastAndFastClickTip() {
        InviteRuleActivity screen = Robolectric.buildActivity(InviteRuleActivity.class).setup().get();
        screen.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals("请稍候", ((TextView) loading.findViewById(R.id.tv_loading)).getText().toString());
        screen.showToast("hi");
        assertEquals("hi", lastToast());
        screen.isFastClick();
        assertTrue(screen.isFastClick());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
    }

    @Test
    public void imageLoaderShowsImageAndCallsBack() throws Exception {
        Activity screen = Robolectric.buildActivity(InviteRuleActivity.class).setup().get();
        ImageView view = new ImageView(screen);
        screen.setContentView(view);
        Drawable[] got = {null};
        // The callback must receive the very drawable that the loader set on the view.
        ImageLoader.loadWithCallback(screen, serve() + "/a.png", view, d -> got[0] = d);
        idleUntil(() -> got[0] != null, 10000);
        assertSame(got[0], view.getDrawable());
    }
}
