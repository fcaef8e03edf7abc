/*
 * Forwards the owner flow's values into a producer channel through ChannelCollector.
 */
package unnamed

internal class CollectorLauncher(private val owner: ProducingFlow) {
    suspend fun collect(channel: ProducerChannel) {
        (owner as ForwardingFlow).collectInto(ChannelCollector(channel))
    }
}
