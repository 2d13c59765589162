/*
 * Subclasses FileProvider unchanged, giving the library its own provider class.
 */
package com.norvelin.inappupdates.util

import androidx.core.content.FileProvider

class InAppUpdatesFileProvider : FileProvider()
