/*
 * Holds a mutable key string, exposed to Java as a static field.
 */
package app.navigation

object NavigationKeys {
    @JvmField
    var backKey = "back"
}
