package com.camera.color.picker.detection.photos.selector.art.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.camera.color.picker.detection.photos.selector.art.R

/**
 * Shown after a purchase, opened for result 121 by the paywalls; its button answers OK, which
 * closes the paywall that opened it.
 */
class thank_you : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thank_you)
        findViewById<View>(R.id.btn_thank_you_continue).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }
}
