package dialog

/**
 * The positive and negative buttons of a DialogStyleFragment.
 */
interface DialogActionListener {
    fun onPositive() {}

    fun onNegative() {}
}
