/*
 * Volatile, so another thread sees each rotation the sensor thread writes.
 */
package sensor

/**
 * rotation: the device's rotation in degrees (0, 90, 180 or 270).
 */
class CameraParams {
    @Volatile
    var rotation = 0f
}
