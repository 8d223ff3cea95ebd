/*
 * Checks that the invite screen's share button hands the messaging SDK a 750x1548 image whose QR
 * code decodes to the user's invite URL. A second test renders a QR code and a QrcodeView at
 * changing sizes. A third draws a serialized finder eye. Native graphics mode gives real pixels
 * for decoding and for reading pixel colours.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.example.basemode.activity.InviteActivity;
import com.example.basemode.share.zxing.QrOptions;
import com.example.basemode.share.zxing.QrRenderer;
import com.example.basemode.share.zxing.QrcodeView;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.smail.androidlibrary.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Job 11: the share button hands WeChat a 750x1548 image whose QR code reads back as the invite URL. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends ScreenTest {
    @Test
    public void shareSendsInviteImageWithQrCodeToWechat() throws Exception {
        JsonObject user = data("play_login").getAsJsonObject("data");
        // The avatar URI points at a packaged drawable, so the share image can be composed without
        // a network fetch.
        user.addProperty("userIcon", "android.resource://com.smail.androidlibrary/" + R.drawable.icon_default_image);
        login(user);
        installWechat();
        open(InviteActivity.class, null).findViewById(R.id.iv_invite_bt).performClick();
        Intent sent = nextToWechat();
        // Rebuilds the SDK request from the intent extras that installWechat made observable.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        Bitmap shared = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals("750x1548", shared.getWidth() + "x" + shared.getHeight());
        assertTrue(req.message.thumbData.length > 0);
        int[] pixels = new int[750 * 1548];
        shared.getPixels(pixels, 0, 750, 0, 0, 750, 1548);
        // Feeds the shared image's pixels to the zxing reader, which must find and decode the QR
        // code in it.
        BinaryBitmap qr = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(750, 1548, pixels)));
        assertEquals("https://invite.example/INV00001", new QRCodeReader().decode(qr).getText());
    }

    @Test
    public void qrCodeFollowsNewSizes() {
        QrOptions options = new QrOptions();
        options.settings.title = "https://invite.example/INV00001";
        QrRenderer renderer = new QrRenderer();
        // The first render uses the defaults; the second must follow the new height of 500 and
        // keep the 300 width.
        renderer.createBitmap(options);
        options.settings.height = 500;
        Bitmap taller = renderer.createBitmap(options);
        assertEquals("300x500", taller.getWidth() + "x" + taller.getHeight());

        QrcodeView view = new QrcodeView(RuntimeEnvironment.getApplication());
        view.setQrCodeConfig(options);
        // Laying out at 100 and then at 200 checks that the view follows its latest size.
        for (int size : new int[]{100, 200}) {
            view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, size, size);
        }
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // The code's white background reaches the view's far corner.
        assertEquals(Color.WHITE, drawn.getPixel(199, 199));
    }

    @Test
    public void finderSettingsSurviveSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new QrOptions().finder);
        QrOptions options = new QrOptions();
        options.finder = (QrOptions.FinderSettings) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        options.settings.fillEyeBackground = true;
        Bitmap eye = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
        // Draws the read-back eye into a 70x70 bitmap with background fill on.
        options.finder.finderStyle.drawShape(new Canvas(eye), new Paint(), options, 10, 0, 0, 70, 70, 0, false);
        // The read-back eye still draws, background included, with its black ring.
        assertEquals(Color.BLACK, eye.getPixel(5, 35));
    }
}
