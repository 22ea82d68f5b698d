/*
 * Runs each submitted command immediately on the calling thread, before execute returns.
 */
package app.executor

import java.util.concurrent.Executor

object DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
