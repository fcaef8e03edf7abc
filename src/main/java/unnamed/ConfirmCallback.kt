package unnamed

/** The answers of a ConfirmDialog built with button texts. */
interface ConfirmCallback {
    /** The dialog was closed without a button (back key, touch outside). */
    fun cancel()

    /** The left (confirming) button. */
    fun left()

    /** The right (declining) button. */
    fun right()
}
