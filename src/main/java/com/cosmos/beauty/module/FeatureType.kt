/*
 * Licensed features that a check can ask about; FEATURE_LONG_LEG is the only one.
 */
package com.cosmos.beauty.module

enum class FeatureType {
    FEATURE_LONG_LEG
}
