package app.overlay

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.dam.DamMenu
import app.dam.DamMenuBuilder
import app.dam.DamSubButton
import app.fullscreen.FullscreenObserver
import app.fullscreen.FullscreenObserverView
import app.recorder.ReportLogger
import app.recorder.ScreenSize
import app.screen.OverlayListener
import app.screen.OverlayViewHost
import app.screen.ScreenHelper
import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication
import com.blogspot.velvovel.lollipopscreenrecorder.R
import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings
import kotlin.math.hypot

class OverlayDamManager(
    private val context: Context,
    private val listener: OverlayListener
) : OverlayCallbacks, DamMenu.Listener, OverlayViewHost, FullscreenObserver {

    enum class OverlayState { STANDBY, RECORDING, PAUSED }

    // ---- Core references ----
    private val tag = "OverlayDamManager"
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var state = OverlayState.STANDBY

    // ---- Views ----
    private lateinit var overlayDamView: DraggableOverlayView
    private lateinit var damMenu: DamMenu
    private var dragView: OverlayRootView? = null

    // ---- Sub-buttons ----
    private lateinit var subButtonStartResumePause: DamSubButton
    private lateinit var subButtonStopOrOpenVideos: DamSubButton
    private lateinit var subButtonWebcam: DamSubButton
    private lateinit var subButtonDrawOverlay: DamSubButton
    private lateinit var mainButtonInnerTextView: TextView
    private lateinit var mainButtonInnerImageView: ImageView

    // ---- Sizing ----
    private val overlaySize = 45
    private val dragSize = 50
    private var screenHeight = ScreenSize.getHeight()
    private var screenWidth = ScreenSize.getWidth()
    private var fanRadius = 0
    private var cornerFanRadius = 0

    // ---- Timing ----
    private val initialDelay = 500L
    private val moveDelay = 200L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reused for every delayed menu update. postMove never removes earlier posts, so each post
     * runs updateMenuPosition once.
     */
    private val moveRunnable = Runnable { runMoveDelayed() }

    private val countdownHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a field so resetCountdown can cancel a pending tick.
     */
    private val countdownRunnable = Runnable { runTick() }

    // ---- Flags ----
    private var busy = false
    private var hapticFired = false
    private var pendingDrag = false
    /**
     * True once a press has become a drag. The following ACTION_UP then counts as a drop, not a
     * tap.
     */
    private var dragging = false
    /**
     * A tap within 400 ms of the last accepted tap is ignored.
     */
    private var lastClickTime = 0L
    private val stateTimer = StateTimer()

    private var recordingControl: RecordingControl? = null
    private var countdownLeft = 0

    private lateinit var fullscreenObserverView: FullscreenObserverView

    /**
     * Places the drop target centred horizontally at 80% of the screen height. Example: 1080x2400
     * px at density 3 gives a 150 px target, radius 75, x = 540 + leftCutoutWidth - 75 and y =
     * 1920.
     */
    private fun addDragView() {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val screenHelper = ScreenHelper

        val radiusPx = ScreenHelper.dpToPx(
            dragSize.toFloat(),
            AnalyticsApplication.getAppContext()
        ).toInt() / 2

        val initialX =
            (screenWidth * 0.5).toInt() + screenHelper.getLeftCutoutWidth() - radiusPx

        val initialY = (screenHeight * 0.8).toInt()
        val overlayView = OverlayRootView(context, this)
        overlayView.isHapticFeedbackEnabled = true
        dragView = overlayView
        val params = overlayView.buildLayoutParams(
            dragSize,
            dragSize,
            initialX,
            initialY
        )
        windowManager.addView(overlayView, params)
    }

    private fun removeDragView() {
        windowManager.removeView(dragView)
        dragView = null
    }

    /**
     * Measures from the source's centre to the touch point, converts px to dp and includes the
     * boundary. Example: dx 90 px and dy 120 px give 150 px, which is 50 dp at density 3 and is
     * within 80.
     */
    private fun isInDragRange(
        source: View,
        targetX: Int,
        targetY: Int,
        dragRangeDp: Double
    ): Boolean {
        val location = IntArray(2)
        source.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        // A view that is not laid out yet reports (0, 0)
        if (viewX == 0 && viewY == 0) return false

        val radiusPx = ScreenHelper.dpToPx(dragSize.toFloat(), context).toInt() / 2
        val centerX = viewX + radiusPx
        val centerY = viewY + radiusPx

        val screenHelper = ScreenHelper

        val distancePx = hypot(
            (centerX - screenHelper.getNavBarOffsetX() - targetX).toDouble(),
            (centerY - targetY).toDouble()
        )
        val distanceDp = screenHelper.pxToDp(
            distancePx.toFloat(),
            context
        )

        return distanceDp <= dragRangeDp
    }

    private fun notifyDragEnded() {
        listener.onDamClosed()
    }

    /**
     * Snaps the overlay to the left or right edge, depending on which half its centre lies in. Forced
     * moves come from screen changes and clamp y; other moves keep finalY. Each path ends by
     * scheduling a menu position update.
     */
    private fun moveToEdge(
        finalX: Int,
        finalY: Int,
        animate: Boolean,
        force: Boolean
    ) {
        ReportLogger.logMessage(
            this,
            "OverlayDamView moveToEdge: "
        )

        val interpolator = OvershootInterpolator(1.25f)

        // Convert overlay size to px
        val screenHelper = ScreenHelper
        val overlaySizePx =
            screenHelper.dpToPx(overlaySize.toFloat(), context).toInt()

        val newWidth = ScreenSize.getWidth()
        // With force, the side is judged against the width stored by the previous call, so it
        // reflects the position before the screen changed. The target x always uses the new width.
        val sideWidth = if (force) screenWidth else newWidth
        val targetY = if (force) {
            // Clamp vertical position
            screenHelper.clampY(finalY, overlaySizePx)
        } else {
            finalY
        }

        // Example: sideWidth 1080 and finalX 600 give the right side.
        val isLeftSide = finalX + overlaySizePx / 2 < sideWidth / 2

        // Prepare layout params for final position
        val params = overlayDamView.viewLayoutParams
        // Example for the right side: width 1080, a 135 px overlay, zeroPx 10 and no bars or
        // cutouts give 1080 - 10 - 135 = 935.
        val targetX = if (isLeftSide) {
            // Account for left cutout and zero padding
            screenHelper.zeroPx + screenHelper.getLeftCutoutWidth()
        } else {
            // Mirror for right side, accounting for cutout + nav bar
            newWidth - screenHelper.zeroPx - overlaySizePx -
                    screenHelper.getNavBarWidth() - screenHelper.getRightCutoutWidth()
        }
        params.x = targetX
        params.y = targetY

        // Stored here so that the next forced call judges the side against this width.
        screenWidth = newWidth
        screenHeight = ScreenSize.getHeight()

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        if (animate) {
            // The animation runs from finalX, not from params.x, which already holds the target.
            // Each frame overwrites params.x, and the last frame leaves it at targetX.
            val animator = ValueAnimator.ofInt(finalX, targetX)
            animator.addUpdateListener {
                params.x = it.animatedValue as Int
                wm.updateViewLayout(overlayDamView, params)
            }

            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}

                // The menu position is recomputed only after the overshoot settles, so
                // updateMenuPosition reads the final location.
                override fun onAnimationEnd(animator: Animator) {
                    scheduleMove()
                }
            })

            animator.duration = 450L
            animator.interpolator = interpolator
            animator.start()
        } else {
            wm.updateViewLayout(overlayDamView, params)
            scheduleMove()
        }
    }

    fun scheduleMove() {
        postMove(moveDelay)
    }

    private fun runMoveDelayed() {
        updateMenuPosition()
    }

    private fun postMove(delayMs: Long) {
        handler.postDelayed(moveRunnable, delayMs)
    }

    private fun runTick() {
        tickCountdown()
    }

    /**
     * Centres the smaller overlay on the drag target by half the size difference. Example: (50 -
     * 45) dp = 5 dp, 15 px at density 3, so it is offset 7 px. It uses the same navBarOffsetX
     * correction as isInDragRange.
     */
    private fun updateDragPosition() {
        val dragLoc = IntArray(2)
        dragView?.getLocationOnScreen(dragLoc)

        val cornerX = dragLoc[0]
        val cornerY = dragLoc[1]

        val sizeDiff = dragSize - overlaySize
        val sizeDiffPx = ScreenHelper.dpToPx(
            sizeDiff.toFloat(),
            overlayDamView.context
        ).toInt()

        val params = overlayDamView.viewLayoutParams
        params.x = cornerX + sizeDiffPx / 2 - ScreenHelper.getNavBarOffsetX()
        params.y = cornerY + sizeDiffPx / 2

        val wm =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.updateViewLayout(overlayDamView, params)
    }

    /**
     * The current value is shown before it is decremented, so 3, 2, 1, 0 appear one second apart.
     * countdownFinished fires on the tick that shows 0, about 3 s after the first tick.
     */
    private fun tickCountdown() {
        mainButtonInnerTextView.text = countdownLeft.toString()

        if (countdownLeft > 0) {
            countdownLeft--
            countdownHandler.postDelayed(countdownRunnable, 1_000L)
        } else {
            listener.onCountdownEnd()
        }
    }

    /**
     * Pending ticks are removed before posting, so repeated onCountdown calls never run two tick
     * chains. The first tick runs at once and shows 3.
     */
    private fun resetCountdown() {
        mainButtonInnerTextView.visibility = View.VISIBLE
        mainButtonInnerImageView.visibility = View.GONE
        countdownLeft = 3
        countdownHandler.removeCallbacks(countdownRunnable)
        countdownHandler.post(countdownRunnable)
    }

    private fun setDamVisible(visible: Boolean) {
        overlayDamView.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * true marks busy and pauses the recording control while a request is pending. false clears
     * busy and resumes it.
     */
    private fun setSubButtonsActive(active: Boolean) {
        if (active) {
            subButtonStartResumePause.setActive(true)
            subButtonStopOrOpenVideos.setActive(true)
            busy = true
            recordingControl?.pause()
        } else {
            subButtonStartResumePause.setActive(false)
            subButtonStopOrOpenVideos.setActive(false)
            busy = false
            recordingControl?.resume()
        }
    }

    private fun isBusy(): Boolean = busy

    /**
     * While the control is paused, each call only toggles visibility, which makes the text blink.
     * Otherwise the label is written and shown.
     */
    private fun updateTimerText(timeLabel: String) {
        if (recordingControl?.isRunning == false) {
            mainButtonInnerTextView.visibility =
                if (mainButtonInnerTextView.visibility == View.VISIBLE)
                    View.INVISIBLE else View.VISIBLE
        } else {
            mainButtonInnerTextView.visibility = View.VISIBLE
            mainButtonInnerTextView.text = timeLabel
        }
    }

    private fun setupSubButtons() {
        val screenHelper = ScreenHelper
        cornerFanRadius = screenHelper
            .dpToPx(100f, context)
            .toInt()

        // 100 / 1.7 is about 58.8 dp, the radius of the default fans.
        fanRadius = screenHelper
            .dpToPx((100 / 1.7).toFloat(), context)
            .toInt()
        // (45 * 0.28).toInt() = 12.
        val iconInset = (overlaySize * 0.28).toInt()

        val subButtonFactory = DamMenuBuilder(
            AnalyticsApplication.getAppContext(),
            2131230896
        )

        subButtonStartResumePause = subButtonFactory.createSubButton(R.drawable.ic_play_arrow_white_24dp, iconInset)
        subButtonStopOrOpenVideos = subButtonFactory.createSubButton(R.drawable.ic_stop_white_24dp, iconInset)
        subButtonWebcam = subButtonFactory.createSubButton(R.drawable.ic_videocam_white_24dp, iconInset)
        subButtonDrawOverlay = subButtonFactory.createSubButton(R.drawable.ic_edit_white_24dp, iconInset)

        subButtonStartResumePause.id = R.id.action_start_resume_pause
        subButtonStopOrOpenVideos.id = R.id.action_stop_and_open_videos
        subButtonWebcam.id = R.id.camera_clicked
        subButtonDrawOverlay.id = R.id.draw_overlay_clicked

        damMenu = subButtonFactory.build(
            overlayDamView,
            this,
            fanRadius,
            overlaySize,
            subButtonStartResumePause,
            subButtonStopOrOpenVideos,
            subButtonWebcam,
            subButtonDrawOverlay
        )

        subButtonStartResumePause.setOnClickListener { onStartResumePauseClick(it) }
        subButtonStopOrOpenVideos.setOnClickListener { onStopClick(it) }
        subButtonWebcam.setOnClickListener { onWebcamClick(it) }
        subButtonDrawOverlay.setOnClickListener { onDrawOverlayClick(it) }
    }

    /**
     * A second click before the state callback arrives is ignored, because busy is set before the
     * listener is called.
     */
    private fun onStartResumePauseClick(view: View) {
        if (isBusy()) return
        setSubButtonsActive(true)
        hideDamMenu()
        when (state) {
            OverlayState.STANDBY -> listener.onRecordStartClick()
            OverlayState.RECORDING -> listener.onRecordPauseClick()
            OverlayState.PAUSED -> listener.onRecordResumeClick()
        }
    }

    /**
     * In STANDBY this opens the videos and never sets busy.
     */
    private fun onStopClick(view: View) {
        if (isBusy()) return
        hideDamMenu()
        if (state == OverlayState.RECORDING || state == OverlayState.PAUSED) {
            setSubButtonsActive(true)
            stateTimer.stop()
            listener.onRecordStopClick()
        } else {
            listener.onGalleryClick()
        }
    }

    private fun onWebcamClick(view: View) {
        hideDamMenu()
        listener.onWebcamClick()
    }

    private fun onDrawOverlayClick(view: View) {
        hideDamMenu()
        listener.onDrawClick()
    }

    private fun hideDamMenu() {
        if (damMenu.isShown) {
            damMenu.setShown(false)
        }
    }

    private fun updateMenuPosition() {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        // Get current overlay position in screen coordinates
        val location = IntArray(2)
        overlayDamView.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]

        // Convert overlay size from dp to px using helper
        val screenHelper = ScreenHelper
        val overlaySizePx = screenHelper.dpToPx(
            overlaySize.toFloat(),
            context
        ).toInt()

        // Half-height of the menu for alignment calculation
        val halfMenuHeightPx = damMenu.measure(fanRadius) / 2

        // Distance from overlay to top/bottom edges of the screen
        val distanceFromTop = viewY - screenHelper.getTopOffset()
        // Example: screenHeight 2400, viewY 2200, topOffset 0 and a 135 px overlay give 2400 -
        // (2200 + 135) = 65 px below it.
        val distanceFromBottom =
            screenHeight - ((viewY - screenHelper.getTopOffset()) + overlaySizePx)

        // Flip sub-button order if crossing to the other side of the screen
        if (damMenu.side() == 0 && viewX > screenWidth / 2) {
            damMenu.subButtonList().reverse()
            damMenu.setSide(1)
        } else if (damMenu.side() == 1 && viewX <= screenWidth / 2) {
            damMenu.subButtonList().reverse()
            damMenu.setSide(0)
        }

        // Adjust menu radius/angles based on position to avoid overlapping edges
        when {
            // Overlay near top-left
            viewX <= screenWidth / 2 &&
                    halfMenuHeightPx >= distanceFromTop -> {
                damMenu.setAngles(5, 85)
                damMenu.setRadius(cornerFanRadius)
            }

            // Overlay near bottom-right
            viewX > screenWidth / 2 &&
                    halfMenuHeightPx >= distanceFromBottom -> {
                damMenu.setAngles(185, 265)
                damMenu.setRadius(cornerFanRadius)
            }

            // Overlay near bottom-left
            viewX <= screenWidth / 2 &&
                    halfMenuHeightPx > distanceFromBottom -> {
                damMenu.setAngles(275, 355)
                damMenu.setRadius(cornerFanRadius)
            }

            // Overlay near top-right
            viewX > screenWidth / 2 &&
                    halfMenuHeightPx >= distanceFromTop -> {
                damMenu.setAngles(95, 175)
                damMenu.setRadius(cornerFanRadius)
            }

            // Default left-side menu layout
            viewX <= screenWidth / 2 -> {
                // 290 to 430 passes through 360, so this fan spans 290 through 0 to 70 degrees.
                damMenu.setAngles(290, 430)
                damMenu.setRadius(fanRadius)
            }

            // Default right-side menu layout
            viewX > screenWidth / 2 -> {
                damMenu.setAngles(110, 250)
                damMenu.setRadius(fanRadius)
            }
        }
    }

    // ---- Touch events ----
    override fun onOverlayTouch(source: View, action: Int, x: Int, y: Int) {
        // Only handle events from the main overlay view
        if (source is DraggableOverlayView) {
            when (action) {
                // ACTION_DOWN: user pressed the overlay
                MotionEvent.ACTION_DOWN -> {
                    // Mark that a drag operation should start (will be confirmed on ACTION_MOVE)
                    pendingDrag = true
                }

                // ACTION_UP: user released the overlay
                MotionEvent.ACTION_UP -> {
                    // If the overlay was dragged, reset the flag and schedule a menu update
                    if (dragging) {
                        dragging = false
                        postMove(moveDelay)
                    } else {
                        // Handle tap (not drag) for opening the DAM menu
                        val clickInterval = System.currentTimeMillis() - lastClickTime
                        // Debounces taps. Only a tap more than 400 ms after the last accepted one
                        // expands the menu.
                        if (clickInterval > 400) {
                            lastClickTime = System.currentTimeMillis()
                            damMenu.setExpanded(true)
                        }
                    }

                    // If a drag view is currently active, check if the overlay was dropped in range
                    dragView?.let { dragView ->
                        val inRange = isInDragRange(dragView, x, y, 80.0)
                        // The range is checked before the drag view is removed, because
                        // isInDragRange reads that view's location on screen. A drop in range ends
                        // the drag through the listener and leaves the overlay where it is. Any
                        // other drop snaps it to an edge.
                        removeDragView()

                        if (inRange) {
                            notifyDragEnded()
                        } else {
                            // Reset haptic feedback and move the overlay to the closest edge
                            hapticFired = false
                            moveToEdge(x, y, true, false)
                        }
                    }
                }

                // ACTION_MOVE: user is dragging the overlay
                MotionEvent.ACTION_MOVE -> {
                    // If a drag was pending, start drag mode now
                    if (pendingDrag) {
                        // The first move after a press turns it into a drag. The drop target is
                        // added once per drag.
                        pendingDrag = false
                        dragging = true

                        // Show the drag view if not already shown
                        if (dragView == null) {
                            addDragView()
                        }
                    }

                    // Hide the DAM menu if it is visible
                    if (damMenu.isShown) {
                        damMenu.setShown(false)
                    }

                    // Check whether the overlay is within range of the drag view
                    dragView?.let { dragView ->
                        if (isInDragRange(dragView, x, y, 80.0)) {
                            // Trigger haptic feedback only once while entering range
                            if (!hapticFired) {
                                // Vibrates only on entering range. The flag is reset when the
                                // finger leaves range or on a drop out of range.
                                dragView.performHapticFeedback(
                                    HapticFeedbackConstants.LONG_PRESS
                                )
                            }
                            hapticFired = true

                            // Snap the overlay onto the drag view
                            updateDragPosition()
                        } else {
                            // Reset haptic flag when user drags outside of range
                            hapticFired = false
                        }
                    }
                }
            }
        }
    }

    // ---- Lifecycle ----
    override fun onAttach() {
        // Get current screen metrics
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        // Set initial overlay position (right edge, vertically centered)
        val initialX = screenWidth - ScreenHelper.zeroPx
        val initialY = (screenHeight * 0.5).toInt()

        // Create the main draggable overlay view
        overlayDamView = DraggableOverlayView(context, this)
        val overlayParams =
            overlayDamView.buildLayoutParams(
                overlaySize,
                overlaySize,
                initialX,
                initialY
            )

        // Attach overlay view to the window manager
        windowManager.addView(overlayDamView, overlayParams)

        // Find inner UI elements inside the overlay
        mainButtonInnerTextView =
            overlayDamView.findViewById<TextView>(R.id.main_button_inner_text)!!
        mainButtonInnerImageView =
            overlayDamView.findViewById<ImageView>(R.id.main_button_inner_image)!!

        // Initialize and attach DAM menu
        setupSubButtons()

        // Schedule the first menu position update
        postMove(initialDelay)

        // Create and attach fullscreen observer view
        fullscreenObserverView =
            FullscreenObserverView(
                context,
                this
            )

        windowManager.addView(
            fullscreenObserverView,
            fullscreenObserverView.windowLayoutParams
        )
    }

    override fun onDetach() {
        // Pending menu moves, countdown ticks and timer ticks would touch the views removed below
        handler.removeCallbacks(moveRunnable)
        countdownHandler.removeCallbacks(countdownRunnable)
        recordingControl?.stop()

        // Hide DAM menu if visible
        if (damMenu.isShown) {
            damMenu.setShown(false)
        }

        // Remove drag view if exists
        dragView?.let {
            removeDragView()
        }

        // Remove overlay and fullscreen observer views
        if (overlayDamView.windowToken != null) {
            windowManager.removeViewImmediate(overlayDamView)
        }
        if (fullscreenObserverView.windowToken != null) {
            windowManager.removeViewImmediate(fullscreenObserverView)
        }
    }

    // ---- FullscreenObserver: screen change ----
    override fun onScreenChanged(rect: Rect?, bottomInset: Int) {
        // Determine if status bar is hidden
        val statusBarHidden = rect!!.top == 0

        val screenHelper = ScreenHelper
        screenHelper.statusBarHidden = statusBarHidden

        val rectWidth = rect.width()
        val cutoutWidth = screenHelper.getCutoutWidth()
        val screenWidth = ScreenSize.getWidth()
        val expectedWidth =
            screenWidth -
                    screenHelper.getNavigationBarHeight() -
                    cutoutWidth
        // Store whether the visible width equals the screen width minus the bars
        screenHelper.adjustForBars = rectWidth == expectedWidth

        // Log screen change
        ReportLogger.logMessage(
            this,
            "OverlayDamView onScreenChanged: "
        )

        // Get current overlay position on screen
        val location = IntArray(2)
        overlayDamView.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]

        // Move overlay to nearest screen edge after screen change
        moveToEdge(viewX, viewY, false, true)
    }

    /**
     * Clears busy only while in STANDBY. In other states it stays set until a state callback
     * arrives.
     */
    override fun onStopPending() {
        if (state == OverlayState.STANDBY) {
            setSubButtonsActive(false)
        }
    }

    /**
     * On O and later the overlay is removed and added again with its current layout params each
     * time the menu attaches.
     */
    override fun onMenuAttached(menu: DamMenu?) {
        // Re-attach overlay view on Android O+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowManager.removeViewImmediate(overlayDamView)
            windowManager.addView(overlayDamView, overlayDamView.layoutParams)
        }
    }

    override fun onMenuDetached(menu: DamMenu?) {
        // No-op
    }

    override fun setMenuAlpha(value: Float) {
        damMenu.setAlpha(value)
    }

