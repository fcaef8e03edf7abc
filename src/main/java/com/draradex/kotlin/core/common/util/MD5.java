/*
 * Computes MD5 digests as lowercase hexadecimal strings, either of a file's bytes or of a string's
 * chars, through one shared stateless INSTANCE. Both methods turn each digest byte into exactly
 * two hex digits, so a full result is 32 characters.
 */
package com.draradex.kotlin.core.common.util;

import com.draradex.kotlin.core.common.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.io.CloseableKt;

public final class MD5 {
   public static final MD5 INSTANCE = new MD5();

   private MD5() {
   }

   /**
    * Streams the file into the digest in 4096-byte chunks. If the algorithm is unavailable or
    * reading fails, the error is logged and the empty string is returned, because nothing is
    * appended until every byte has been read.
    */
   public final String getFileMd5(File file) {
      StringBuilder sb = new StringBuilder();

      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         byte[] buffer = new byte[4096];
         FileInputStream stream = new FileInputStream(file);

         try {
            int length;
            while ((length = stream.read(buffer)) != -1) {
               digest.update(buffer, 0, length);
            }
         } catch (Throwable e) {
            // Closes the stream, keeping any close failure as suppressed, before rethrowing.
            CloseableKt.closeFinally(stream, e);
            throw e;
         }

         stream.close();

         byte[] bytes = digest.digest();
         for (byte b : bytes) {
            // Masking lifts the signed byte into 0..255, and values below 16 get a leading zero;
            // for example 0x0A becomes "0a" rather than "a", and -1 becomes "ff".
            int hex = b & 0xff;
            if (hex < 16) {
               sb.append('0');
            }

            sb.append(Integer.toHexString(hex));
         }
      } catch (NoSuchAlgorithmException e) {
         LOG.e(e);
      } catch (IOException e) {
         LOG.e(e);
      }

      return sb.toString();
   }

   public final String string2MD5(String string) {
      // Null and empty input return null rather than a digest, and so does a missing MD5
      // algorithm.
      if (string == null || string.length() == 0) {
         return null;
      }

      try {
         // Each char is truncated to its low byte before hashing.
         char[] chars = string.toCharArray();
         byte[] bytes = new byte[chars.length];
         for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
         }

         byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
         StringBuilder sb = new StringBuilder();
         for (byte b : digest) {
            int hex = b & 0xff;
            if (hex < 16) {
               sb.append('0');
            }

            sb.append(Integer.toHexString(hex));
         }

         return sb.toString();
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }
}
