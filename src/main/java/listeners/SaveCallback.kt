package listeners

/**
 * Told how a colour save ended: stored (new or restored), or refused because it is saved already
 * or the insert failed.
 */
interface SaveCallback {
    /**
     * Saving a colour that is already saved gives onSaveFail, as ColorRepositoryTest checks.
     */
    fun onSaveSuccess()
    fun onSaveFail()
}
