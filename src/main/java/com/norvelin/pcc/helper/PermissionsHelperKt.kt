/*
 * Request code under which requestPermissions asks for every permission at once.
 */
@file:JvmName("PermissionsHelperKt")

package com.norvelin.pcc.helper

const val requestCodeAllPermissions = 125
