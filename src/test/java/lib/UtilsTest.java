/*
 * Calls the utilities directly and checks their outputs. Covered are justified text drawing,
 * square bitmap cropping, the clipboard empty check, date rolling, a per-key throttle, DES and
 * chunked RSA, failing authorization and package info. Native graphics mode makes Robolectric draw
 * real pixels and measure real text, and the bitmap, text and drawing checks read those values
 * back.
 */
package lib;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.example.basemode.utils.BitmapCompressor;
import com.example.basemode.utils.ClipboardUtils;
import com.example.basemode.utils.JustifyTextView;
import com.dorvalor.plugin.device.DeviceInfo;
import com.mirenor.mclibrary.util.Throttle;
import com.mirenor.mclibrary.util.common.DateUtil;
import com.xyz.event.auth.RsaCrypto;

import org.cocos2dx.lib.security.DecryptManager;
import org.cocos2dx.lib.security.DesUtils;
import org.cocos2dx.lib.security.KeyUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import app.battery.BatteryMonitor;
import support.AppTest;

/** Job 18: the utilities as public calls. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest extends AppTest {
    @Test
    public void justifyTextViewStretchesAllButLastLineToWidth() {
        JustifyTextView view = new JustifyTextView(RuntimeEnvironment.getApplication());
        view.setText("  Dmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
        // Width is fixed at 310; a height spec of 0 is UNSPECIFIED, so the view picks its own
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(310, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 310, view.getMeasuredHeight());
        List<float[]> drawn = new ArrayList<>();
        StringBuilder firstLine = new StringBuilder();
        // Only this drawText overload is recorded, as x, y, measured width and character count for
        // each call.
        view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new float[]{x, y, paint.measureText(text), text.length()});
                // Text drawn at the first call's baseline belongs to the first line.
                if (y == drawn.get(0)[1]) firstLine.append(text);
            }
        });
        // The indented first line draws its indent and then every one of its characters.
        assertEquals(view.getText().subSequence(0, view.getLayout().getLineEnd(0)).toString(), firstLine.toString());
        float[] firstLineEnd = null;
        for (float[] d : drawn) if (d[1] == drawn.get(0)[1]) firstLineEnd = d;
        // The first line's last piece must end at the full 310 width, within half a pixel.
        assertEquals(310f, firstLineEnd[0] + firstLineEnd[2], 0.5f);
        // A gap between the second and third pieces shows extra space was inserted between
        // characters.
        assertTrue(drawn.get(2)[0] > drawn.get(1)[0] + drawn.get(1)[2]);
        float[] last = drawn.get(drawn.size() - 1);
        // The last line starts at x 0 and is drawn as a single run of more than one character, so
        // it is not stretched.
        assertTrue(view.getLayout().getLineCount() > 1 && last[0] == 0 && last[3] > 1);
    }

    @Test
    public void bitmapCompressorCropsTopLeftSquareAndRecycles() {
        Bitmap bmp = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        // Only the top 40x40 square is red; the rest of the 40x60 bitmap stays blue.
        for (int y = 0; y < 40; y++) for (int x = 0; x < 40; x++) bmp.setPixel(x, y, Color.RED);
        byte[] jpeg = BitmapCompressor.compressBitmap(bmp, true);
        Bitmap out = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, out.getWidth());
        assertEquals(40, out.getHeight());
        // A centred crop would start at row (60-40)/2 = 10, so output row 38 would come from blue
        // source row 48; red there shows the crop starts at the top. The thresholds allow for JPEG
        // loss.
        assertTrue(Color.red(out.getPixel(20, 38)) > 200 && Color.blue(out.getPixel(20, 38)) < 60);
        assertTrue(bmp.isRecycled());
    }

    @Test
    public void clipboardTreatsNullTextAsEmpty() {
        // The literal text "NULL" counts as empty, the same as an empty string.
        assertTrue(ClipboardUtils.isEmptyOrNull("NULL") && ClipboardUtils.isEmptyOrNull(""));
        assertFalse(ClipboardUtils.isEmptyOrNull("a"));
    }

    @Test
    public void dateUtilNextDayAndOneWeekCrossMonthAndYear() throws Exception {
        // A leap day rolls into the next month and a year's last day into the next year; the week
        // step crosses a month end.
        assertEquals("2024-03-01", DateUtil.nextDay("2024-02-29"));
        assertEquals("2025-01-01", DateUtil.nextDay("2024-12-31"));
        long t = new SimpleDateFormat(DateUtil.FORMAT_MINUTE).parse("2024-03-28 12:00").getTime();
        assertEquals("2024-04-04 12:00", DateUtil.formatTime(DateUtil.plusOneWeek(t), DateUtil.FORMAT_MINUTE));
    }

    @Test
    public void throttleTrueOnlyWithinIntervalOfSameKey() throws Exception {
        // Throttle keeps its state across calls, so a nanoTime-based key starts out unseen.
        String key = "k" + System.nanoTime();
        // The first call for a key records it and returns false; a repeat inside 60000 returns
        // true.
        assertFalse(Throttle.isWithinIntervalForKey(60000, key));
        Thread.sleep(5);
        assertTrue(Throttle.isWithinIntervalForKey(60000, key));
        assertFalse(Throttle.isWithinIntervalForKey(60000, key + "b"));
        Thread.sleep(5);
        // After the 5 ms sleep a 2 ms interval has passed, so the same key returns false.
        assertFalse(Throttle.isWithinIntervalForKey(2, key));
    }

    @Test
    public void desAndRsaRoundTrip() throws Exception {
        String enc = DesUtils.encrypt("hello 你好", "key12345");
        assertNotEquals("hello 你好", enc);
        assertEquals("hello 你好", DesUtils.decrypt(enc, "key12345"));

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] data = new byte[600];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        byte[] out = RsaCrypto.rsaEncryptChunked(data, Base64.getEncoder().encode(pair.getPublic().getEncoded()));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] plain = new byte[0];
        // The output is read as 256-byte cipher blocks, each followed by 6 bytes that are skipped.
        // The 600 input bytes, split for PKCS#1, give three blocks read at offsets 0, 262 and 524.
        for (int at = 0; at < out.length; at += 256 + 6) {
            byte[] part = rsa.doFinal(out, at, 256);
            plain = Arrays.copyOf(plain, plain.length + part.length);
            System.arraycopy(part, 0, plain, plain.length - part.length, part.length);
        }
        assertArrayEquals(data, plain);
    }

    @Test
    public void authorizationFailsWhenTheStoredKeyCannotEncrypt() {
        String key = KeyUtils.rsa_key;
        // Restored in finally, because the key is static and later tests use it.
        KeyUtils.rsa_key = "";
        try {
            assertThrows(IllegalStateException.class, () -> new DecryptManager().getAuthorization());
        } finally {
            KeyUtils.rsa_key = key;
        }
    }

    @Test
    public void deviceInfoReadsPackageAndBatteryMonitorReportsNoInformation() {
        Context app = RuntimeEnvironment.getApplication();
        // Version name, code and package name come from the test build's manifest.
        assertEquals("1.0.0", DeviceInfo.getVersionName(app));
        assertEquals(1, DeviceInfo.getVersionCode(app));
        assertEquals(app.getPackageName(), DeviceInfo.getPackageName(app));
        BatteryMonitor battery = BatteryMonitor.getInstance(app);
        assertEquals("-1", battery.getBatteryPercentText());
    }
}
