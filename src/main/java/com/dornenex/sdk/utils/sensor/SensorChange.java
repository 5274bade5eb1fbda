/*
 * Callback that SensorHelper calls when a reading passes its shake threshold.
 */
package com.dornenex.sdk.utils.sensor;

public interface SensorChange {
    void onChange();
}
