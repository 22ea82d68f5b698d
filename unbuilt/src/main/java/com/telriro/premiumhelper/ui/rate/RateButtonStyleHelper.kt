/*
 * Builds the drawables and color state lists that style the rate dialog's buttons and rating items
 * from a RateBarDialogStyle. Button backgrounds start from a rounded-rectangle GradientDrawable
 * filled with the style's button color or its disabled color. Rating items use a StateListDrawable
 * of oval ShapeDrawables keyed on the enabled and selected states. The ripple variant wraps the
 * rounded shape with a pressed, enabled and disabled color list. Colors are resolved from resource
 * ids through ContextCompat, and a null disabled color falls back to
 * R.color.rate_us_cta_btn_disabled or to the default style's value.
 */
package com.telriro.premiumhelper.ui.rate

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.camera.color.picker.detection.photos.selector.art.R

object RateButtonStyleHelper {
    /**
     * Radius in dp; getPx turns it into pixels before it is set on the GradientDrawable.
     */
    private const val ROUND_CORNER_RADIUS = 8

    private fun createCircleDisabledDrawable(
        context: Context,
        style: RateDialogConfiguration.RateBarDialogStyle
    ): ShapeDrawable {
        val drawable = createCircleDrawable()
        drawable.paint.color = getColorByResId(
            context,
            style.disabledButtonColor ?: R.color.rate_us_cta_btn_disabled
        )
        return drawable
    }

    private fun createCircleDrawable(): ShapeDrawable {
        // ShapeDrawable resizes its shape to its own bounds when drawn, so the 50x50 size is only
        // the starting size.
        val shape = OvalShape().apply { resize(50f, 50f) }
        return ShapeDrawable(shape).apply {
            // A transparent fill means an enabled, unselected item shows no circle; callers
            // override this color for the selected and disabled states.
            paint.color = Color.TRANSPARENT
            paint.style = Paint.Style.FILL
        }
    }

    private fun createEnabledDrawable(
        context: Context,
        style: RateDialogConfiguration.RateBarDialogStyle
    ): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = getPx(ROUND_CORNER_RADIUS).toFloat()
        drawable.setColor(getColorByResId(context, style.buttonColor))
        return drawable
    }

    private fun createSelectedCircleDrawable(
        context: Context,
        style: RateDialogConfiguration.RateBarDialogStyle
    ): ShapeDrawable {
        val drawable = createCircleDrawable()
        drawable.paint.color = getColorByResId(context, style.buttonColor)
        return drawable
    }

    private fun getColorByResId(context: Context, colorResId: Int): Int =
        ContextCompat.getColor(context, colorResId)

    /**
     * Uses the system density rather than the context's and truncates, so 8 dp at density 2.75
     * gives 22 px.
     */
    private fun getPx(px: Int): Int =
        (px * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * ColorStateList takes the first state set that matches, so pressed beats enabled, and the
     * empty set catches every other case, which is the disabled state.
     */
    private fun getRippleColorSelector(
        normalColor: Int,
        pressedColor: Int,
        disabledColor: Int
    ): ColorStateList =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf()
            ), intArrayOf(
                pressedColor,
                normalColor,
                disabledColor
            )
        )

    /**
     * The enabled state gets the resolved color unchanged, and the disabled state gets the same
     * RGB with a lower alpha.
     */
    fun createButtonColorSelector(context: Context, @ColorRes colorRes: Int): ColorStateList {
        val color1 = getColorByResId(context, colorRes)
        // Alpha 176 out of 255 (about 69% opacity) keeps the hue but fades the disabled button.
        val alpha = 176
        return ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled), //disabled
                intArrayOf(android.R.attr.state_enabled) //enabled
            ),
            intArrayOf(
                Color.argb(alpha, Color.red(color1), Color.green(color1), Color.blue(color1)),
                color1
            )
        )
    }

    fun createDisabledDrawable(
        context: Context,
        style: RateDialogConfiguration.RateBarDialogStyle
    ): Drawable {
        // Reuses the rounded shape and replaces only its fill, so enabled and disabled buttons
        // keep the same corner radius.
        val drawable = createEnabledDrawable(context, style)
        drawable.setColor(
            getColorByResId(
                context,
                style.disabledButtonColor ?: R.color.rate_us_cta_btn_disabled
            )
        )
        return drawable
    }

    fun createRateItemBackgroundDrawable(
        context: Context,
        style: RateDialogConfiguration.RateBarDialogStyle
    ): Drawable {
        // States are matched in the order they are added, so a disabled item shows the disabled
        // circle even if it is selected, and an enabled item that is not selected falls through to
        // the transparent circle.
        return StateListDrawable().apply {
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                createCircleDisabledDrawable(context, style)
            )
            addState(
                intArrayOf(android.R.attr.state_selected),
                createSelectedCircleDrawable(context, style)
            )
            addState(intArrayOf(android.R.attr.state_enabled), createCircleDrawable())
        }
    }

    fun createRippleDrawable(
        context: Context,
        style: RateDialogConfiguration.RateBarDialogStyle,
        defaultRateBarStyle: RateDialogConfiguration.RateBarDialogStyle
    ): RippleDrawable {
        // The normal color always comes from the default style, even when the passed style sets
        // its own buttonColor.
        val normalColor = ContextCompat.getColor(context, defaultRateBarStyle.buttonColor)
        // Falls back to the default style's pressed color; the non-null assertion throws if both
        // styles leave it null.
        val pressedColor =
            style.pressedButtonColor?.let { ContextCompat.getColor(context, it) } ?: ContextCompat.getColor(
                context,
                defaultRateBarStyle.pressedButtonColor!!
            )
        val disabledColor = ContextCompat.getColor(
            context,
            style.disabledButtonColor ?: defaultRateBarStyle.disabledButtonColor!!
        )
        val colors = getRippleColorSelector(
            normalColor,
            pressedColor,
            disabledColor
        )
        // With a null mask, the ripple is clipped to the content drawable, which is the rounded
        // rectangle.
        return RippleDrawable(
            colors,
            createEnabledDrawable(context, style),
            null
        )
    }
}
