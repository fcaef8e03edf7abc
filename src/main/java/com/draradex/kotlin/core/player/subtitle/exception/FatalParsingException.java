package com.draradex.kotlin.core.player.subtitle.exception;

/**
 * Thrown by a subtitle format when the input cannot be read as that format at all, so the loader
 * can try the next format.
 */
public class FatalParsingException extends Exception {
   private static final long serialVersionUID = 1L;

   public FatalParsingException(String message) {
      super(message);
   }
}
