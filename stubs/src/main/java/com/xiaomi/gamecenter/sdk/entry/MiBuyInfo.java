/* Stand-in for the game-centre SDK's order; the SDK is not rebuilt. */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Holds an order's fields via setters; only toString reads them, joining all into one line.
 */
public class MiBuyInfo {

    private String cpOrderId;
    private String cpUserInfo;
    private String productCode;
    private String purchaseName;
    private int count;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " x " + productCode + " (" + purchaseName + "), order " + cpOrderId + ", " + cpUserInfo;
    }
}
