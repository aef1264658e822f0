package plugin

/**
 * Set by a caller that wants the results of face processing.
 */
interface ProcessorCallback
