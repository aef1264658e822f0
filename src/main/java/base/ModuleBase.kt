package base

/**
 * Base of the SDK's feature modules; the id tells the modules apart.
 */
open class ModuleBase(val id: Int)
