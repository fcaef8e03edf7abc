package unnamed

/**
 * Told about a new-episode check of the play history. Callbacks come from the checker's background
 * scope, so a listener that touches views moves to the main thread itself.
 */
interface UpdateCheckListener {
    /** One more history entry has been checked: [currentChannel] of [totalChannels]. */
    fun onCheckProgress(currentChannel: Int, totalChannels: Int)

    /**
     * The check has ended. [hasUpdateFlag] tells whether any history entry now has new episodes;
     * [channelUpdates] holds the result of each entry checked this time ("sourceKey_id" to update).
     */
    fun onCheckComplete(hasUpdateFlag: Boolean, channelUpdates: Map<String, Boolean>)

    fun onCheckError(errorMessage: String)
}
