/*
 * Checks the float ball that the SDK shows after a guest login. Its window sits on the game's
 * token, it hides on pause, a tap opens the user centre, and it is gone after logout. A drag moves
 * its window with the finger, and a release snaps it to the nearer screen edge. touch sends one
 * event and idles the main looper so the window update lands, and window reads the layout params
 * of the ball's root view, which hold its x and y.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.floatView.FloatView;

import org.junit.Test;

import java.time.Duration;

/** The float ball after an official login (a guest login through the login dialog). */
public class FloatViewTest extends HostTest {

    @Test
    public void ballShownOnTheGameHiddenWhilePausedTappedToTheUserCentreAndGoneOnLogout() {
        View ball = loggedInBall();
        assertTrue(ball.isShown());
        // The ball's window uses the game's decor view token, so it is attached to the game's
        // window and not to a window of its own.
        assertEquals(game.getWindow().getDecorView().getWindowToken(), window(ball).token);

        new Instrumentation().callActivityOnPause(game);
        assertFalse(ball.isShown());
        new Instrumentation().callActivityOnResume(game);
        assertTrue(ball.isShown());

        // A down and an up only 2 px apart count as a tap, not a drag, so the user centre dialog
        // opens.
        touch(ball, MotionEvent.ACTION_DOWN, 20, 20);
        touch(ball, MotionEvent.ACTION_UP, 22, 21);
        shown(game, "userCenterDialog");

        API.getInstance().logout(game);
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        assertFalse(FloatView.getInstance().isShowing());
    }

    @Test
    public void draggedBallFollowsTheFingerAndSnapsToTheNearerEdge() {
        View ball = loggedInBall();
        int right = game.getResources().getDisplayMetrics().widthPixels - ball.getWidth();

        touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 500);
        // The window moves by the finger's travel from its start at 0,0: x = 200 − 10 = 190 and y
        // = 500 − 300 = 200.
        assertEquals(190, window(ball).x);
        assertEquals(200, window(ball).y);
        touch(ball, MotionEvent.ACTION_UP, 200, 500);
        // On release x snaps to the right edge, which is the screen width minus the ball's width,
        // while y keeps 200.
        assertEquals(right, window(ball).x);
        assertEquals(200, window(ball).y);

        // From the right edge the ball moves with the finger, and back over the middle it snaps left.
        touch(ball, MotionEvent.ACTION_DOWN, 300, 250);
        touch(ball, MotionEvent.ACTION_MOVE, 150, 250);
        // The finger moves 150 px left, so x goes from the right edge to the right edge minus 150;
        // after the release it snaps to 0.
        assertEquals(right - 150, window(ball).x);
        touch(ball, MotionEvent.ACTION_UP, 150, 250);
        assertEquals(0, window(ball).x);
    }

    private View loggedInBall() {
        startGame();
        signInAsGuest();
        // Idles 800 ms of the looper's clock so the ball, shown after the login, is up before the
        // test looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(FloatView.getInstance().isShowing());
        int id = game.getResources().getIdentifier("img_floatwindows", "id", "com.calmero");
        // The ball image is looked up by resource name inside FloatView's content view, not in the
        // game's layout.
        return FloatView.getInstance().getContentView().findViewById(id);
    }

    /** A finger on the screen; the window follows on the next frame. */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        // Idling runs the window update that the touch posted, so the asserts that follow see the
        // new position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WindowManager.LayoutParams window(View ball) {
        return (WindowManager.LayoutParams) ball.getRootView().getLayoutParams();
    }
}
