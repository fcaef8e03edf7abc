package unnamed

import kotlinx.coroutines.channels.ReceiveChannel

/** The further (backup) results the other parsers deliver after the first one. */
typealias BackupSource = ReceiveChannel<ParseResult>
