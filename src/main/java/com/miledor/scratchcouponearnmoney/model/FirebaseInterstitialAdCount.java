/*
 * Holds one integer count, zero until set, with a getter and setter.
 */
package com.miledor.scratchcouponearnmoney.model;

public class FirebaseInterstitialAdCount {
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
