package tasks

/**
 * Runs a share in its steps: the start action, then the share block; a failure of the block is
 * handed to the error action instead of crashing the screen.
 */
object ShareExecutor {

    fun execute(onStart: () -> Unit, onError: (Exception) -> Unit, share: () -> Unit) {
        // This is outside the try, so a failing onStart is not passed to onError.
        onStart()
        try {
            share()
        } catch (e: Exception) {
            onError(e)
        }
    }
}
