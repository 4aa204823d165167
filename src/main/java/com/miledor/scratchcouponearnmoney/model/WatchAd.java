/*
 * Holds a last-watch timestamp; the no-argument constructor leaves it null, so readers must allow
 * for a missing time.
 */
package com.miledor.scratchcouponearnmoney.model;

import java.util.Date;

public class WatchAd {
    private Date lastWatchTime;

    public WatchAd(Date lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }

    public WatchAd() {
    }

    public Date getLastWatchTime() {
        return lastWatchTime;
    }

    public void setLastWatchTime(Date lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }
}
