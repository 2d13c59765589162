package com.norvelin.pcc.firebasecrashlytics

/**
 * dropBreadCrumb takes the category as a String; pass name, which becomes the first field.
 */
enum class BreadCrumbCategory {
    /*
        All lifecycle methods, in order from entrance (onCreate) to exit (onDestroy):
        onCreate, onStart, onResume, onPause, onStop, onDestroy.
    */
    LIFECYCLE,

    /*
        Should be dropped in a component's init block or companion object
     */
    COMP_INITIALIZATION,

    /*
        Button presses, field entries, drawer opens, menu item selections, etc.
     */
    COMP_EVENT,

    /*
        System messages received, API responses, config or state changes.
     */
    SYS_EVENT,

    UNCAUGHT_EXCEPTION
}
