/*
 * Parses the URL with the repository and sends the result into the channel only when it is
 * non-null.
 */
package unnamed

import com.draradex.kotlin.core.common.bean.ParseBean
import kotlinx.coroutines.channels.Channel

internal suspend fun ParseUrlChannelCoroutine(
    self: ParseRepository,
    parse: ParseBean,
    url: String,
    channel: Channel<ParseResult>
) {

    self.parseUrl(
        parse = parse,
        url = url
    )?.let {
        channel.send(it)
    }
}
