/*
 * Runs the example game as a test: it starts the game and presses its login button. It then prints
 * each dialog fragment that has a live dialog, along with the texts of that dialog's window, and
 * finally every SDKCallBack call the game recorded in GameActivity.calls.
 */
package com.calmero.example;

import android.app.DialogFragment;
import android.app.Fragment;

import com.calmero.HostTest;

import org.junit.Test;

/**
 * The start: the example game under Robolectric against the stand-in server. It lets the SDK
 * init, presses the game's login button and prints what the SDK showed and told the game.
 */
public class ExampleRun extends HostTest {
    @Test
    public void run() {
        GameActivity game = startGame();
        game.login();
        shown(game, "loginDialog");
        for (Fragment f : game.getFragmentManager().getFragments()) {
            // The null check skips fragments that have no dialog at the moment, so getWindow is
            // only reached on a real dialog.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                System.out.println("SDK shows " + f.getClass().getSimpleName() + ": "
                        + texts(((DialogFragment) f).getDialog().getWindow().getDecorView()));
            }
        }
        for (String call : GameActivity.calls) {
            System.out.println("SDKCallBack." + call);
        }
    }
}
