/*
 * Serializes a value into the file, replacing its contents, and syncs to disk before closing; it
 * throws once the sink is closed.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

class FileWriteTask(file: File) : BaseFileSink(file) {
    suspend fun writeContent(content: Any?) {
        if (closed.get()) error("This scope has already been closed.")

        FileOutputStream(file).use { stream ->
            ValueSerializer.writeTo(content, NonClosingOutputStream(stream))

            stream.fd.sync()
        }
    }
}
