package ui.popview

/** Whether a pop view manager is blocked while one of its pop views is open. */
class BlockState(private var blocked: Boolean) {
    fun isBlocked(): Boolean = blocked

    fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
    }
}
