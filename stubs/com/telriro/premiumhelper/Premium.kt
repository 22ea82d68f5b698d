// Stand-in for the premium SDK's Premium facade (com.telriro.premiumhelper), which is not
// served: no purchase can be made here, so every user is a free user.
package com.telriro.premiumhelper

object Premium {
    @JvmStatic
    fun isFreeUser(): Boolean = true
}
