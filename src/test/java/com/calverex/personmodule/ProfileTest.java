/*
 * Covers the profile screen opened from the Mine tab's head: nickname change, avatar from a
 * cropped picture, and login password change. setUp builds the Mine tab and taps its head; each
 * test then runs the started PersonInfoActivity with Mine.open. The avatar case plays both
 * activity results itself and checks the uploaded bytes in the mall. The password case checks that
 * a successful change clears the stored token.
 */
package com.calverex.personmodule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.calverex.common.util.SpUtils;
import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.MineChanePassActivity;
import com.calverex.personmodule.view.MineFixNameActivity;
import com.calverex.personmodule.view.PersonInfoActivity;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static com.calverex.personmodule.Mine.account;
import static com.calverex.personmodule.Mine.text;
import static com.calverex.personmodule.Mine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile opened from the Mine tab's head: avatar, nickname and password.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private MallServer mall;
    /**
     * Kept from setUp so the nickname test can check that the tab already on screen updates, not
     * only a new one.
     */
    private View mine;

    /**
     * Ends with the head tapped, so the next started activity is PersonInfoActivity.
     */
    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
        Mine.logIn(mall);
        mine = Mine.mineTab();
        mine.findViewById(R.id.rl_mine).performClick();
    }

    @Test
    public void newNicknameIsKeptAndShownOnTheMineTab() {
        PersonInfoActivity info = Mine.open(PersonInfoActivity.class);
        assertEquals("13800000001", text(info, R.id.tv_phone));
        info.findViewById(R.id.rl_name).performClick();
        MineFixNameActivity fix = Mine.open(MineFixNameActivity.class);
        type(fix, R.id.input_name, "灯饰老李");
        fix.findViewById(R.id.tv_save).performClick();
        Mine.waitForToast("修改成功");
        assertEquals("灯饰老李", account(mall).get("nickname").getAsString());
        // The name is checked in three places: the info screen, the Mine tab kept from setUp, and
        // a freshly built home screen.
        assertEquals("灯饰老李", text(info, R.id.tv_name));
        assertEquals("灯饰老李", text(mine, R.id.tv_mine_name));
        assertEquals("灯饰老李", text(Mine.mineTab(), R.id.tv_mine_name));
    }

    @Test
    public void croppedPictureBecomesTheAvatar() throws Exception {
        // FileProvider keeps the roots it resolved in a static map, i.e. an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PersonInfoActivity info = Mine.open(PersonInfoActivity.class);
        // Granted before the head is tapped, so the gallery pick starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowActivity shadow = shadowOf(info);
        info.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.calverex.common.R.id.tv_open).performClick();
        // The pick is only recorded as a request; the test makes up the result with a file URI of
        // its own.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        write(picture, "picture");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output URI names a file in the external cache's "crop" folder. The test writes
        // different bytes there so it can tell which picture is uploaded.
        Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        write(new File(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "crop"), output.getLastPathSegment()), "cropped");
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // Waits for the avatar field to become non-empty, which marks the end of the upload.
        Wait.until(() -> !account(mall).get("avatar").getAsString().isEmpty());
        String path = account(mall).get("avatar").getAsString();
        // The avatar path is "files/" plus the upload key. Its bytes must be the cropped file's,
        // not the picked picture's.
        assertEquals("cropped", new String(mall.uploads.get(path.substring("files/".length()))));
    }

    @Test
    public void passwordChangeNeedsTheOldOneThenLogsOut() {
        PersonInfoActivity info = Mine.open(PersonInfoActivity.class);
        info.findViewById(R.id.rl_pass).performClick();
        MineChanePassActivity change = Mine.open(MineChanePassActivity.class);
        type(change, R.id.input_old, "000000");
        type(change, R.id.input_new, "654321");
        type(change, R.id.input_confirm, "654321");
        change.findViewById(R.id.tv_confirm).performClick();
        // A wrong old password is refused with a toast and the stored password stays at 123456.
        Mine.waitForToast("原密码错误");
        assertEquals("123456", account(mall).get("password").getAsString());

        type(change, R.id.input_old, "123456");
        change.findViewById(R.id.tv_confirm).performClick();
        Wait.until(change::isFinishing);
        assertEquals("654321", account(mall).get("password").getAsString());
        // A successful change also empties the stored token, which ends the session.
        assertTrue(SpUtils.getDefaultInstance().getString("token").isEmpty());
    }

    /**
     * Creates missing parent folders, then writes the text with the default charset;
     * try-with-resources closes the stream.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }
}
