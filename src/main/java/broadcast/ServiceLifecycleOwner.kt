package broadcast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The recording service's lifecycle, which the camera overlay binds to. The service marks it
 * started when it enters the foreground and stopped when it is destroyed; it can start again for
 * the next service.
 */
object ServiceLifecycleOwner : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = registry

    fun markStarted() {
        registry.currentState = Lifecycle.State.RESUMED
    }

    fun markStopped() {
        registry.currentState = Lifecycle.State.CREATED
    }

    fun isStarted(): Boolean = registry.currentState.isAtLeast(Lifecycle.State.STARTED)
}