// ---- OverlayViewHost: recording state transitions ----

    override fun onStandby() {
        // Hide DAM menu and disable sub-buttons
        hideDamMenu()
        setSubButtonsActive(false)

        // Update internal state to STANDBY
        state = OverlayState.STANDBY

        // Make DAM overlay visible and reset menu alpha
        setDamVisible(true)
        setMenuAlpha(1.0f)

        // Set main and sub-button icons for standby mode
        subButtonStartResumePause.setIcon(
            context,
            R.drawable.ic_play_arrow_white_24dp
        )
        subButtonStopOrOpenVideos.setIcon(
            context,
            R.drawable.ic_stop_white_24dp
        )

        // Stop any ongoing recording control
        recordingControl?.stop()
        recordingControl = null
        stateTimer.reset()

        // Hide timer text and show main image in standby
        mainButtonInnerTextView.visibility = View.GONE
        mainButtonInnerImageView.visibility = View.VISIBLE

        // Reset DAM menu alpha
        damMenu.setAlpha(1.0f)
    }

    override fun onCountdown() {
        hideDamMenu()
        resetCountdown()
    }

    override fun onRecording() {
        // Hide DAM menu and disable sub-buttons
        hideDamMenu()
        setSubButtonsActive(false)

        // Update internal state to RECORDING
        state = OverlayState.RECORDING

        // Hide overlay unless magic button is enabled
        val settings = RecordingSettings.instance
        // The overlay stays visible during recording only when the magic button setting is on.
        if (!settings.useMagicButton) setDamVisible(false)

        // Set menu alpha based on recording settings
        setMenuAlpha(settings.magicButtonOpacity)

        // Update sub-button icons based on recording engine
        if (settings.recordingEngine == 0 &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        ) {
            subButtonStartResumePause.setIcon(
                context,
                R.drawable.ic_pause_white_24dp
            )
        } else {
            subButtonStartResumePause.setIcon(
                context,
                R.drawable.ic_pause_white_48dp
            )
        }
        subButtonStopOrOpenVideos.setIcon(
            context,
            R.drawable.ic_stop_black
        )

        // Start recording control and display timer
        recordingControl = RecordingControl { updateTimerText(it) }
        mainButtonInnerTextView.visibility = View.VISIBLE
        mainButtonInnerImageView.visibility = View.GONE
        recordingControl?.start()
    }

    override fun onPaused() {
        // Hide DAM menu and disable sub-buttons
        hideDamMenu()
        setSubButtonsActive(false)

        // Update internal state to PAUSED
        state = OverlayState.PAUSED

        // Ensure overlay menu is fully visible
        setMenuAlpha(1.0f)

        // Check if recording engine supports pause and Android version is compatible
        val settings = RecordingSettings.instance
        // For engine 0 below N, the state becomes PAUSED but only a toast is shown. The icon and
        // timer are left unchanged.
        if (settings.recordingEngine == 0 &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        ) {
            // Show toast if pause is not supported
            Toast.makeText(
                context,
                context.getString(R.string.pause_not_supported),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Update start/resume sub-button icon for paused state
            subButtonStartResumePause.setIcon(
                context,
                2131231037
            )
            // Pause the recording control
            recordingControl?.pause()

            // Set DAM menu alpha for paused state
            damMenu.setAlpha(1.0f)
        }
    }

    override fun onResumed() {
        // Hide DAM menu and disable sub-buttons
        hideDamMenu()
        setSubButtonsActive(false)

        // Update internal state to RECORDING
        state = OverlayState.RECORDING

        // Update menu alpha according to recording settings
        setMenuAlpha(RecordingSettings.instance.magicButtonOpacity)

        // Update start/resume sub-button to pause icon
        subButtonStartResumePause.setIcon(
            context,
            R.drawable.ic_pause_white_48dp
        )

        // Resume the recording control
        recordingControl?.resume()

        // Set DAM menu alpha for recording state
        damMenu.setAlpha(RecordingSettings.instance.magicButtonOpacity)
    }
}
