package app.dam

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * One round button of the DAM menu: the background drawable with an icon inset by iconInsetPx on
 * each side. DamMenu gives it its size when it adds it as a window.
 */
class DamSubButton(
    context: Context,
    backgroundDrawableId: Int,
    iconRes: Int,
    iconInsetPx: Int
) : FrameLayout(context) {

    private val iconView = ImageView(context)

    init {
        setBackgroundResource(backgroundDrawableId)
        setPadding(iconInsetPx, iconInsetPx, iconInsetPx, iconInsetPx)
        iconView.setImageResource(iconRes)
        addView(
            iconView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        isClickable = true
    }

    /**
     * true while a request from this button is pending: the button is disabled and its icon
     * dimmed. false shows it normally again.
     */
    fun setActive(active: Boolean) {
        isEnabled = !active
        iconView.alpha = if (active) 0.4f else 1.0f
    }

    fun setIcon(context: Context, iconRes: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
    }
}
