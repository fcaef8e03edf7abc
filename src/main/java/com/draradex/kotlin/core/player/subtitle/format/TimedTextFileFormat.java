/*
 * Two operations each subtitle format provides: parsing a named input stream into a
 * TimedTextObject, and rendering one back.
 */
package com.draradex.kotlin.core.player.subtitle.format;

import com.draradex.kotlin.core.player.subtitle.exception.FatalParsingException;
import com.draradex.kotlin.core.player.subtitle.model.TimedTextObject;

import java.io.IOException;
import java.io.InputStream;

public abstract interface TimedTextFileFormat {
   public abstract TimedTextObject parseFile(String fileName, InputStream inputStream) throws IOException, FatalParsingException;

   /**
    * The result is untyped; FormatVTT returns a String array of lines.
    */
   public abstract Object toFile(TimedTextObject timedTextObject);
}
