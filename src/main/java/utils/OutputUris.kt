package utils

import storage.StorageLocations

/**
 * The output folder uri that mode 0 (the default folder) stores.
 */
fun defaultOutputUri(): String? = StorageLocations.getDefaultFolder()
