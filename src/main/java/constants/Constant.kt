package constants

/**
 * Values handed between screens: [path] is the image picked on the main screen (its Uri as a
 * string), set before the gallery colour picker is opened and read there.
 */
object Constant {
    @JvmField
    var path: String = ""
}
