/*
 * Shows a live camera preview in a floating window that can be dragged, resized and switched
 * between front and back lenses. Construction looks for a camera with the requested facing. If it
 * finds one, it asks for the camera provider asynchronously. When the provider arrives on the main
 * thread, a Preview is built, wired to the PreviewView and bound to ServiceLifecycleOwner. Camera
 * state changes, bind failures and window focus changes all feed one main-thread Handler that
 * reruns the bind after a delay. Each delayed restart clears any earlier queued one, so at most
 * one waits at a time, and stopCamera and remove empty the queue.
 */
package app.floating

import app.overlay.CameraOverlay
import app.overlay.LensSwitch
import app.recorder.DisplayUtils
import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import broadcast.ServiceLifecycleOwner
import com.blogspot.velvovel.lollipopscreenrecorder.R
import com.google.common.util.concurrent.ListenableFuture
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Floating camera preview shown in its own overlay window. Call show before setSize, because
 * layoutParams and touchListener are lateinit and are first assigned there. Restarts only run
 * while attached is true; show sets it and remove clears it.
 */
class CameraOverlayView(
   ctx: Context,
   private val sizeDp: Int,
   private val initialLensFacing: Int
) : FrameLayout(ctx), CameraOverlay {

   /**
    * Null until the provider future completes; bindUseCases does nothing while it is null.
    */
   private var cameraProvider: ProcessCameraProvider? = null
   /**
    * Assigned only in onCameraProviderReady, right after cameraProvider, so any path that first
    * checks the provider for null finds it set.
    */
   private lateinit var preview: Preview
   private lateinit var viewFinder: PreviewView
   private val mainHandler = Handler(Looper.getMainLooper())
   /**
    * Stays null when no camera has the initial facing, and in that case init never requests the
    * provider.
    */
   private var cameraId: String? = null
   private lateinit var layoutParams: android.view.WindowManager.LayoutParams
   private lateinit var touchListener: DragTouchListener
   private var focusListener: android.view.ViewTreeObserver.OnWindowFocusChangeListener? = null
   /**
    * Also gates the CLOSED handler, which marks a restart pending only while this is true.
    */
   private var attached = false

   // Флаг для отслеживания состояния камеры
   var cameraOpen = false
       private set

   /**
    * Set when focus is lost, when the camera closes while attached, or when the camera is
    * disabled. Cleared only when the camera reports OPEN. If focus returns while this is set, a
    * restart is queued for 800 ms later.
    */
   private var restartPending = false

   /**
    * Lens direction as last set by switchLens; SWAP picks the opposite of this value.
    */
   private var lensFacing = initialLensFacing
   private var detectedLensFacing = 0

   /**
    * Pixel size of the square preview, recomputed from dp by setSize. show uses it to place the
    * window, and the drag listener uses it to clamp the window's position.
    */
   var widthPx = 0; private set
   var heightPx = 0; private set

   /**
    * Chooses the selector in bindUseCases, so restarts rebind whichever lens switchLens last
    * chose.
    */
   private var useFrontCamera = initialLensFacing == CameraCharacteristics.LENS_FACING_FRONT

   companion object {
      /**
       * Target of the focus-driven restart. runDelayedRestart does the same for failure retries,
       * so both paths end in restartCamera and its attached and service check.
       */
      private fun runRestartCamera(view: CameraOverlayView) {
         view.restartCamera()
      }

      private fun runDelayedRestart(view: CameraOverlayView) {
         view.restartCamera()
      }

      /**
       * Losing focus only marks a restart as pending. The restart itself waits until focus
       * returns, then runs 800 ms later.
       */
      private fun onWindowFocusChanged(view: CameraOverlayView, hasFocus: Boolean) {
         if (hasFocus) {
            // Window gained focus
            Log.d("OverlayCameraXView", "Window gained focus")
            if (view.restartPending) {
               Log.d("OverlayCameraXView", "Restarting camera after focus gained")
               view.restartCameraDelayed(800)
            }
         } else {
            // Window lost focus - app minimized
            Log.d("OverlayCameraXView", "Window lost focus - app minimized")
            view.restartPending = true
         }
      }

      /**
       * Runs from the future's listener on the main executor, so get returns a completed result
       * without waiting.
       */
      private fun bindCameraProvider(providerFuture: ListenableFuture<ProcessCameraProvider>, view: CameraOverlayView) {
         val provider = providerFuture.get()
         view.onCameraProviderReady(provider)
      }
   }

   /**
    * Sizes are set here so show can place the window before any setSize call. Without a matching
    * camera, findCameraId has already shown its toast and no provider is requested.
    */
   init {
      val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      val view = li.inflate(2131558435, this)
      widthPx = DisplayUtils.dpToPx(context, sizeDp)
      heightPx = DisplayUtils.dpToPx(context, sizeDp)
      viewFinder = view.findViewById<PreviewView>(2131362333)!!
      cameraId = findCameraId(initialLensFacing)
      if (cameraId != null) {
         requestCameraProvider()
      }
   }

   /**
    * Rebinds from scratch: unbindAll drops earlier use cases so only the one preview is bound. A
    * failed bind marks the camera closed and queues a retry in one second.
    */
   private fun bindUseCases() {
      if (cameraProvider != null) {

         // useFrontCamera starts from initialLensFacing and follows each lens switch.
         val lensFacingConst = if (!useFrontCamera) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT

         val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacingConst)
            .build()

         try {
            cameraProvider!!.unbindAll()
            val lifecycleOwner = ServiceLifecycleOwner

            // cameraOpen is set as soon as binding returns, before the camera reports OPEN; the
            // state observer overwrites it on later changes.
            setupCameraStateObserver(cameraProvider!!.bindToLifecycle(lifecycleOwner, cameraSelector, preview))
            cameraOpen = true
         } catch (exc: java.lang.Exception) {
            SentryLogcatAdapter.e("OverlayCameraXView", "Use case binding failed", exc)
            cameraOpen = false
            scheduleRestart()
         }
      }
   }

   /**
    * Each call creates a new Preview, and later rebinds and lens switches reuse the latest one.
    */
   private fun onCameraProviderReady(provider: ProcessCameraProvider) {
      cameraProvider = provider
      preview =  Preview.Builder()
         .build()

      preview.setSurfaceProvider(viewFinder.surfaceProvider)
      // Allow PreviewView to scale content to fill while preserving aspect, cropping overflow.
      viewFinder.setScaleType(PreviewView.ScaleType.FILL_CENTER)

      // Use COMPATIBLE (TextureView) implementation
      viewFinder.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE)

      bindUseCases()
   }

   /**
    * Returns the first camera id whose LENS_FACING equals targetLens, in the order CameraManager
    * lists them. If none matches or listing throws CameraAccessException, it shows a toast and
    * returns null.
    */
   private fun findCameraId(targetLens: Int): String? {
      val cm = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
      try {
         for (id in cm.getCameraIdList()) {
            detectedLensFacing = (cm.getCameraCharacteristics(id)).get(CameraCharacteristics.LENS_FACING)!!
            if (detectedLensFacing == targetLens) {
               return id
            }
         }
      } catch (e: CameraAccessException) {
         e.printStackTrace()
      }
      showNoCameraToast()
      return null
   }

   private fun showNoCameraToast() {
      val res = context.resources
      Toast.makeText(context, res.getString(R.string.text_no_camera), Toast.LENGTH_LONG).show()
   }

   /**
    * In-use and fatal errors retry one second later. A disabled camera waits for focus instead,
    * because restartPending is acted on only when the window regains focus. Other codes are only
    * logged.
    */
   private fun handleCameraError(cameraError: CameraState.StateError) {
      SentryLogcatAdapter.d("OverlayCameraXView", "Camera error: " + cameraError.code)

      val errorCode = cameraError.code
      when (errorCode) {
         CameraState.ERROR_MAX_CAMERAS_IN_USE,
         CameraState.ERROR_CAMERA_IN_USE -> {
            scheduleRestart()
         }

         CameraState.ERROR_CAMERA_DISABLED -> {
            SentryLogcatAdapter.d("OverlayCameraXView", "Camera disabled by policy - app minimized")
            // Mark restart pending and wait for focus to restart
            restartPending = true
            // Do not attempt immediate restart when camera is disabled
         }

         CameraState.ERROR_CAMERA_FATAL_ERROR -> {
            SentryLogcatAdapter.d("OverlayCameraXView", "Fatal camera error")
            scheduleRestart()
         }
      }
   }

   /**
    * Both early returns exit without queuing another attempt, so a detached view or a PreviewView
    * without a window ends the retry chain. Here, only an exception thrown out of bindUseCases
    * schedules a further try.
    */
   private fun restartCamera() {
      // Check if view is still attached and service is running
      if (!attached || !ServiceLifecycleOwner.isStarted()) {
         Log.d("OverlayCameraXView", "Skipping camera restart - view not attached or service not started")
         return
      }

      try {
         Log.d("OverlayCameraXView", "Restarting camera...")
         if (!viewFinder.isAttachedToWindow()) {
            Log.d("OverlayCameraXView", "PreviewView not attached to window")
            return
         }
         bindUseCases()
      } catch (e: Exception) {
         SentryLogcatAdapter.e("OverlayCameraXView", "Failed to restart camera", e)
         scheduleRestart()
      }
   }

   /**
    * Replaces any queued restart or retry with this one: all posts share this handler, and the
    * null token clears every callback.
    */
   private fun restartCameraDelayed(delayMs: Long) {
      mainHandler.removeCallbacksAndMessages(null)
      mainHandler.postDelayed({ runRestartCamera(this) }, delayMs)
   }

   /**
    * Retries after 1000 ms. Unlike restartCameraDelayed, it queues nothing when detached, and
    * restartCamera checks again when it fires.
    */
   private fun scheduleRestart() {
      // Only schedule restart if view is attached and service is running
      if (attached && ServiceLifecycleOwner.isStarted()) {
         mainHandler.removeCallbacksAndMessages(null)
         mainHandler.postDelayed({ runDelayedRestart(this) }, 1000)
      }
   }

   private fun setupCameraStateObserver(camera: Camera) {
      // A rebind returns the same camera, so the observer of an earlier bind is dropped first.
      camera.cameraInfo.cameraState.removeObservers(ServiceLifecycleOwner)
      camera.cameraInfo.cameraState.observe(ServiceLifecycleOwner) { cameraState ->
         this.handleCameraState(cameraState)
      }
   }

   /**
    * The type is handled first, then the error, so the error branch runs after cameraOpen and
    * restartPending are updated. Example: CLOSED with ERROR_CAMERA_DISABLED only waits for focus,
    * while CLOSED with ERROR_CAMERA_IN_USE also queues a retry in 1000 ms.
    */
   private fun handleCameraState(it: CameraState) {
      when (it.type) {
         CameraState.Type.OPEN -> {
            Log.d("OverlayCameraXView", "Camera open and ready")
            cameraOpen = true
            restartPending = false
         }

         CameraState.Type.CLOSED -> {
            Log.d("OverlayCameraXView", "Camera closed")
            cameraOpen = false
            // Only marks the restart pending; nothing restarts until focus returns or the error
            // branch below queues a retry.
            if (attached && ServiceLifecycleOwner.isStarted()) {
               restartPending = true
            }
         }

         CameraState.Type.OPENING -> {
            Log.d("OverlayCameraXView", "Camera opening")
            cameraOpen = false
         }

         CameraState.Type.CLOSING, CameraState.Type.PENDING_OPEN -> {
            // no-op
         }
      }

      val error = it.error
      if (error != null) {
         handleCameraError(error)
      }
   }

   /**
    * The drag listener passes every touch on the preview to this detector before moving the
    * window. A double tap therefore swaps the lens while its touches still reach the drag
    * handling.
    */
   private fun setupTouchListener() {
      val gestureSimpleOnGestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
         override fun onDoubleTap(e: MotionEvent): Boolean {
            // Swap lens: if currently back -> use front, else -> back.
            val newFacing = LensSwitch.SWAP
            this@CameraOverlayView.switchLens(newFacing)
            return true
         }

         override fun onSingleTapUp(e: MotionEvent): Boolean {
            super.onSingleTapUp(e)
            return true
         }
      }
      val gestureDetector = GestureDetector(context, gestureSimpleOnGestureListener)

      // Needs layoutParams from show, and the sizes it gets must be in pixels.
      touchListener = DragTouchListener(this, layoutParams, widthPx, heightPx, gestureDetector)
      viewFinder.setOnTouchListener(touchListener)
   }

   /**
    * The listener is kept in a field so remove can unregister the same instance.
    */
   private fun registerFocusListener() {
      focusListener = object : android.view.ViewTreeObserver.OnWindowFocusChangeListener {
         override fun onWindowFocusChanged(hasFocus: Boolean) {
            CameraOverlayView.onWindowFocusChanged(this@CameraOverlayView, hasFocus)
         }
      }
      focusListener?.let {
         viewTreeObserver.addOnWindowFocusChangeListener(it)
      }
   }

   /**
    * Queued restarts are cleared first so that a pending retry cannot rebind after the unbind.
    */
   fun stopCamera() {
      mainHandler.removeCallbacksAndMessages(null)
      if (cameraProvider != null) {
         cameraProvider?.unbindAll()
      }
      cameraOpen = false
   }

   /**
    * Updates the stored pixel size and resizes the live window. It then gives the same params and
    * sizes to the drag listener, so its clamping uses the new bounds. Example: where one dp is two
    * pixels, 120 dp gives a 240 by 240 px window.
    */
   override fun setSize(sizeDp: Int) {
      val params = layoutParams
      widthPx = DisplayUtils.dpToPx(context, sizeDp)
      heightPx = DisplayUtils.dpToPx(context, sizeDp)
      params.width = widthPx
      params.height = heightPx

      val wm = context.getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager
      wm.updateViewLayout(this, params)
      touchListener.updateParams(params, widthPx, heightPx)
   }

   /**
    * Places the window flush with the bottom-right corner: on a 1080 by 1920 px display with a 300
    * px preview, left is 780 and top is 1620. createOverlayParams receives the size in dp and
    * converts it itself, while left and top are already pixels.
    */
   override fun show() {
      val left = WindowOverlayUtils.displayMetrics.widthPixels - widthPx
      val top = WindowOverlayUtils.displayMetrics.heightPixels - heightPx
      layoutParams = WindowOverlayUtils.createOverlayParams(
         sizeDp,
         sizeDp,
         left,
         top,
         Gravity.LEFT or Gravity.TOP
      )
      WindowOverlayUtils.addOverlayView(this, layoutParams)

      setupTouchListener()
      registerFocusListener()
      attached = true
   }

   /**
    * SWAP is decided from lensFacing, not from the camera actually bound. The lens fields are
    * updated before the unbind, so a later bindUseCases, such as a restart, uses the new lens.
    */
   override fun switchLens(newLens: LensSwitch) {
      val facing = when (newLens) {
         LensSwitch.FRONT -> CameraSelector.LENS_FACING_FRONT
         LensSwitch.BACK -> CameraSelector.LENS_FACING_BACK
         LensSwitch.SWAP -> if (lensFacing == CameraSelector.LENS_FACING_FRONT)
            CameraSelector.LENS_FACING_BACK
         else
            CameraSelector.LENS_FACING_FRONT
      }

      val cameraSelector = CameraSelector.Builder()
         .requireLensFacing(facing)
         .build()
      // A device without that lens direction keeps the lens it has.
      if (cameraProvider?.hasCamera(cameraSelector) == false) return
      lensFacing = facing
      useFrontCamera = facing == CameraSelector.LENS_FACING_FRONT
      cameraProvider?.unbindAll()

      val lifecycleOwner = ServiceLifecycleOwner

      // With no provider yet, both calls are skipped and preview is never read. The new camera's
      // state is observed as after any other bind.
      cameraProvider?.bindToLifecycle(lifecycleOwner, cameraSelector, preview)?.let { setupCameraStateObserver(it) }
   }

   /**
    * Only fades the preview content; the window keeps its size and still receives touches.
    */
   override fun setPreviewAlpha(alpha: Float) {
      viewFinder.setAlpha(alpha)
   }

   val isCameraOpen: Boolean
      get() = cameraOpen

   /**
    * The focus listener goes and callbacks are cleared again before attached is cleared and the
    * window removed. After this, a late CLOSED state neither marks a restart pending nor queues
    * one.
    */
   override fun remove() {
      // Unbinds whatever the camera's state, so it cannot reopen once the window is gone
      stopCamera()
      // Remove focus listener
      focusListener?.let { viewTreeObserver.removeOnWindowFocusChangeListener(it) }
      mainHandler.removeCallbacksAndMessages(null)
      attached = false
      WindowOverlayUtils.removeOverlayView(this)
   }

   /**
    * The listener runs on the main executor, so onCameraProviderReady touches the views on the
    * main thread.
    */
   fun requestCameraProvider() {
      val f: ListenableFuture<ProcessCameraProvider> =
         ProcessCameraProvider.getInstance(context)

      f.addListener({ bindCameraProvider(f, this) }, ContextCompat.getMainExecutor(context))

   }
}
