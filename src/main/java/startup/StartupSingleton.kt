package startup

/**
 * Process-wide singleton that the application touches once at start.
 */
object StartupSingleton
