/*
 * Builds the payload of a verify request and checks the server's answer. Each instance fills
 * DeviceInfo with three fresh random hex strings plus the product ID and purchase token; toJson
 * exposes them for the request. verify accepts a response only if it equals the MD5 of the product
 * ID and those three random values.
 */
package com.galratix.games.android.paid.auth.internal;

import com.galratix.games.android.paid.auth.internal.model.DeviceInfo;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONObject;

public class AuthVerifier {

    private DeviceInfo device;

    AuthVerifier(String productId, String purchaseToken) {
        String macAddress = randomHex();
        String hddSerial = randomHex();
        String motherboard = randomHex();

        device = new DeviceInfo(
                macAddress,
                hddSerial,
                motherboard,
                productId,
                purchaseToken);
    }

    /**
     * 25 random bytes give a 50-character uppercase hex string; if SHA1PRNG is missing the value
     * is empty.
     */
    private static String randomHex() {
        try {
            StringBuilder result = new StringBuilder();

            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            byte[] plain = new byte[25];
            random.nextBytes(plain);
            for (byte b : plain) {
                result.append(String.format(Locale.US, "%02X", b));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * @return { 'mac_address', 'hdd_serial', 'motherboard',
     *         'product_id', 'token' } を持つ JSONObject
     */
    public JSONObject toJson() {
        // A failure while adding a field is only printed, so the object may come back partly
        // filled.
        JSONObject data = new JSONObject();
        try {
            data.put("mac_address", device.getMacAddress());
            data.put("hdd_serial", device.getHddSerial());
            data.put("motherboard", device.getMotherboard());
            data.put("product_id", device.getProductId());
            data.put("token", device.getToken());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // productId_mac_hdd_motherboard の MD5 (小文字 16 進)
    private String computeSignature() {
        if (device == null) {
            return "";
        }

        // For product ID p the input is p_ followed by the three 50-character values joined by
        // underscores, 154 characters in all; the 16-byte digest becomes 32 lowercase hex
        // characters.
        StringBuilder sb = new StringBuilder(device.getProductId());
        sb.append('_');
        sb.append(device.getMacAddress());
        sb.append('_');
        sb.append(device.getHddSerial());
        sb.append('_');
        sb.append(device.getMotherboard());

        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            hash = md.digest(sb.toString().getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            hash = null;
        }
        if (hash == null) {
            return "";
        }
        sb.setLength(0);
        for (final byte b : hash) {
            sb.append(String.format(Locale.US, "%02x", b) );
        }

        return sb.toString();
    }

    boolean verify(String signature) {
        if (signature == null) {
            return false;
        }
        String mySignature = computeSignature();

        // Exact, case-sensitive comparison: an uppercase or whitespace-padded hex response does
        // not match.
        return signature.equals(mySignature);
    }
}
