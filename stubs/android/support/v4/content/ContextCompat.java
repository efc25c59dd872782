// Stand-in for the Android support library's ContextCompat: the support library is only served as
// AARs this build can't use. It asks the framework for the permission of this process.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
