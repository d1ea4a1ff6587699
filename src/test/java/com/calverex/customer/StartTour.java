/*
 * Drives the app under Robolectric from the splash screen onward, one screen at a time, as a
 * person would. Each screen is built from the intent the previous one started, and then show lets
 * it settle, prints its visible texts and writes a PNG named by step number and class. The run
 * ends quietly after the splash if nothing was started. It only goes past the second screen when
 * that screen is the login screen: it then logs in, opens home and clicks each visible tab among
 * classify, car and mine. show is the step every captured screen goes through, and printTexts
 * walks the view tree for it.
 */
package com.calverex.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.widget.InputEditText;
import com.calverex.customer.view.HomeActivity;
import com.calverex.loginmodule.R;
import com.calverex.loginmodule.view.LoginActivity;
import com.calverex.customer.view.SplashActivity;
import com.calverex.mall.MallServer;
import com.squareup.picasso.PicassoProvider;
import com.calverex.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests): boots the app from its launcher against the
 * mall stand-in, prints the visible texts of each screen it reaches and saves a PNG of it under
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTour {

    @Test
    public void tour() throws Exception {
        // Resets the shared mall so that data changed earlier in the same process doesn't leak
        // into what the screens show.
        MallServer.shared().reset();
        // Robolectric doesn't start the manifest's providers; Picasso's takes the context from it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup runs the splash through create, start and resume, so it begins its own loading at
        // once.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(1, splash);
        // What the splash opens next depends on the config it loads, so the run waits for
        // App.getConfig to be set before letting the clock run on.
        Wait.until(() -> App.getConfig() != null);
        // Advances the main looper's clock by 1.5 seconds so that a delayed start posted by the
        // splash fires; getNextStartedActivity then pops the intent it sent.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash opened no screen.");
            return;
        }
        // Resolves the started class from the intent's component name, so whichever screen the
        // splash chose is built with that same intent and its extras.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        show(2, screen);
        if (screen instanceof LoginActivity) {
            // Logs in as the mall's seeded account.
            ((InputEditText) screen.findViewById(R.id.input_account)).setText("13800000001");
            ((InputEditText) screen.findViewById(R.id.input_pass)).setText("123456");
            screen.findViewById(R.id.tv_login).performClick();
            // The login screen finishes itself once logged in, and waiting for that makes sure the
            // intent it started is queued before it is read.
            Wait.until(screen::isFinishing);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Home is built with the intent login started, so any extras login passed reach the
            // screen.
            Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            show(3, home);
            // Steps 1 to 3 are already used, so tab screenshots are numbered from 4 upward, one
            // per visible tab; a hidden tab is skipped without taking a number.
            int step = 4;
            for (int tab : new int[]{com.calverex.customer.R.id.tab_classify, com.calverex.customer.R.id.tab_car,
                    com.calverex.customer.R.id.tab_mine}) {
                if (home.findViewById(tab).getVisibility() == View.VISIBLE) {
                    home.findViewById(tab).performClick();
                    // One second of looper time lets the tab's content swap in and send its
                    // requests, and show then lets them finish.
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    show(step++, home);
                }
            }
        }
    }

    /**
     * Every captured screen goes through here. The twenty rounds each advance the looper by 100 ms
     * and sleep 20 ms of real time, which is about 2 s of looper time and 0.4 s of wall time. The
     * method then prints a header such as "== 2-LoginActivity" followed by the texts, and draws
     * the decor view into a bitmap of the decor's own size.
     */
    private static void show(int step, Activity activity) throws IOException, InterruptedException {
        // Lets the screen's requests to the mall come back before it is drawn.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        String name = step + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name);
        printTexts(decor);
        // The decor fills the screen set by the @Config qualifier: 360x640 dp at xhdpi's factor of
        // 2, so 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "target/start");
        // mkdirs creates target/start under the working directory along with any missing parents.
        // Its result is ignored, so an existing folder is reused and a file with the same name is
        // overwritten.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
    }

    /**
     * Walks the tree depth-first in child order and prints each non-empty TextView. isShown is
     * false for a view that is hidden itself or sits under a hidden ancestor, so that whole
     * subtree is skipped. Buttons and edit fields extend TextView, so their texts print too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
