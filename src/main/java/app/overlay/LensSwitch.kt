package app.overlay

/**
 * The lens a camera preview switches to. SWAP takes the other lens from the current one.
 */
enum class LensSwitch { FRONT, BACK, SWAP }
