/*
 * A location source: set a LocationListener, then start and stop updates.
 */
package com.zennomex.locationbridge;

public interface ILocation {
    void setLocationListener(LocationListener listener);

    void startLocation();

    void stopLocation();
}
