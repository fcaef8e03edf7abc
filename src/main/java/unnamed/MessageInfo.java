/*
 * Holds a message's schema, encoded info string and object table, and decodes the number at the
 * start of that string into flags at construction. getKind then maps two of the flag bits to a
 * kind.
 */
package unnamed;

public final class MessageInfo {
    public final MessageType schema;
    public final String encodedInfo;
    public final Object[] objects;
    public final int flags;

    public MessageInfo(MessageType schema, String encodedInfo, Object[] objects) {
        this.schema = schema;
        this.encodedInfo = encodedInfo;
        this.objects = objects;
        char first = encodedInfo.charAt(0);
        // A first char below 0xD800 is the whole value, so 'A' gives flags 65.
        if (first < '\ud800') {
            this.flags = first;
            return;
        }
        // Values above the surrogate range are spread over several chars, 13 bits each.
        int value = first & 8191;
        int index = 1;
        int shift = 13;
        char next;
        while (true) {
            int nextIndex = index + 1;
            next = encodedInfo.charAt(index);
            if (next < '\ud800') {
                break;
            }
            // Each further char at or above 0xD800 adds its low 13 bits at the next shift, and the
            // first smaller char ends the value. For example, chars 0xE001 then 0x0002 give 1 | 2
            // << 13 = 16385.
            value |= (next & 8191) << shift;
            shift += 13;
            index = nextIndex;
        }
        this.flags = value | next << shift;
    }

    public final int getKind() {
        int flags = this.flags;
        // Bit 1 wins over bit 4: flags 5 gives kind 1, flags 4 gives kind 3, and flags 0 gives
        // kind 2.
        if ((flags & 1) != 0) {
            return 1;
        }
        if ((flags & 4) == 4) {
            return 3;
        }
        return 2;
    }
}
