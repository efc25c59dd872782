/*
 * Checks start-up: the permission request, the activation and update calls the SDK sends to the
 * server, and the alert or dialog shown when the app key is missing or a permission is refused.
 * Store counts and log sizes are taken before the game starts, so that only this test's requests
 * are read on the shared server.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.pm.PackageManager;

import com.calmero.example.GameActivity;
import com.calmero.sdk.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

public class InitTest extends HostTest {

    @Test
    public void initAsksPermissionsActivatesChecksForUpdateAndTellsTheGame() {
        int before = server.stored("activation").size();
        int logged = server.getLog().size();
        startGameAnswering(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList(Constants.PERMISSIONS),
                Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        waitFor(() -> GameActivity.calls.contains("onInitResult 1"));
        // The update request is looked for only among log lines added since this test began.
        waitFor(() -> server.getLog().subList(logged, server.getLog().size()).toString().contains("do=update"));

        Map<String, String> activation = server.stored("activation").get(before);
        assertEquals("1001", activation.get("appid"));
        assertEquals("1", activation.get("platform"));
        assertEquals("3", activation.get("step"));
        assertNotNull(activation.get("sign"));
        // Init is the only call the game hears.
        assertEquals(Arrays.asList("onInitResult 1"), GameActivity.calls);
    }

    @Test
    public void missingAppKeyShowsTheAlert() throws Exception {
        // Removing the key before start-up means the SDK finds it missing when it reads the
        // meta-data.
        appMetaData().remove("QH_APP_KEY");
        startGame();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("ERROR : 参数不全", shadowOf(alert).getTitle().toString());
        // The message begins with the appid line and then the appkey label.
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("appid : 1001\nappkey : "));
    }

    @Test
    public void numericAppKeyIsTakenAsWritten() {
        // An int stored in the meta-data, rather than a string, must still count as a key, so no
        // alert is shown.
        appMetaData().putInt("QH_APP_KEY", 20240101);
        startGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedPermissionShowsTheMissingPermissionDialogAndNoInit() {
        startGameAnswering(PackageManager.PERMISSION_DENIED);
        DialogFragment dialog = shown(game, "onPermission");
        // The dialog's visible texts, each in brackets, are matched by content rather than by view
        // id.
        String seen = texts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(seen, seen.contains("[缺少权限]"));
        assertTrue(seen, seen.contains("读取储存卡权限") && seen.contains("获取手机信息权限"));
        // With the permissions refused, the game never receives its init callback.
        assertFalse(GameActivity.calls.contains("onInitResult 1"));
    }
}
