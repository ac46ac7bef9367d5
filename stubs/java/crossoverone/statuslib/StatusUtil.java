// Replacement for crossoverone's StatusUtil: status bar colour, immersion and light/dark icons through the window.
package crossoverone.statuslib;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusUtil {
    /** color paints the status bar; surfaceColor is what shows through a transparent bar when the layout is not immersive. */
    public static void setUseStatusBarColor(Activity activity, int color, int surfaceColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setBackgroundColor(surfaceColor);
    }

    /** isTransparent lays the content out under the status bar; isBlack asks for dark status bar icons. */
    public static void setSystemStatus(Activity activity, boolean isTransparent, boolean isBlack) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isTransparent) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (isBlack) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
