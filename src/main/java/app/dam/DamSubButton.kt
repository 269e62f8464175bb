/*
 * A FrameLayout that stacks two full-size children: the icon with equal margins, then a label over
 * it. The label text is chosen from the icon resource, both at construction and whenever setIcon
 * swaps the icon, so the two stay in step. setActive dims both together and disables the button
 * while a request is pending.
 */
package app.dam

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blogspot.velvovel.lollipopscreenrecorder.R

/**
 * One round button of the DAM menu: the background drawable with an icon inset by iconInsetPx on
 * each side, and over it a word that says what the icon does. DamMenu gives it its size when it
 * adds it as a window.
 */
class DamSubButton(
    context: Context,
    backgroundDrawableId: Int,
    iconRes: Int,
    iconInsetPx: Int
) : FrameLayout(context) {

    private val iconView = ImageView(context)
    private val wordView = TextView(context)

    init {
        // The background is set on the frame itself, so the icon's margins leave it showing around
        // the icon.
        setBackgroundResource(backgroundDrawableId)
        iconView.setImageResource(iconRes)
        // Added first, so the word, added second, is drawn on top of it.
        addView(
            iconView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { setMargins(iconInsetPx, iconInsetPx, iconInsetPx, iconInsetPx) }
        )
        // The word spans the whole button; white with a dark edge, it reads on the icon and around it.
        wordView.gravity = Gravity.CENTER
        // TextView's float setter takes scaled pixels (sp).
        wordView.textSize = 9f
        wordView.setTextColor(Color.WHITE)
        wordView.setShadowLayer(3f, 0f, 0f, Color.BLACK)
        addView(
            wordView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        showWord(iconRes)
        // Lets the frame itself take taps; its children are not clickable.
        isClickable = true
    }

    /**
     * true while a request from this button is pending: the button is disabled and its icon
     * dimmed. false shows it normally again.
     */
    fun setActive(active: Boolean) {
        // A disabled view does not fire its click listener, so repeated taps are ignored while the
        // button is active.
        isEnabled = !active
        iconView.alpha = if (active) 0.4f else 1.0f
        // Copies the icon's value, so both dim to 0.4 together and come back to 1.0 together.
        wordView.alpha = iconView.alpha
    }

    fun setIcon(context: Context, iconRes: Int) {
        // The drawable is loaded through the context that is passed in, not the view's own
        // context.
        iconView.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
        showWord(iconRes)
    }

    /** The word follows the icon that OverlayDamManager gives the button. */
    private fun showWord(iconRes: Int) {
        // Both pause icons map to the same word, and the white stop icon shows the videos word
        // rather than stop. Any icon not listed gives 0 and then an empty label, leaving only the
        // icon.
        val word = when (iconRes) {
            R.drawable.ic_play_arrow_white_24dp -> R.string.notification_action_start
            R.drawable.ic_pause_white_24dp, R.drawable.ic_pause_white_48dp -> R.string.notification_action_pause
            R.drawable.ic_resume_white_24dp -> R.string.notification_action_resume
            R.drawable.ic_stop_black -> R.string.notification_action_stop
            R.drawable.ic_stop_white_24dp -> R.string.dam_word_videos
            R.drawable.ic_videocam_white_24dp -> R.string.dam_word_camera
            R.drawable.ic_edit_white_24dp -> R.string.notification_action_draw
            else -> 0
        }
        // Uses the view's own context to look up the string.
        wordView.text = if (word == 0) "" else context.getString(word)
    }
}
