/*
 * Tests two home-feed entries that need a camera, without using one: the picture search from the
 * album and the QR scan. Each test logs in through Goods.logIn, builds home, waits for the feed's
 * recommendations and clicks an entry. It then opens the started screen with Goods.open and hands
 * it, through Robolectric's receiveResult, the result its outgoing intent would get back. setUp
 * resets the singleton mall before each test.
 */
package com.calverex.goodsmodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.calverex.common.widget.WebViewActivity;
import com.calverex.goodsmodule.view.CameraSearchActivity;
import com.calverex.goodsmodule.view.PictureSearchActivity;
import com.calverex.goodsmodule.view.zxing.activity.CaptureActivity;
import com.calverex.mall.MallServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the home feed: the picture search and the QR scan. The camera is a device:
 * the picture comes back as the camera or album answer would bring it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    private View feed() {
        View feed = home().findViewById(com.calverex.customer.R.id.fl_content);
        // until idles the looper between checks so the feed's answers and layout can land; the
        // recommendations header showing is the sign that the feed has loaded.
        until(() -> texts(laidOut(feed)).contains("为你推荐"));
        return feed;
    }

    @Test
    public void pictureFromTheAlbumFindsGoodsOfItsTone() throws Exception {
        File picture = File.createTempFile("lamp", ".png");
        // Every pixel of the 40x40 picture gets the same RGB value, so the whole picture is one
        // colour for the search to match on.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, 0xF2E4C6);
            }
        }
        ImageIO.write(image, "png", picture);

        feed().findViewById(R.id.iv_camera_search).performClick();
        CameraSearchActivity camera = open(CameraSearchActivity.class);
        camera.findViewById(R.id.tv_album).performClick();
        // The album button must fire an ACTION_PICK intent. Its result is answered with the temp
        // file's file: Uri, as a gallery returns the chosen image.
        Intent album = next();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The camera screen has to start the search with the picked picture and then finish
        // itself, which the last assertion checks.
        PictureSearchActivity search = open(PictureSearchActivity.class);
        // One lamp must appear and the other must not, so the search is shown to filter by the
        // picture rather than list everything.
        until(() -> texts(root(search)).contains("现代简约吸顶灯"));
        assertFalse(texts(root(search)).contains("北欧落地灯"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void scannedQrLinkOpensInTheWebView() throws Exception {
        feed().findViewById(R.id.tv_scan).performClick();
        CaptureActivity capture = open(CaptureActivity.class);
        Intent camera = next();
        // ZXing encodes the link into a 200x200 matrix. Each set cell becomes an opaque black
        // pixel and each unset cell an opaque white one, stored row-major at y*200+x; for example,
        // x=3, y=2 lands at index 403.
        BitMatrix matrix = new QRCodeWriter().encode("https://m.mall.example/goods/301", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap qr = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
        // A camera thumbnail result carries its bitmap in the "data" extra, which is how the
        // capture screen receives the code to decode.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qr));
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link is checked through the extras' string form, so the test doesn't depend on the
        // extra's key.
        assertTrue(web.getExtras().toString().contains("https://m.mall.example/goods/301"));
    }
}
