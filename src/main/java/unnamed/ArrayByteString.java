/*
 * Byte string backed by a byte array read from getOffset(), which is 0 here but can be overridden
 * by subclasses. Equality compares sizes first, then cached hashes, then the bytes themselves.
 */
package unnamed;

public class ArrayByteString extends ByteStringBase {
    private static final long serialVersionUID = 1;
    protected final byte[] bytes;

    /**
     * obj.getClass() throws NullPointerException for a null array before it is stored.
     */
    public ArrayByteString(byte[] obj) {
        obj.getClass();
        this.bytes = obj;
    }

    /**
     * Copies the first i bytes from index 0 of the array into bArr at index 0, ignoring
     * getOffset(); it throws IndexOutOfBoundsException if either array is shorter than i.
     */
    @Override
    public void copyTo(int i, byte[] bArr) {
        System.arraycopy(this.bytes, 0, bArr, 0, i);
    }

    /**
     * Equal sizes of zero are equal at once. Two ArrayByteStrings whose hashes differ are unequal,
     * but this shortcut is skipped when either hash is 0. The loop then walks both arrays from
     * their own offsets for size() bytes: sizes of 3 at offsets 0 and 2 compare this[0..2] with
     * other[2..4]. Any other ByteStringInterface decides through its own equals, called with this.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof ByteStringInterface) {
                if (size() != ((ByteStringInterface) obj).size()) {
                    return false;
                }
                if (size() == 0) {
                    return true;
                }
                if (obj instanceof ArrayByteString) {
                    ArrayByteString arrayByteString = (ArrayByteString) obj;
                    int hash = hash();
                    int iHash = arrayByteString.hash();
                    if (hash != 0 && iHash != 0 && hash != iHash) {
                        return false;
                    }
                    int iSize = size();
                    if (iSize > arrayByteString.size()) {
                        throw new IllegalArgumentException("Length too large: " + iSize + size());
                    }
                    if (iSize > arrayByteString.size()) {
                        throw new IllegalArgumentException(ExceptionFactory2.startMessage(iSize, "Ran off end of other: 0, ", ", ").append(arrayByteString.size()).toString());
                    }
                    byte[] bArr = this.bytes;
                    byte[] bArr2 = arrayByteString.bytes;
                    int offset = getOffset() + iSize;
                    int offset2 = getOffset();
                    int offset3 = arrayByteString.getOffset();
                    while (offset2 < offset) {
                        if (bArr[offset2] != bArr2[offset3]) {
                            return false;
                        }
                        offset2++;
                        offset3++;
                    }
                } else {
                    return obj.equals(this);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public byte internalByteAt(int i) {
        return this.bytes[i];
    }

    public int getOffset() {
        return 0;
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public byte byteAt(int i) {
        return this.bytes[i];
    }
}
