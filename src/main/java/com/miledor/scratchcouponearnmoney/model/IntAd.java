/*
 * Holds a single integer ad count, zero until set, with a getter and setter.
 */
package com.miledor.scratchcouponearnmoney.model;

public class IntAd {
    int intAdCount;

    public int getIntAdCount() {
        return intAdCount;
    }

    public void setIntAdCount(int intAdCount) {
        this.intAdCount = intAdCount;
    }
}
