/*
 * Follows the app's entry path end to end under Robolectric: each step feeds the next, with the
 * intent the launcher activity starts reused to build HomeActivity, and writePng renders what the
 * window holds at that moment. NATIVE graphics mode makes drawing produce real pixels in the saved
 * images.
 */
package com.tools.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as the launcher would (and finds its settings screen as Android's app-info page would) and writes its first screen to target/home.png, and again with the drawer open to target/home-drawer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherOpensHomeWithItsDrawer() throws Exception {
        // setPackage limits resolution to this app, so exactly one match means the manifest
        // declares one launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        // The class is loaded by the name the manifest gives, so the test follows whichever
        // activity is declared there.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);

        // setup runs create, start, post-create, resume and visible; the launcher activity is
        // expected to start the next screen and finish during that.
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        Intent preferences = new Intent("android.intent.action.APPLICATION_PREFERENCES").setPackage(launch.getPackage());
        // MATCH_DEFAULT_ONLY keeps only activities that also declare the DEFAULT category; only
        // the first match is checked.
        List<ResolveInfo> settings = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(preferences, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SettingsActivity.class.getName(), settings.get(0).activityInfo.name);

        // Building from next passes on any extras the launcher activity put into its intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Idling runs work posted during setup, such as adapter and layout passes, before the
        // drawer rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // 8 is the expected number of drawer rows, so a change to the drawer's entries must update
        // it.
        assertEquals(8, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
        writePng(home, "home.png");
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation, so it is fully open at once; idling lets the
        // layout settle before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        writePng(home, "home-drawer.png");
    }

    private static void writePng(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Measuring with EXACTLY at a fixed 480 by 800 gives the same image size on every run,
        // whatever display is emulated.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream needs the target folder to exist already; the path is relative to the
        // working directory the tests run in.
        FileOutputStream out = new FileOutputStream(new File("target", name));
        // PNG is lossless, so the quality value is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
