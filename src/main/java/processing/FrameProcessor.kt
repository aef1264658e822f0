package processing

/**
 * One stage (input, beauty, output) of the frame pipeline.
 */
interface FrameProcessor
