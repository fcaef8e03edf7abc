/*
 * Reads primitive values from a wrapped stream in a byte order chosen at run time, counting
 * consumed bytes in mPosition. readShort, readUnsignedShort, readInt and readLong assemble bytes
 * themselves according to mByteOrder, which callers may switch between reads; readFloat and
 * readDouble build on them. readChar, readBoolean, readUnsignedByte, readFully and readUTF hand
 * off to DataInputStream. mark, reset and skipBytes throw, and readLine returns nothing, so
 * forward movement goes through skipFully.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ByteOrderedDataInputStream extends InputStream implements DataInput {
    /**
     * Scratch space for skipFully, created on first need and then reused.
     */
    public byte[] mSkipBuffer;
    public final DataInputStream mStream;
    /**
     * Read by readShort, readUnsignedShort, readInt and readLong; a null value makes them throw
     * IOException after the bytes are taken.
     */
    public ByteOrder mByteOrder = ByteOrder.BIG_ENDIAN;
    /**
     * Total byte count when known, otherwise -1; set from a byte array's length or copied from a
     * wrapped instance of this class.
     */
    public int mLength;
    /**
     * Bytes consumed since construction; each method that reads or skips bytes adds to it.
     */
    public int mPosition;

    // The second argument is not used.
    public ByteOrderedDataInputStream(InputStream inputStream, int mode) {
        this.mPosition = 0;
        this.mLength = -1;
        this.mStream = new DataInputStream(inputStream);
        this.mStream.mark(0);
        this.mPosition = 0;
        // When wrapping another instance its known length carries over, but this wrapper's
        // position still starts at 0.
        if (inputStream instanceof ByteOrderedDataInputStream) {
            this.mLength = ((ByteOrderedDataInputStream) inputStream).mLength;
        }
    }

    public ByteOrderedDataInputStream(InputStream inputStream) {
        this(inputStream, 0);
    }

    public ByteOrderedDataInputStream(byte[] bv) {
        this(new ByteArrayInputStream(bv), 0);
        // Replaces the -1 left by the delegated constructor, since an array's size is known.
        this.mLength = bv.length;
    }

    @Override
    public final int available() throws IOException {
        return this.mStream.available();
    }

    @Override
    public final void mark(int i) {
        throw new UnsupportedOperationException("Mark is currently unsupported");
    }

    @Override
    public final int read() throws IOException {
        this.mPosition++;
        return this.mStream.read();
    }

    @Override
    public final int read(byte[] b, int offset, int length) throws IOException {
        int bytesRead = this.mStream.read(b, offset, length);
        // At end of stream read returns -1; clamping to 0 keeps the position from moving
        // backwards.
        this.mPosition += Math.max(bytesRead, 0);
        return bytesRead;
    }

    @Override
    public final boolean readBoolean() throws IOException {
        this.mPosition++;
        return this.mStream.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        this.mPosition++;
        // Reading the raw int lets -1 at end of stream become EOFException instead of being cast
        // to the byte value -1.
        int next = this.mStream.read();
        if (next < 0) {
            throw new EOFException();
        }
        return (byte) next;
    }

    @Override
    public final char readChar() throws IOException {
        this.mPosition += 2;
        // DataInputStream reads chars big-endian regardless of mByteOrder.
        return this.mStream.readChar();
    }

    @Override
    public final double readDouble() throws IOException {
        // Goes through readLong, so it follows mByteOrder and the position count.
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final void readFully(byte[] b) throws IOException {
        // readFully either fills the whole array or throws, so the full length is counted up
        // front.
        this.mPosition += b.length;
        this.mStream.readFully(b);
    }

    @Override
    public final int readInt() throws IOException {
        this.mPosition += 4;
        int one = this.mStream.read();
        int two = this.mStream.read();
        int three = this.mStream.read();
        int four = this.mStream.read();
        // read returns -1 at end of stream, which sets the sign bit, so the OR of all four is
        // negative if any byte is missing. Example: bytes 01 02 03 04 give 0x01020304 big-endian
        // and 0x04030201 little-endian.
        if ((one | two | three | four) >= 0) {
            ByteOrder byteOrder = this.mByteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return (four << 24) + (three << 16) + (two << 8) + one;
            } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (one << 24) + (two << 16) + (three << 8) + four;
            } else {
                throw new IOException("Invalid byte order: " + this.mByteOrder);
            }
        } else {
            throw new EOFException();
        }
    }

    @Override
    public final String readLine() {
        // Logs under the ExifInterface tag and returns null; no bytes are consumed and mPosition
        // is unchanged.
        Log.d("ExifInterface", "Currently unsupported");
        return null;
    }

    @Override
    public final long readLong() throws IOException {
        this.mPosition += 8;
        int i1 = this.mStream.read();
        int i2 = this.mStream.read();
        int i3 = this.mStream.read();
        int i4 = this.mStream.read();
        int i5 = this.mStream.read();
        int i6 = this.mStream.read();
        int i7 = this.mStream.read();
        int i8 = this.mStream.read();
        if ((i1 | i2 | i3 | i4 | i5 | i6 | i7 | i8) >= 0) {
            ByteOrder byteOrder = this.mByteOrder;

            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                // Each byte is widened to long before shifting, because an int shift uses only the
                // low five bits of its distance, turning a shift of 56 into 24.
                return (((long) i8) << 56) + (((long) i7) << 48) + (((long) i6) << 40) + (((long) i5) << 32) + (((long) i4) << 24) + (((long) i3) << 16) + (((long) i2) << 8) + ((long) i1);
            } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (((long) i1) << 56) + (((long) i2) << 48) + (((long) i3) << 40) + (((long) i4) << 32) + (((long) i5) << 24) + (((long) i6) << 16) + (((long) i7) << 8) + ((long) i8);
            } else {
                throw new IOException("Invalid byte order: " + this.mByteOrder);
            }
        } else {
            throw new EOFException();
        }
    }

    @Override
    public final short readShort() throws IOException {
        this.mPosition += 2;
        int one = this.mStream.read();
        int two = this.mStream.read();
        if ((one | two) >= 0) {
            ByteOrder byteOrder = this.mByteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                // Example: bytes FF FE read big-endian make 0xFFFE, which the cast turns into -2,
                // while readUnsignedShort returns 65534 for the same bytes.
                return (short) ((two << 8) + one);
            } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (short) ((one << 8) + two);
            } else {
                throw new IOException("Invalid byte order: " + this.mByteOrder);
            }
        } else {
            throw new EOFException();
        }
    }

    @Override
    public final String readUTF() throws IOException {
        // DataInputStream.readUTF first consumes a two-byte length, counted here; the body's byte
        // count is then recomputed from the decoded string.
        this.mPosition += 2;
        String value = this.mStream.readUTF();
        this.mPosition += modifiedUtfLength(value);
        return value;
    }

    /**
     * Counts bytes of the modified UTF-8 encoding: 1 for U+0001 to U+007F, 2 for U+0000 and up to
     * U+07FF, 3 otherwise, with each surrogate half counted on its own. Example: "aé€" gives 1 + 2
     * + 3 = 6, so readUTF adds 8 in total.
     */
    private static int modifiedUtfLength(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 0x0001 && c <= 0x007F) {
                length++;
            } else if (c <= 0x07FF) {
                length += 2;
            } else {
                length += 3;
            }
        }
        return length;
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        this.mPosition++;
        return this.mStream.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        this.mPosition += 2;
        int one = this.mStream.read();
        int two = this.mStream.read();
        if ((one | two) >= 0) {
            ByteOrder byteOrder = this.mByteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return (two << 8) + one;
            } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (one << 8) + two;
            } else {
                throw new IOException("Invalid byte order: " + this.mByteOrder);
            }
        } else {
            throw new EOFException();
        }
    }

    @Override
    public final void reset() {
        throw new UnsupportedOperationException("Reset is currently unsupported");
    }

    @Override
    public final int skipBytes(int n) {
        throw new UnsupportedOperationException("skipBytes is currently unsupported");
    }

    @Override
    public final void readFully(byte[] b, int offset, int length) throws IOException {
        this.mPosition += length;
        this.mStream.readFully(b, offset, length);
    }

    /**
     * Advances exactly count bytes or throws EOFException. skip may return 0 before the end of the
     * stream, so that case falls back to reading up to 8192 bytes into mSkipBuffer, where -1 does
     * mean end of stream. Example: count 20000 with skip returning 0 every time takes reads of
     * 8192, 8192 and 3616. mPosition is updated once after the loop, and a count of 0 or less
     * skips nothing.
     */
    public final void skipFully(int count) throws IOException {
        int totalSkipped = 0;
        while (totalSkipped < count) {
            int amount = count - totalSkipped;
            int skipped = (int) this.mStream.skip((long) amount);
            if (skipped <= 0) {
                if (this.mSkipBuffer == null) {
                    this.mSkipBuffer = new byte[8192];
                }
                int bytesToSkip = Math.min(8192, amount);
                skipped = this.mStream.read(this.mSkipBuffer, 0, bytesToSkip);
                if (skipped == -1) {
                    throw new EOFException("Reached EOF while skipping " + count + " bytes.");
                }
            }
            totalSkipped += skipped;
        }
        this.mPosition += totalSkipped;
    }
}
