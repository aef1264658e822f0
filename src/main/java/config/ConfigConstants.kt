package config

object ConfigConstants {
    /**
     * OpenGL ES level that the render chain asks for.
     */
    val level = 2
}
