/*
 * Builds the sub-buttons, giving each one the single background drawable the builder holds and
 * turning its icon inset from dp into pixels before the button sees it. build hands the buttons to
 * a new DamMenu as a mutable list in argument order.
 */
package app.dam

import android.content.Context
import android.view.View
import app.screen.ScreenHelper

/**
 * Makes the sub-buttons of a DAM menu, all on the same background drawable, and the menu itself.
 */
class DamMenuBuilder(private val context: Context, private val backgroundDrawableId: Int) {

    /**
     * iconInsetDp is the space between the button's edge and its icon, e.g. 12 dp in a 45 dp
     * button leaves a 21 dp icon.
     */
    fun createSubButton(iconRes: Int, iconInsetDp: Int): DamSubButton {
        // Float to Int truncates, so for example 12.6 px becomes 12.
        val insetPx = ScreenHelper.dpToPx(iconInsetDp.toFloat(), context).toInt()
        return DamSubButton(context, backgroundDrawableId, iconRes, insetPx)
    }

    /**
     * radius is in pixels. The sub-buttons get the anchor's size, anchorSizeDp, and are placed in
     * the given order.
     */
    fun build(
        anchor: View,
        listener: DamMenu.Listener,
        radius: Int,
        anchorSizeDp: Int,
        vararg subButtons: DamSubButton
    ): DamMenu = DamMenu(context, anchor, listener, radius, anchorSizeDp, subButtons.toMutableList())
}
