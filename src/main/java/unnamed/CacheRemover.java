package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class CacheRemover extends LambdaBase implements Function0 {
   final File file;

   public CacheRemover(File file) {
      super(0);
      this.file = file;
   }

   // drops the file's entry from the shared map while holding its lock
   @Override
   public final Object invoke() {
      Object lock = jr0.d;
      File target = this.file;
      synchronized (lock) {
         // Entries are keyed by absolute path. The removal matches only entries stored under the
         // same absolute path.
         jr0.c.remove(target.getAbsolutePath());
      }
      return qj3.a;
   }
}
