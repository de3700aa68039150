/*
 * Checks LicenseVerifier.verify against an RSA key pair that the constructor generates. The
 * constructor also signs DATA with SHA1withRSA, so every test shares one Base64 public key and one
 * Base64 signature. The tests cover the key stored in the app's resources, changed data, a wrong
 * signature, text that is not Base64, empty inputs, and a key string that cannot be read. An
 * unreadable key is expected to throw IOException, while every other bad input is expected to
 * return false.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.util.Base64;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LicenseVerifierTest {

    /**
     * DATA holds exactly one '1', in "purchaseState":1, so replacing '1' with '0' changes only
     * that value.
     */
    private static final String DATA = "{\"productIds\":[\"amoled_emoji_clocks\"],\"purchaseState\":1}";

    /** A key pair made for this test alone, and DATA's signature under it. */
    private final KeyPair pair;
    private final String publicKey;
    private final String signature;

    /**
     * JUnit creates a new instance for each test, so each test signs with its own freshly
     * generated pair. NO_WRAP keeps the key and the signature on one Base64 line with no line
     * breaks.
     */
    public LicenseVerifierTest() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        pair = generator.generateKeyPair();
        publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(DATA.getBytes("UTF-8"));
        signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @Test
    public void theAppHoldsNoKeySoEveryPurchaseIsRefused() throws IOException {
        // The signature was made with a private key generated above, so it must not verify under
        // the key the app ships in its string resource.
        String appKey = RuntimeEnvironment.getApplication().getString(R.string.google_play_license);
        assertFalse(LicenseVerifier.verify(appKey, DATA, signature));
    }

    @Test
    public void onlyTheSignedDataWithItsSignatureVerifies() throws IOException {
        assertTrue(LicenseVerifier.verify(publicKey, DATA, signature));
        // One changed character ("purchaseState":1 becoming 0) must be enough to break the
        // signature.
        assertFalse(LicenseVerifier.verify(publicKey, DATA.replace('1', '0'), signature));
        // The first string is valid Base64 but is not a signature over DATA. The second is not
        // Base64 at all. Both are expected to give false, not an exception.
        assertFalse(LicenseVerifier.verify(publicKey, DATA, "c2lnbmF0dXJl"));
        assertFalse(LicenseVerifier.verify(publicKey, DATA, "not base64 %%"));
    }

    @Test
    public void emptyDataOrSignatureIsRefused() throws IOException {
        assertFalse(LicenseVerifier.verify(publicKey, "", signature));
        assertFalse(LicenseVerifier.verify(publicKey, DATA, ""));
    }

    /**
     * A key that cannot be read is reported as IOException, unlike a bad signature, which only
     * yields false.
     */
    @Test(expected = IOException.class)
    public void aKeyThatIsNoPublicKeyIsAnError() throws IOException {
        LicenseVerifier.verify("bm90IGEga2V5", DATA, signature);
    }
}
