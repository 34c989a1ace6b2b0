/*
 * Checks a purchase signature against an RSA public key supplied as a Base64 string.
 * validateReceipt decodes the key through generatePublicKey, then verify checks a SHA1withRSA
 * signature over signedData. Any exception along the way is logged and becomes false.
 */
package com.galratix.games.unity.purchasing.recibo;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class DmmReciboValidation {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * dmmGameId itself is decoded as the Base64, X.509-encoded public key. Catching Exception also
     * covers malformed Base64, which Base64.decode reports as IllegalArgumentException.
     */
    public static boolean validateReceipt(String dmmGameId, String signedData, String signature) {
        try {
            PublicKey key = generatePublicKey(dmmGameId);
            return verify(key, signedData, signature);
        } catch (Exception exception) {
            DmmReciboPurchasing.log(exception.getMessage());
            return false;
        }
    }

    static boolean verify(PublicKey publicKey, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes() uses the platform default charset, so signedData must encode to the same
            // bytes that were signed.
            sig.update(signedData.getBytes());
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return false;
            }
            return true;
        } catch (InvalidKeyException | NoSuchAlgorithmException | SignatureException e) {
            DmmReciboPurchasing.log(e.getMessage());
            return false;
        }
    }

    static PublicKey generatePublicKey(String encodedPublicKey) throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            DmmReciboPurchasing.log(e.getMessage());
            // Logged and then rethrown so that validateReceipt decides the outcome.
            throw e;
        }
    }

}
