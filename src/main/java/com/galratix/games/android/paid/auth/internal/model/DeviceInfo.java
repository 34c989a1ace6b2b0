/*
 * Immutable holder for three hardware identifiers, a product id and a token. The constructor
 * stores each argument as given, null included. The fields are final, so an instance never changes
 * after construction and is read only through its getters.
 */
package com.galratix.games.android.paid.auth.internal.model;

/**
 * 認証サーバーへ送る端末情報と購入情報。
 */
public class DeviceInfo {

    private final String macAddress;

    private final String hddSerial;

    private final String motherboard;

    private final String productId;

    private final String token;

    public DeviceInfo(String macAddress, String hddSerial, String motherboard, String productId, String token) {
        this.macAddress = macAddress;
        this.hddSerial = hddSerial;
        this.motherboard = motherboard;
        this.productId = productId;
        this.token = token;
    }

    public String getMacAddress() { return macAddress; }

    public String getHddSerial() { return hddSerial; }

    public String getMotherboard() { return motherboard; }

    public String getProductId() { return productId; }

    public String getToken() { return token; }
}
