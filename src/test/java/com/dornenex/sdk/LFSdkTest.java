/*
 * Checks how LFSdk.init fills SdkConfig and ApiUrls, and when the floating ball appears. The first
 * test starts from init having already run with manifest values in place. It then shows the ball
 * attaching to a plain activity's content view only once a token is set and floating is enabled,
 * dimming on pause, skipping LFBaseActivity, and detaching on FloatController.reset. The second
 * test writes minimal APK files that carry channel JSON in a signing block, and points the
 * application's sourceDir at each one before calling init.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;


import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.floatview.FloatView;
import com.dornenex.sdk.init.LFSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LFSdkTest {
    /**
     * SdkConfig fields are static, so a token or float flag set here would otherwise carry into
     * whatever test runs next in the same process.
     */
    @After
    public void tearDown() {
        SdkConfig.sdkToken = null;
        SdkConfig.floatEnabled = false;
    }

    @Test
    public void initFromChannelApplicationThenFloatBallOnGameActivityOnly() {
        // ChannelApplication ran LFSdk.init: no channel block, so the manifest's values
        assertEquals("kyzh_author", SdkConfig.author);
        assertEquals("1001", SdkConfig.channel);
        assertEquals("kyzh_sign_key", SdkConfig.signKey);
        assertEquals("http://127.0.0.1:8866/sdk.php", ApiUrls.baseUrl);

        // This activity is built before the token and float flag are set, so the ball must not be
        // attached to it.
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(FloatView.getView(before).getParent());

        // Both flags are set before the next activity is built, so the ball attaches during that
        // activity's setup.
        SdkConfig.sdkToken = "token";
        SdkConfig.floatEnabled = true;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        View ball = FloatView.getView(game.get());
        assertSame(game.get().findViewById(android.R.id.content), ball.getParent());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Pausing the game activity dims the ball to half opacity, and resuming restores it to
        // full opacity.
        game.pause();
        assertEquals(0.5f, ball.getAlpha(), 0.001f);
        game.resume();
        assertEquals(1f, ball.getAlpha(), 0.001f);

        // The SDK's own activity gets no ball, even while the token and float flag are still on.
        LFBaseActivity own = Robolectric.buildActivity(LFBaseActivity.class).setup().get();
        assertNull(FloatView.getView(own).getParent());
        // reset(0) removes the ball from the game activity it was attached to.
        FloatController.reset(0);
        assertNull(ball.getParent());
    }

    @Test
    public void channelBlockWinsPerKeyElseManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each key is decided on its own: a non-empty author overrides the manifest, while an
        // empty coid leaves the manifest channel 1001.
        app.getApplicationInfo().sourceDir = apk("{\"author\":\"wa_author\",\"coid\":\"\"}").getPath();
        LFSdk.init(app);
        assertEquals("wa_author", SdkConfig.author);
        assertEquals("1001", SdkConfig.channel);

        // A block with only coid sets the channel and brings back the manifest author, so values
        // from the earlier call do not linger.
        app.getApplicationInfo().sourceDir = apk("{\"coid\":\"2002\"}").getPath();
        LFSdk.init(app);
        assertEquals("kyzh_author", SdkConfig.author);
        assertEquals("2002", SdkConfig.channel);

        // A zero-byte file has neither a zip end record nor a signing block, and init still falls
        // back to the manifest.
        File plain = File.createTempFile("plain", ".apk");
        app.getApplicationInfo().sourceDir = plain.getPath();
        // The author is cleared first, so the assertion proves that init wrote it rather than
        // keeping the previous value.
        SdkConfig.author = null;
        LFSdk.init(app);
        assertEquals("kyzh_author", SdkConfig.author);
    }

    /** An empty zip whose APK Signing Block holds the channel JSON under id 0x71777777. */
    private static File apk(String json) throws Exception {
        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        // size counts everything after the leading size field: one pair (8-byte length, 4-byte id,
        // value), the trailing 8-byte size and the 16-byte magic. For {"coid":"2002"}, which is 15
        // bytes, size is 8+4+15+8+16 = 51 and the buffer is 8+51+22 = 81 bytes.
        long size = 8 + 4 + value.length + 8 + 16;
        // Zip and APK fields are little-endian, and the extra 22 bytes hold an
        // end-of-central-directory record with no comment.
        ByteBuffer b = ByteBuffer.allocate((int) (8 + size + 22)).order(ByteOrder.LITTLE_ENDIAN);
        // The pair length covers the id plus the value but not its own 8 bytes, and the block size
        // is written at both the start and the end.
        b.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The central directory starts right after the block, which is where readers look for the
        // block. It is empty, so cd is also where the end record begins: 59 in the example above.
        int cd = b.position();
        // The end record holds the signature, two zero disk numbers (written as one int), zero
        // entries twice, a zero directory size, the directory offset and a zero comment length.
        b.putInt(0x06054b50).putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(cd).putShort((short) 0);
        File file = File.createTempFile("channel", ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }
}
