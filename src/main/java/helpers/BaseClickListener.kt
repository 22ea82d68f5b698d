package helpers

import android.view.View

/** A click listener whose subclasses only say what a click does, in [onClicked]. */
abstract class BaseClickListener : View.OnClickListener {

    /**
     * The clicked view is not passed on; onClicked takes no arguments.
     */
    abstract fun onClicked()

    override fun onClick(view: View?) {
        onClicked()
    }
}
