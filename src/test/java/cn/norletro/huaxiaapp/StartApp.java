/*
 * Drives the app from its launcher activity to the tab host the way a device would, then records
 * what that screen shows. The launch intent comes from the package manager. Each activity the
 * current one starts is built in its place, with the main looper idled between steps, until one is
 * a BaseTabBarViewController or 20 seconds pass. The activity reached has its class name, its tab
 * bar texts and the texts visibleTexts finds printed, and its decor view is drawn into a PNG.
 */
package cn.norletro.huaxiaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jpeng.jptabbar.JPTabBar;
import com.ralvovio.easyui.activity.base.BaseTabBarViewController;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: mvn -q test -Dtest=StartApp. Starts the API stand-in, the app's launcher
 * activity from the manifest and the activities it opens, until the tab host shows; prints that
 * screen and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This must run before any activity is built, because it sets Router.baseUrl and the HTTP
        // proxies to the local server that requests made during setup have to reach.
        TestSupport.api();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // This is a wall-clock limit. If no tab host appears within 20 s, the loop simply ends,
        // and the last activity built is the one printed and drawn.
        long end = System.currentTimeMillis() + 20000;
        while (!(activity instanceof BaseTabBarViewController) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each pass builds at most one started activity. The earlier activity is not finished;
            // it is only no longer the one inspected.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(10);
        }
        // One more idle lets work posted during the last activity's setup run before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("activity: " + activity.getClass().getName());
        JPTabBar tabBar = activity.findViewById(com.ralvovio.easyui.R.id.tabbar);
        System.out.println("tabs: " + (tabBar == null ? "-" : ShellTest.texts(tabBar, new ArrayList<>())));
        System.out.println("texts: " + visibleTexts(screen, new ArrayList<>()));
        // Bitmap.createBitmap rejects a width or height of 0, so this needs the decor view to have
        // been laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /** The texts on the screen (pages the pager keeps beside the shown one are off it). */
    static List<String> visibleTexts(View view, List<String> out) {
        // A hidden view, or one wholly outside the window, ends the walk for its entire subtree.
        // This is how pager pages held beside the shown one are left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        // Empty TextViews add nothing, so the printed list holds only texts a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
