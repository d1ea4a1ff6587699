/*
 * Fills the store profile screen that registration opens for company "9": text fields, a region
 * confirmed in a dialog, an address and seven pictures picked through the gallery. It then submits
 * and checks that the account object in the mall holds the fields, a pending audit, and uploads
 * whose bytes match each picture. A second test seeds that account with a stored profile and audit
 * message and checks that the screen reads them back. setUp adds the account to the mall's
 * accounts directly and keeps a reference, so the assertions read the same object the mall
 * updates.
 */
package com.calverex.loginmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.widget.InputEditText;
import com.calverex.loginmodule.view.AuditingActivity;
import com.calverex.loginmodule.view.CompleteInformationActivity;
import com.calverex.loginmodule.view.RegisterActivity;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static com.calverex.loginmodule.LoginTest.nextStarted;
import static com.calverex.loginmodule.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store profile of a new account, filled with pictures from the gallery and sent
 * for the audit.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * These are the account fields holding each picture's upload path, in the order of the seven
     * picture cells: cell i must be stored under PICTURES[i].
     */
    private static final String[] PICTURES = {"business_license", "store_shopfront", "store_inside",
            "contact_identity_front", "contact_identity_back", "business_card", "qr_code"};

    private MallServer mall;
    /**
     * This is the same object placed in the mall's accounts array, so the mall's changes show up
     * here without a lookup.
     */
    private JsonObject account;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
        // The manifest's PicassoProvider gives Picasso its context on a device; Robolectric doesn't start it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        account = new JsonObject();
        account.addProperty("account", "13900000009");
        account.addProperty("password", "abc123");
        account.addProperty("status", 0);
        // companyId "9" matches the id openProfile passes to CompleteInformationActivity.start.
        account.addProperty("companyId", "9");
        mall.db.getAsJsonArray("accounts").add(account);
    }

    /** The profile screen as registration opens it, once the stored profile has loaded. */
    private CompleteInformationActivity openProfile() {
        // A RegisterActivity is built only as the context that start launches from; the Intent it
        // records then builds the profile screen.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        CompleteInformationActivity.start(register, "9");
        CompleteInformationActivity profile = Robolectric.buildActivity(CompleteInformationActivity.class, nextStarted()).setup().get();
        // the form stands in the tree only once the loading view has made way for it
        Wait.until(() -> {
            RecyclerView pictures = profile.findViewById(R.id.rv);
            // Both counts must reach seven, because the adapter can hold its items before the
            // RecyclerView has laid out a child for each, and addPictures needs those view
            // holders.
            return pictures != null && pictures.getAdapter().getItemCount() == 7 && pictures.getChildCount() == 7;
        });
        return profile;
    }

    private static TextView withText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; when no view carries the text, get(0) throws
        // IndexOutOfBoundsException.
        return (TextView) found.get(0);
    }

    /** Picks a picture from the gallery for each cell: the gallery answers with a file's Uri. */
    private void addPictures(CompleteInformationActivity profile) throws IOException {
        RecyclerView pictures = profile.findViewById(R.id.rv);
        ShadowActivity shadow = shadowOf(profile);
        for (int i = 0; i < 7; i++) {
            // Tapping a cell's picture opens a dialog whose tv_open item asks the gallery with
            // ACTION_PICK, which the next lines check.
            pictures.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.calverex.common.R.id.tv_open).performClick();
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The file holds the text "picture i" so each upload can be matched to its cell later;
            // for example, cell 3 must upload "picture 3".
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("picture " + i).getBytes());
            }
            // Answers the pick as the gallery would, with RESULT_OK and the file's Uri as the
            // data.
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // The dialog that is newest after the result is treated as the loading one, and
            // waiting for it to close lets each picture finish before the next cell is tapped.
            Dialog loading = ShadowDialog.getLatestDialog();
            Wait.until(() -> !loading.isShowing());
        }
    }

    @Test
    public void filledProfileGoesToTheAudit() throws IOException {
        CompleteInformationActivity profile = openProfile();
        type(profile, R.id.input_store_name, "天河灯饰店");
        type(profile, R.id.input_contact_name, "李明");
        type(profile, R.id.input_contact_phone, "13900000009");
        type(profile, R.id.input_sales, "120");
        profile.findViewById(R.id.tv_check_area).performClick();
        // The region dialog is accepted through the view whose text is "确定". With the pickers left
        // untouched, this gives the province 110000 asserted below.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((TextView) profile.findViewById(R.id.edt_address)).setText("天河路1号");
        addPictures(profile);
        profile.findViewById(R.id.tv_submit_audit).performClick();
        Wait.until(profile::isFinishing);
        Intent next = nextStarted();
        assertEquals(AuditingActivity.class.getName(), next.getComponent().getClassName());
        // The audit screen is built from the Intent that submit started, to show it can start from
        // what it was passed.
        Robolectric.buildActivity(AuditingActivity.class, next).setup();

        assertEquals("天河灯饰店", account.get("store_name").getAsString());
        assertEquals("天河路1号", account.get("address").getAsString());
        assertEquals("110000", account.get("province").getAsString());
        assertEquals("pending", account.get("audit").getAsString());
        for (int i = 0; i < 7; i++) {
            String path = account.get(PICTURES[i]).getAsString();
            // Each stored path begins with "files/", and the rest is the key of the upload in the
            // mall, whose bytes must read "picture i".
            assertEquals("picture " + i, new String(mall.uploads.get(path.substring("files/".length()))));
        }
    }

    @Test
    public void storedProfileIsReadBackWithTheAuditMessage() {
        account.addProperty("store_name", "越秀灯具城");
        account.addProperty("province", "440000");
        account.addProperty("city", "440100");
        account.addProperty("district", "440104");
        account.addProperty("message", "门店照片不清晰");
        CompleteInformationActivity profile = openProfile();
        // The stored region codes come back as the space-separated names in tv_address, and the
        // audit message appears in tv_tips, which is made visible.
        assertEquals("越秀灯具城", ((InputEditText) profile.findViewById(R.id.input_store_name)).getText());
        assertEquals("广东省 广州市 越秀区", ((TextView) profile.findViewById(R.id.tv_address)).getText().toString());
        TextView tips = profile.findViewById(R.id.tv_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(tips.getText().toString().contains("门店照片不清晰"));
    }
}
