/*
 * Input-stream wrapper that also closes an OkHttp Response when the stream is closed.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public final class ResponseClosingInputStream extends FilterInputStream {
   public final Response response;

   public ResponseClosingInputStream(InputStream stream, Response response) {
      super(stream);
      this.response = response;
   }

   @Override
   public void close() throws IOException {
      Response response = this.response;

      // finally closes the response even when closing the wrapped stream throws, and that
      // IOException still propagates.
      try {
         super.close();
      } finally {
         response.close();
      }

   }
}
