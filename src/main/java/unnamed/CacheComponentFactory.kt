/*
 * Builds one of three objects, chosen by category when the factory is invoked. Category 0 gives a
 * memory cache sized from the device's per-app memory class. Category 1 gives a disk cache in an
 * image_cache folder under the app cache directory. Any other category is handed to
 * MediaSettingDialog.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import com.draradex.kotlin.feature.setting.ui.dialog.MediaSettingDialog
import okio.FileSystem
import okio.Path.Companion.toPath

/** 按类别创建内存缓存、磁盘缓存或媒体设置对象 */
class CacheComponentFactory(val context: Context, val category: Int) : Function0<Any?> {
   override fun invoke(): Any? {
      when (category) {
         0 -> {
            val defaultSettings: CacheSettings = CacheSettings(5, false)
            var memoryClassBytes: Int = 256
            try {
               val activityManager: ActivityManager = context.getSystemService(ActivityManager::class.java)!!
               // When this application flag bit is set, the large memory class is read instead of
               // the normal one; if either call throws, the default of 256 is kept.
               if ((context.getApplicationInfo().flags and 1048576) != 0) {
                  memoryClassBytes = activityManager.getLargeMemoryClass()
               } else {
                  memoryClassBytes = activityManager.getMemoryClass()
               }
            } catch (e: Exception) {
            }
            // The memory class is in megabytes, and 30% of it becomes the byte limit; for example,
            // 256 gives 0.3 × 268435456 = 80530636 bytes.
            return MemoryCacheImpl(
               strongCache = MemorySizeCache((0.3 * (memoryClassBytes.toLong() * 1024L * 1024L)).toLong(), defaultSettings),
               settings = defaultSettings
            )
         }
         1 -> {
            val directory = context.getApplicationContext().getCacheDir().resolve("image_cache").absolutePath.toPath()
            // The limit is 512 × 1024 × 1024 = 536870912 bytes.
            return DiskCache(
               maxSizeBytes = 1024L * 1024L * 512L,
               directory = checkNotNull(directory) { "directory == null" },
               fileSystem = FileSystem.SYSTEM, // 配置存储为SYSTEM
               cleanupDispatcher = IoDispatcher
            )
         }
         else -> {
            return MediaSettingDialog.selectCategory(context)
         }
      }
   }
}
