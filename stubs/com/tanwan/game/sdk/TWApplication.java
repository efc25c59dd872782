// Stand-in for the channel SDK's Application base class: the channel SDK is a sign-in and billing
// service that can't be had here. It adds nothing to android.app.Application.
package com.tanwan.game.sdk;

import android.app.Application;

public class TWApplication extends Application {
}
