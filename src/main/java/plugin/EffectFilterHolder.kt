/*
 * Owns one BaseParams, made with the holder and never replaced.
 */
package plugin

import vision.BaseParams

/**
 * Holds the params that the effect filters render with.
 */
class EffectFilterHolder {
    val params = BaseParams()
}
