package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;

/**
 * Makes QR code bitmaps (the addresses of the local server that a phone scans). The text is
 * encoded as UTF-8 bytes in byte mode at error correction level M, in the smallest version (1 to
 * 40) that holds it, with the mask of lowest penalty (ISO/IEC 18004).
 */
public final class QRCodeGen {
    /** Light modules kept around the symbol, as the standard asks. */
    private static final int QUIET_ZONE = 4;

    // Level M, indexed by version (index 0 unused).
    private static final int[] ECC_CODEWORDS_PER_BLOCK = {
            -1, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26,
            26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};
    private static final int[] NUM_ERROR_CORRECTION_BLOCKS = {
            -1, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16,
            17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49};
    /** The two format bits of level M. */
    private static final int FORMAT_BITS_M = 0;

    private QRCodeGen() {
    }

    /**
     * A width x height bitmap with the QR code of text, as large as fits, centred on white. Null
     * when the text is too long for any version.
     */
    public static Bitmap generateBitmap(int width, int height, String text) {
        boolean[][] modules = encode(text == null ? "" : text);
        if (modules == null || width <= 0 || height <= 0) {
            return null;
        }
        int size = modules.length;
        int total = size + 2 * QUIET_ZONE;
        int scale = Math.max(1, Math.min(width, height) / total);
        int left = (width - size * scale) / 2;
        int top = (height - size * scale) / 2;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, Color.WHITE);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (!modules[y][x]) {
                    continue;
                }
                for (int dy = 0; dy < scale; dy++) {
                    int py = top + y * scale + dy;
                    if (py < 0 || py >= height) {
                        continue;
                    }
                    for (int dx = 0; dx < scale; dx++) {
                        int px = left + x * scale + dx;
                        if (px >= 0 && px < width) {
                            pixels[py * width + px] = Color.BLACK;
                        }
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The symbol's modules, [row][column], true for dark; null when the text does not fit in
     * version 40.
     */
    static boolean[][] encode(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int version = 1;
        int dataCapacityBits;
        while (true) {
            dataCapacityBits = numDataCodewords(version) * 8;
            int countBits = version <= 9 ? 8 : 16;
            if (4 + countBits + data.length * 8 <= dataCapacityBits && data.length < (1 << countBits)) {
                break;
            }
            if (version == 40) {
                return null;
            }
            version++;
        }
        BitBuffer bits = new BitBuffer(dataCapacityBits);
        bits.append(0x4, 4); // byte mode
        bits.append(data.length, version <= 9 ? 8 : 16);
        for (byte b : data) {
            bits.append(b & 0xFF, 8);
        }
        // Terminator of up to four zeros, then zeros to a whole byte, then the pad bytes.
        bits.append(0, Math.min(4, dataCapacityBits - bits.length));
        bits.append(0, (8 - bits.length % 8) % 8);
        for (int pad = 0xEC; bits.length < dataCapacityBits; pad ^= 0xEC ^ 0x11) {
            bits.append(pad, 8);
        }
        byte[] dataCodewords = new byte[bits.length / 8];
        for (int i = 0; i < bits.length; i++) {
            if (bits.get(i)) {
                dataCodewords[i >>> 3] |= (byte) (1 << (7 - (i & 7)));
            }
        }
        Symbol symbol = new Symbol(version);
        symbol.drawCodewords(addEccAndInterleave(version, dataCodewords));
        int bestMask = 0;
        int bestPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            symbol.applyMask(mask);
            symbol.drawFormatBits(mask);
            int penalty = symbol.penalty();
            if (penalty < bestPenalty) {
                bestPenalty = penalty;
                bestMask = mask;
            }
            symbol.applyMask(mask); // XOR again undoes it
        }
        symbol.applyMask(bestMask);
        symbol.drawFormatBits(bestMask);
        return symbol.modules;
    }

    /** Data and error correction codewords that fit in a version once function patterns are drawn. */
    private static int numRawDataModules(int version) {
        int result = (16 * version + 128) * version + 64;
        if (version >= 2) {
            int numAlign = version / 7 + 2;
            result -= (25 * numAlign - 10) * numAlign - 55;
            if (version >= 7) {
                result -= 36;
            }
        }
        return result;
    }

    private static int numDataCodewords(int version) {
        return numRawDataModules(version) / 8
                - ECC_CODEWORDS_PER_BLOCK[version] * NUM_ERROR_CORRECTION_BLOCKS[version];
    }

    /** Splits the data into blocks, appends each block's Reed-Solomon codewords and interleaves. */
    private static byte[] addEccAndInterleave(int version, byte[] data) {
        int numBlocks = NUM_ERROR_CORRECTION_BLOCKS[version];
        int blockEccLen = ECC_CODEWORDS_PER_BLOCK[version];
        int rawCodewords = numRawDataModules(version) / 8;
        int numShortBlocks = numBlocks - rawCodewords % numBlocks;
        int shortBlockLen = rawCodewords / numBlocks;
        byte[] divisor = reedSolomonDivisor(blockEccLen);
        byte[][] blocks = new byte[numBlocks][];
        for (int i = 0, k = 0; i < numBlocks; i++) {
            int datLen = shortBlockLen - blockEccLen + (i < numShortBlocks ? 0 : 1);
            byte[] block = new byte[shortBlockLen + 1];
            System.arraycopy(data, k, block, 0, datLen);
            k += datLen;
            byte[] ecc = reedSolomonRemainder(data, k - datLen, datLen, divisor);
            // Short blocks leave one unused slot before their ECC, so all blocks line up.
            System.arraycopy(ecc, 0, block, shortBlockLen + 1 - blockEccLen, blockEccLen);
            blocks[i] = block;
        }
        byte[] result = new byte[rawCodewords];
        int n = 0;
        for (int i = 0; i < blocks[0].length; i++) {
            for (int j = 0; j < blocks.length; j++) {
                if (i != shortBlockLen - blockEccLen || j >= numShortBlocks) {
                    result[n++] = blocks[j][i];
                }
            }
        }
        return result;
    }

    /** The generator polynomial of the given degree, leading coefficient (1) left out. */
    private static byte[] reedSolomonDivisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < result.length; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < result.length) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 0x02);
        }
        return result;
    }

    private static byte[] reedSolomonRemainder(byte[] data, int offset, int length, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (int i = 0; i < length; i++) {
            int factor = (data[offset + i] ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int j = 0; j < result.length; j++) {
                result[j] ^= (byte) multiply(divisor[j] & 0xFF, factor);
            }
        }
        return result;
    }

    /** Product in GF(2^8) modulo x^8 + x^4 + x^3 + x^2 + 1. */
    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static final class BitBuffer {
        final boolean[] bits;
        int length;

        BitBuffer(int capacity) {
            bits = new boolean[capacity];
        }

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                bits[length++] = ((value >>> i) & 1) != 0;
            }
        }

        boolean get(int index) {
            return bits[index];
        }
    }

    /** The module grid of one version, with its function patterns. */
    private static final class Symbol {
        final int version;
        final int size;
        final boolean[][] modules;
        final boolean[][] isFunction;

        Symbol(int version) {
            this.version = version;
            this.size = version * 4 + 17;
            this.modules = new boolean[size][size];
            this.isFunction = new boolean[size][size];
            drawFunctionPatterns();
        }

        private void set(int x, int y, boolean dark) {
            modules[y][x] = dark;
            isFunction[y][x] = true;
        }

        private void drawFunctionPatterns() {
            for (int i = 0; i < size; i++) {
                set(6, i, i % 2 == 0);
                set(i, 6, i % 2 == 0);
            }
            drawFinder(3, 3);
            drawFinder(size - 4, 3);
            drawFinder(3, size - 4);
            int[] positions = alignmentPositions();
            int last = positions.length - 1;
            for (int i = 0; i < positions.length; i++) {
                for (int j = 0; j < positions.length; j++) {
                    boolean nearFinder = (i == 0 && j == 0) || (i == 0 && j == last) || (i == last && j == 0);
                    if (!nearFinder) {
                        drawAlignment(positions[i], positions[j]);
                    }
                }
            }
            // Reserves the format areas (written for real once the mask is chosen).
            drawFormatBits(0);
            drawVersion();
        }

        private int[] alignmentPositions() {
            if (version == 1) {
                return new int[0];
            }
            int numAlign = version / 7 + 2;
            int step = version == 32 ? 26 : (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2;
            int[] result = new int[numAlign];
            result[0] = 6;
            for (int i = numAlign - 1, pos = size - 7; i >= 1; i--, pos -= step) {
                result[i] = pos;
            }
            return result;
        }

        private void drawFinder(int x, int y) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    int xx = x + dx;
                    int yy = y + dy;
                    if (xx >= 0 && xx < size && yy >= 0 && yy < size) {
                        set(xx, yy, dist != 2 && dist != 4);
                    }
                }
            }
        }

        private void drawAlignment(int x, int y) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    set(x + dx, y + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }

        void drawFormatBits(int mask) {
            int data = FORMAT_BITS_M << 3 | mask;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;
            for (int i = 0; i <= 5; i++) {
                set(8, i, bit(bits, i));
            }
            set(8, 7, bit(bits, 6));
            set(8, 8, bit(bits, 7));
            set(7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                set(14 - i, 8, bit(bits, i));
            }
            for (int i = 0; i < 8; i++) {
                set(size - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                set(8, size - 15 + i, bit(bits, i));
            }
            set(8, size - 8, true); // the dark module
        }

        private void drawVersion() {
            if (version < 7) {
                return;
            }
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean dark = bit(bits, i);
                int a = size - 11 + i % 3;
                int b = i / 3;
                set(a, b, dark);
                set(b, a, dark);
            }
        }

        /** Places the codewords in the zigzag order, two columns at a time from the right. */
        void drawCodewords(byte[] data) {
            int i = 0;
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                for (int vert = 0; vert < size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        boolean upward = ((right + 1) & 2) == 0;
                        int y = upward ? size - 1 - vert : vert;
                        if (!isFunction[y][x] && i < data.length * 8) {
                            modules[y][x] = bit(data[i >>> 3], 7 - (i & 7));
                            i++;
                        }
                    }
                }
            }
        }

        void applyMask(int mask) {
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean invert;
                    switch (mask) {
                        case 0: invert = (x + y) % 2 == 0; break;
                        case 1: invert = y % 2 == 0; break;
                        case 2: invert = x % 3 == 0; break;
                        case 3: invert = (x + y) % 3 == 0; break;
                        case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                        case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                        case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                        default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                    }
                    if (invert && !isFunction[y][x]) {
                        modules[y][x] = !modules[y][x];
                    }
                }
            }
        }

        /** The standard's four penalty rules; the mask with the lowest score is used. */
        int penalty() {
            int result = 0;
            // Rule 1: runs of five or more modules of one colour in a row or column.
            for (int y = 0; y < size; y++) {
                result += runPenalty(true, y);
            }
            for (int x = 0; x < size; x++) {
                result += runPenalty(false, x);
            }
            // Rule 2: 2x2 blocks of one colour.
            for (int y = 0; y < size - 1; y++) {
                for (int x = 0; x < size - 1; x++) {
                    boolean c = modules[y][x];
                    if (c == modules[y][x + 1] && c == modules[y + 1][x] && c == modules[y + 1][x + 1]) {
                        result += 3;
                    }
                }
            }
            // Rule 3: finder-like 1:1:3:1:1 patterns with four light modules on one side.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x + 11 <= size; x++) {
                    if (finderLike(true, y, x)) {
                        result += 40;
                    }
                }
            }
            for (int x = 0; x < size; x++) {
                for (int y = 0; y + 11 <= size; y++) {
                    if (finderLike(false, x, y)) {
                        result += 40;
                    }
                }
            }
            // Rule 4: 10 points for every 5% the dark share is away from one half.
            int dark = 0;
            for (boolean[] row : modules) {
                for (boolean module : row) {
                    if (module) {
                        dark++;
                    }
                }
            }
            int total = size * size;
            int k = (Math.abs(dark * 20 - total * 10) + total - 1) / total - 1;
            result += Math.max(0, k) * 10;
            return result;
        }

        private boolean at(boolean horizontal, int line, int index) {
            return horizontal ? modules[line][index] : modules[index][line];
        }

        private int runPenalty(boolean horizontal, int line) {
            int result = 0;
            int run = 1;
            for (int i = 1; i < size; i++) {
                if (at(horizontal, line, i) == at(horizontal, line, i - 1)) {
                    run++;
                } else {
                    if (run >= 5) {
                        result += run - 2;
                    }
                    run = 1;
                }
            }
            if (run >= 5) {
                result += run - 2;
            }
            return result;
        }

        private static final boolean[] FINDER_LIGHT_AFTER = {true, false, true, true, true, false, true, false, false, false, false};
        private static final boolean[] FINDER_LIGHT_BEFORE = {false, false, false, false, true, false, true, true, true, false, true};

        private boolean finderLike(boolean horizontal, int line, int start) {
            boolean after = true;
            boolean before = true;
            for (int i = 0; i < 11; i++) {
                boolean module = at(horizontal, line, start + i);
                if (module != FINDER_LIGHT_AFTER[i]) {
                    after = false;
                }
                if (module != FINDER_LIGHT_BEFORE[i]) {
                    before = false;
                }
            }
            return after || before;
        }

        private static boolean bit(int value, int index) {
            return ((value >>> index) & 1) != 0;
        }
    }
}
