/*
 * Nests the extension and license-name defaults beside the properties file name.
 */
package com.norvelin.legacy.setup

data class SupportFiles(
    val extensions: FilesExtension = FilesExtension(),
    val licenseNames: LicenseFileNames = LicenseFileNames(),
    val properties: String = "pcc.properties",
)
