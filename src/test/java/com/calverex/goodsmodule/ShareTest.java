/*
 * Opens the goods details for sku 301, waits for its specs and introduction page, picks a spec,
 * taps share, and checks the poster screen's texts and the link encoded in its QR image. The QR is
 * read back by decoding the image view's bitmap with ZXing.
 */
package com.calverex.goodsmodule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calverex.goodsmodule.view.GoodsDetailsActivity;
import com.calverex.goodsmodule.view.GoodsShareActivity;
import com.calverex.mall.MallServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share poster opened from the goods details.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    @Test
    public void posterShowsTheGoodsTheShopAndTheSkusLinkAsQr() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("id", "301");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // The spec heading appears before the web introduction is loaded; waiting for both keeps
        // the sku and share taps from running against a half-built page.
        until(() -> texts(root(details)).contains("规格参数"));
        // the parameters are in once the introduction has its page
        until(() -> details.findViewById(R.id.web) != null
                && shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadDataWithBaseURL() != null);
        // Opening the sku picker makes the 铝 material value appear, which the poster later repeats
        // beside 材质:.
        details.findViewById(R.id.tv_commodity_sku).performClick();
        until(() -> texts(root(details)).contains("铝"));
        details.findViewById(R.id.commodity_details_share_iv).performClick();
        GoodsShareActivity share = open(GoodsShareActivity.class);
        until(() -> texts(root(share)).contains("体育西路100号"));
        assertTrue(texts(root(share)).toString(), texts(root(share)).containsAll(Arrays.asList("现代简约吸顶灯", "材质:", "铝", "原价:¥", "229.00", "折扣价:¥", "259.00")));

        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride of the bitmap width, which is the
        // layout RGBLuminanceSource expects for the same width and height.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white, and MultiFormatReader tries
        // each supported barcode format and throws if none matches, so an unreadable poster QR
        // fails the test.
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://m.mall.example/goods/301", link);
    }
}
