/*
 * The tests script both ends of the update flow. The shared server's reply is set with setUpdate
 * and setDomains. On the device side, the download service is built by hand from the intent the
 * offer's confirm started, and the ShadowDownloadManager request is moved through its states
 * before change notifications and the completion broadcast. Setup and teardown around each test
 * keep the static server and BaseService state from leaking between tests. The two nested shadows
 * make a public-folder download land under external storage.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Environment;
import android.view.View;

import com.calmero.example.GameActivity;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.service.QianHDownLoadService;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/**
 * The version update offered by the update reply at init, its download and install, and the
 * fail-over of the update request. The device has the system's download provider, the game runs
 * in the foreground, and its public folder /QHDownload/ works as with legacy external storage (a
 * game targeting Android 9) — inside the test's own external storage.
 */
@Config(shadows = {UpdateTest.DeviceStorage.class, UpdateTest.LegacyStorageRequest.class})
public class UpdateTest extends HostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String[] backHost;

    @Before
    public void device() {
        // BaseService.backHost is static and failedUpdateRequestTriesTheNextDomain replaces it, so
        // the value is kept here and put back after each test.
        backHost = BaseService.backHost;
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // processState is not in the public API, so it is set by reflection. The process list then
        // holds only this app's pid, as a foreground process.
        ReflectionHelpers.setField(game, "processState", 2);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
    }

    @After
    public void restoreServerAndBackHost() {
        // The server is static, so its reply and handed-out domains are reset; otherwise a later
        // test in the same run would inherit this test's settings.
        server.setUpdate("0", "2");
        server.setDomains(Collections.<String>emptyList());
        BaseService.backHost = backHost;
    }

    @Test
    public void offeredUpdateDownloadsAndInstalls() throws Exception {
        server.setUpdate("1", "2");
        startGame();
        DialogFragment offer = shown(game, "versionUpdateDialog");
        assertEquals("[发现新版本][×][发现新版本，请更新后进入游戏][立即更新]", texts(offer.getDialog().getWindow().getDecorView()));
        assertEquals(server.baseUrl() + "/guard", BaseInfo.guard_url);
        view(offer, "calmero_tv_confirm").performClick();
        DialogFragment progress = shown(game, "downLoadDialog");

        // The system runs the service, and its DownloadManager fetches the file.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        // Robolectric records a started service without running it. The service is therefore built
        // from the recorded intent and given one start command (flags 0, start id 1).
        Robolectric.buildService(QianHDownLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The download's id is read from the SPUtils key "downloadTaskId", where the service saved
        // it, and selects the request to steer.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest((Long) SPUtils.get(app, "downloadTaskId", 0L)));
        assertEquals(server.baseUrl() + "/download/game-update.apk", request.getUri().toString());
        File file = new File(request.getDestination().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "QHDownload/game-update"), file);
        request.setTotalSize(2048);
        request.setBytesSoFar(1024);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        // 1024 of 2048 bytes is half, so the dialog must show 50% after the change notification on
        // the downloads uri.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        waitFor(() -> texts(progress.getDialog().getWindow().getDecorView()).contains("[50%]"));
        // Real bytes are written at the destination so the install step finds a file.
        // assertInstalls compares its size with this payload's length.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("stand-in update package".getBytes());
        }
        request.setBytesSoFar(2048);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The status is set before the broadcast, so whatever handles the broadcast reads a
        // finished download. The dialog's last text then becomes the install button, and an
        // install Activity is started.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitFor(() -> texts(progress.getDialog().getWindow().getDecorView()).endsWith("[立即安装]"));
        assertInstalls(shadowOf(app).getNextStartedActivity());
        // The progress poll ends with the download.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !running.contains(t) && t.getName().startsWith("pool-")));

        // A later start offers the downloaded file as an optional update, and installs it as it is.
        server.setUpdate("1", "1");
        GameActivity.calls.clear();
        startGame();
        view(shown(game, "versionUpdateDialog"), "calmero_tv_confirm").performClick();
        Robolectric.buildService(QianHDownLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertInstalls(shadowOf(app).getNextStartedActivity());
        // There is still one request overall: the second install used the file already downloaded
        // instead of enqueueing another.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void updateFinishedWhileThePlayerIsInAnotherAppInstalls() throws Exception {
        server.setUpdate("1", "2");
        startGame();
        view(shown(game, "versionUpdateDialog"), "calmero_tv_confirm").performClick();
        Robolectric.buildService(QianHDownLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf((DownloadManager) app
                .getSystemService(Context.DOWNLOAD_SERVICE)).getRequest((Long) SPUtils.get(app, "downloadTaskId", 0L)));
        try (FileOutputStream out = new FileOutputStream(request.getDestination().getPath())) {
            out.write("stand-in update package".getBytes());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitFor(() -> true);
        assertInstalls(shadowOf(app).getNextStartedActivity());
    }

    private void assertInstalls(Intent install) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.calmero.calmero.FileProvider/calmero_download/game-update.apk", install.getData().toString());
        // A query with a null projection gets the display-name and size columns from this
        // project's FileProvider, so SIZE is present. It must equal the length of the bytes
        // written earlier.
        try (Cursor c = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            c.moveToFirst();
            assertEquals("stand-in update package".length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void offerShowsAsItsTypeAllows() {
        server.setUpdate("1", "3");
        startGame();
        DialogFragment offer = shown(game, "versionUpdateDialog");
        // With this reply the offer cannot be dismissed: it is not cancelable and the close icon
        // is gone.
        assertFalse(offer.isCancelable());
        assertEquals(View.GONE, view(offer, "calmero_iv_close_dia").getVisibility());

        // An optional update with nothing downloaded yet is not offered.
        server.setUpdate("1", "1");
        GameActivity.calls.clear();
        startGame();
        // Waiting for the saved FORCE_UPDATE value proves the reply was handled. Without it, the
        // missing dialog below could just mean the reply had not arrived yet.
        waitFor(() -> "1".equals(SPUtils.get(app, Constants.FORCE_UPDATE, "")));
        assertNull(game.getFragmentManager().findFragmentByTag("versionUpdateDialog"));
    }

    @Test
    public void failedUpdateRequestTriesTheNextDomain() throws Exception {
        String dead;
        try (ServerSocket s = new ServerSocket(0)) {
            // Binding port 0 picks a free port, and closing the socket leaves nothing listening
            // there. Swapping the server's port in its base URL for that port gives a URL that
            // cannot connect.
            dead = server.baseUrl().replace(":" + server.httpPort(), ":" + s.getLocalPort());
        }
        // No domains saved yet: the built-in back-up hosts.
        server.setDomains(Arrays.asList(dead, server.baseUrl()));
        BaseService.URL_DOMAIN = dead;
        BaseService.initApi();
        BaseService.backHost = new String[]{dead, server.baseUrl()};
        long answered = updatesAnswered();
        startGame();
        // Exactly one more answered update shows the fail-over reached the server once. URL_DOMAIN
        // then holds the domain that worked.
        waitFor(() -> updatesAnswered() == answered + 1);
        assertEquals(server.baseUrl(), BaseService.URL_DOMAIN);

        // Then the domains the update reply handed out.
        BaseService.URL_DOMAIN = dead;
        BaseService.initApi();
        // With only the dead host built in, the working domain can come only from the domains
        // saved from the first update reply.
        BaseService.backHost = new String[]{dead};
        GameActivity.calls.clear();
        startGame();
        waitFor(() -> updatesAnswered() == answered + 2);
        assertEquals(server.baseUrl(), BaseService.URL_DOMAIN);
    }

    private static long updatesAnswered() {
        return server.getLog().stream().filter(l -> l.equals("POST /sdk/address do=update -> ret 1")).count();
    }

    /** Public folders under the device's external storage, as Environment names them on a device. */
    @Implements(Environment.class)
    public static class DeviceStorage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    /** A download into any public folder, as DownloadManager allows it with legacy external storage. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            // The folder is created before the destination is set. For example, ("QHDownload",
            // "game-update") yields QHDownload/game-update under external storage, as
            // offeredUpdateDownloadsAndInstalls checks.
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }
}
