/*
 * Groups the XML file names for test, demo, temporary and pro licenses.
 */
package com.norvelin.legacy.setup

data class LicenseFileNames(
    val test: String = "TestLicNum.xml",
    val license: String = "Demo.xml",
    val temporal: String = "Temp.xml",
    val professional: String = "Pro.xml",
)
