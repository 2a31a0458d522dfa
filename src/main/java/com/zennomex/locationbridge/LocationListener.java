/*
 * Callback pair through which a location result or an error message is delivered.
 */
package com.zennomex.locationbridge;

public interface LocationListener {
    void onLocation(LocationInfo locationInfo);

    void onError(String message);
}
