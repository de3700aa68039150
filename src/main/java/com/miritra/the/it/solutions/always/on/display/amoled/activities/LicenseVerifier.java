/*
 * Turns the Base64 X.509 key into an RSA public key, then checks the UTF-8 bytes of the signed
 * data against the Base64-decoded signature. The failures split two ways: a key that cannot be
 * decoded throws IOException, while a signature that cannot be decoded or does not match returns
 * false. A missing algorithm surfaces as an unchecked RuntimeException.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a store purchase: its signed data must carry a valid SHA1withRSA signature under the app's
 * Base64 public key (R.string.google_play_license). Without a key, data or signature nothing verifies.
 */
public class LicenseVerifier {

    private static final String TAG = "LicenseVerifier";

    public static boolean verify(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing key, data or signature");
            return false;
        }
        PublicKey key;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below together with the key-spec failure and rethrown as IOException.
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (IllegalArgumentException | InvalidKeySpecException e) {
            throw new IOException("Invalid public key", e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            // getBytes with a charset name declares UnsupportedEncodingException, a subclass of
            // IOException, so the method's throws clause covers it.
            check.update(signedData.getBytes("UTF-8"));
            // A signature that is not valid Base64 throws IllegalArgumentException here and ends
            // in the same false result as a mismatch.
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | InvalidKeyException | SignatureException e) {
            Log.w(TAG, "Purchase verification failed: bad signature", e);
            return false;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
