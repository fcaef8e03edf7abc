/*
 * Reads a whole InputStream into one byte array by filling a queue of growing chunks and then
 * joining them. readAllBytes keeps the queue and the running total, and joinChunks copies only the
 * first totalLength bytes, so a partly filled last chunk is trimmed. Output is capped at
 * 2147483639 bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class InputStreamBytes {
   static {
      new ho();
   }

   /**
    * Returns the first chunk itself when its length is exactly totalLength; otherwise it copies
    * that chunk to the new size and fills the rest from later chunks. E.g. chunks of 128 and 512
    * with a total of 300 copy 128 bytes, then 172.
    */
   public static byte[] joinChunks(ArrayDeque chunks, int totalLength) {
      if (chunks.isEmpty()) {
         return new byte[0];
      } else {
         byte[] result = (byte[])chunks.remove();
         if (result.length == totalLength) {
            return result;
         } else {
            int bytesNeeded = totalLength - result.length;
            byte[] resultArr = Arrays.copyOf(result, totalLength);

            while (bytesNeeded > 0) {
               byte[] nextArr = (byte[])chunks.remove();
               int bytesToCopy = Math.min(bytesNeeded, nextArr.length);
               System.arraycopy(nextArr, 0, resultArr, totalLength - bytesNeeded, bytesToCopy);
               bytesNeeded -= bytesToCopy;
            }

            return resultArr;
         }
      }
   }

   public static byte[] readAllBytes(InputStream stream) throws IOException {
      stream.getClass();
      ArrayDeque chunks = new ArrayDeque(20);
      // Integer.highestOneBit(0) is 0, so the first chunk is 128 bytes.
      int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
      int totalBytesRead = 0;

      while (totalBytesRead < 2147483639) {
         int buffSize = Math.min(chunkSize, 2147483639 - totalBytesRead);
         byte[] buffer = new byte[buffSize];
         chunks.add(buffer);

         int bytesReadInBuffer = 0;
         while (bytesReadInBuffer < buffSize) {
            int bytesRead = stream.read(buffer, bytesReadInBuffer, buffSize - bytesReadInBuffer);
            if (bytesRead == -1) {
               return joinChunks(chunks, totalBytesRead);
            }

            bytesReadInBuffer += bytesRead;
            totalBytesRead += bytesRead;
         }

         // grow the next chunk, faster while chunks are still small
         chunkSize = xx1.c0((long)chunkSize * (chunkSize < 4096 ? 4 : 2));
      }

      // At the cap, one extra read checks for leftover data, and any further byte throws
      // OutOfMemoryError.
      if (stream.read() != -1) {
         throw new OutOfMemoryError("input is too large to fit in a byte array");
      }
      return joinChunks(chunks, 2147483639);
   }
}
