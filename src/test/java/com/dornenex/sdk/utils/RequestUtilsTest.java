/*
 * Checks RequestUtils' AES/ECB string encoding and its round trip, the swap of '+' for '_' in its
 * output, and how the request signature is built from the values, the time in seconds and
 * SdkConfig.signKey.
 */
package com.dornenex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dornenex.sdk.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {
    @Test
    public void aesEcbRoundTripAndHttpSign() {
        String json = "{\"code\":1,\"message\":\"登录成功\"}";
        String encoded = RequestUtils.aesEcb(json);
        assertNotEquals(json, encoded);
        assertEquals(json, RequestUtils.aesEcbDecode(encoded));

        // '+' of the Base64 travels as '_' and comes back
        String withPlus = null;
        // Tries payload0, payload1 and so on until an encoding contains '_', so the next checks
        // run on text whose Base64 had a '+'; the loop has no upper bound.
        for (int i = 0; withPlus == null; i++) {
            String e = RequestUtils.aesEcb("payload" + i);
            if (e.contains("_")) withPlus = "payload" + i;
        }
        String e = RequestUtils.aesEcb(withPlus);
        assertTrue(!e.contains("+"));
        assertEquals(withPlus, RequestUtils.aesEcbDecode(e));

        // Base64 input that does not decrypt gives an empty string instead of an exception.
        assertEquals("", RequestUtils.aesEcbDecode("bm90IGFlcw=="));

        // sign = md5(values + time in seconds + sign key)
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", RequestUtils.md5(""));
        // getTime is read before and after signing because the seconds may tick over between the
        // calls; the sign must match one of the two readings.
        String before = RequestUtils.getTime();
        String sign = RequestUtils.getHttpSing("1001", "user");
        String after = RequestUtils.getTime();
        assertTrue(sign.equals(RequestUtils.md5("1001user" + before + SdkConfig.signKey))
                || sign.equals(RequestUtils.md5("1001user" + after + SdkConfig.signKey)));
        // An MD5 digest written as hex is always 32 characters.
        assertEquals(32, sign.length());
    }
}
