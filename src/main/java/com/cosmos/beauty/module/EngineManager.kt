/*
 * A single shared instance carries a volatile ready flag, and the companion's concurrent map holds
 * model paths, so every thread sees one registry.
 */
package com.cosmos.beauty.module

import java.util.concurrent.ConcurrentHashMap

/**
 * 模型管理: a caller registers the face model files by kind ("fd" detection, "fa" alignment).
 */
class EngineManager {
    @Volatile
    var ready = false

    fun isReady() = ready

    companion object {
        private val models = ConcurrentHashMap<String, String>()
        private val instance = EngineManager()

        fun models(): MutableMap<String, String> = models

        fun instance() = instance
    }
}
