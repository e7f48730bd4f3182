/*
 * Runs the game download manager end to end against a local MockWebServer under Robolectric. setUp
 * starts the server, points the facade at it, registers the init provider and initialises the
 * singleton manager; tearDown turns auto install back on so one test's interception does not carry
 * into the next. download() binds an id to a url, package, title and listener, starts the download
 * for that id and polls until the listener holds a terminal DownloadInfo; assertInstallStarted
 * then checks the install intent the app fired. Tests cover a direct install, an install held
 * behind a confirmation dialog, an unbound id and an HTTP failure.
 */
package com.ss.union.game.sdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.facade.SdkFacade;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The manager is process-wide, so settings made in one test persist unless tearDown resets
     * them.
     */
    private final GameDownloadManager manager = GameDownloadManager.getInstance();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The facade gets the server's root url before the provider is registered and the manager
        // is initialised.
        SdkFacade.init(app, server.url("/").toString());
        Robolectric.setupContentProvider(SdkInitProvider.class);
        manager.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps the files dir it first saw, and each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void tearDown() throws Exception {
        // interceptedDownloadWaitsForTheDialogsPositiveButton turns auto install off, and the
        // singleton would keep that setting otherwise.
        manager.setAutoInstallIntercept(app, true);
        server.shutdown();
    }

    /** Records what a bound listener hears, in order. */
    static class Heard implements DownloadStatusChangeListener {
        final List<String> events = new ArrayList<>();
        /**
         * Set by either terminal callback, so a non-null value is what download() waits for;
         * failure is set only on failure.
         */
        DownloadInfo info;
        BaseException failure;

        @Override
        public void onDownloadStart(DownloadModel model) {
            events.add("start");
        }

        @Override
        public void onDownloadActive(DownloadInfo info, int percent) {
            // Progress can arrive many times as bytes come in; keeping only the first keeps the
            // event list independent of chunking.
            if (!events.contains("active")) events.add("active");
        }

        @Override
        public void onDownloadFinished(DownloadInfo info) {
            events.add("finished");
            this.info = info;
        }

        @Override
        public void onDownloadFailed(DownloadInfo info, BaseException e) {
            events.add("failed");
            this.info = info;
            failure = e;
        }
    }

    private Heard download(long id, String packageName) throws InterruptedException {
        Heard heard = new Heard();
        manager.bind2(app, id, server.url("/" + packageName + ".apk").toString(), packageName, "Game", "1.0", heard);
        // Starts the download for the id bound just above; an unbound id does nothing, as
        // unboundIdDoesNothing shows.
        manager.download2(activity, id, 7, 8, 9, "home", packageName);
        // Polls for up to 5 seconds, sleeping 10 ms and draining the main looper each round so
        // posted callbacks run; a timeout fails with the events heard so far.
        long deadline = System.currentTimeMillis() + 5000;
        while (heard.info == null) {
            if (System.currentTimeMillis() > deadline) fail("no end: " + heard.events);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard;
    }

    private void assertInstallStarted(DownloadInfo info) {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install uri is served through the SDK's FileProvider authority and ends in the
        // downloaded file's name.
        assertEquals("com.ss.union.game.sdk.TTSSFileProvider", install.getData().getAuthority());
        assertEquals(new File(info.getTargetFilePath()).getName(), install.getData().getLastPathSegment());
    }

    @Test
    public void boundDownloadIsWrittenHeardAndInstalled() throws Exception {
        server.enqueue(new MockResponse().setBody("apk bytes"));
        Heard heard = download(1, "com.example.one");
        assertEquals("[start, active, finished]", heard.events.toString());
        assertEquals("/com.example.one.apk", server.takeRequest().getPath());
        // The file on disk holds exactly the served body, read back as UTF-8.
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(heard.info.getTargetFilePath()).toPath()), "UTF-8"));
        assertInstallStarted(heard.info);
    }

    @Test
    public void interceptedDownloadWaitsForTheDialogsPositiveButton() throws Exception {
        // With interception off, a finished download waits for confirmation instead of starting
        // the installer.
        manager.setAutoInstallIntercept(app, false);
        server.enqueue(new MockResponse().setBody("apk"));
        Heard heard = download(2, "com.example.two");
        assertEquals("[start, active, finished]", heard.events.toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Calling download2 again for the finished id shows a confirmation dialog rather than
        // fetching again.
        manager.download2(activity, 2, 7, 8, 9, "home", "com.example.two");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button dismisses without launching the installer.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        manager.download2(activity, 2, 7, 8, 9, "home", "com.example.two");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertInstallStarted(heard.info);
        // Only one request reached the server across the three download2 calls, so the finished
        // file was reused.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void unboundIdDoesNothing() {
        manager.download2(activity, 99, 7, 8, 9, "home", "com.example.none");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void httpErrorIsReportedAsAFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        Heard heard = download(3, "com.example.missing");
        // A 404 goes straight from start to failed, with no progress reported.
        assertEquals("[start, failed]", heard.events.toString());
        // The HTTP status becomes the exception's error code, and no file is left at the target
        // path.
        assertEquals(404, heard.failure.getErrorCode());
        assertFalse(new File(heard.info.getTargetFilePath()).exists());
        // The failure toast includes the bound title, here Game.
        assertEquals("Game 下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
