/*
 * Walks the table's metadata words, each holding eight one-byte slot control bytes, and yields
 * every occupied slot's element. cursor.index is set to that slot just before each yield.
 */
package unnamed

class SlotScanContinuation(
    private val owner: SlotElements,
    private val cursor: SlotIterator
) : suspend (ItemScope) -> Unit {
    override suspend fun invoke(cont: ItemScope) {
        val metadata = this.owner.table.metadata
        // Example: three metadata words give last = 1, while fewer than two words mean nothing is
        // scanned.
        val last = metadata.size - 2
        if (last < 0) {
            return
        }
        var i = 0
        while (true) {
            var marker = metadata[i]
            // Skip groups in which no slot is occupied
            if ((marker.inv() shl 7) and marker and -9187201950435737472L != -9187201950435737472L) {
                // For i < last, i - last is negative, inv() is non-negative and ushr 31 gives 0,
                // so 8 slots. For i == last it gives 1, so 7 slots.
                val slotsCount = 8 - ((i - last).inv() ushr 31)
                var index = 0
                while (index < slotsCount) {
                    // A control byte below 0x80 marks an occupied slot
                    if ((255L and marker) < 128L) {
                        val actualIndex = (i shl 3) + index
                        this.cursor.index = actualIndex
                        cont.yieldItem(this.owner.table.slots[actualIndex])
                    }
                    marker = marker shr 8
                    index++
                }
                // Only the final group scans 7 slots, so the walk stops there.
                if (slotsCount != 8) {
                    return
                }
            }
            if (i == last) {
                return
            }
            i++
        }
    }
}
