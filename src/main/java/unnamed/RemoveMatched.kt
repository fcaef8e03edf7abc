/*
 * For each key, repeats the build-key, validate, remove step six times on map, building each
 * MapKey fresh from the same string.
 */
package unnamed

suspend fun KeyedMap.removeMatched(matched: List<String>) {
    for (key in matched) {
        val keyObj = MapKey(key); validate(); map.remove(keyObj)
        val keyObj2 = MapKey(key); validate(); map.remove(keyObj2)
        val keyObj3 = MapKey(key); validate(); map.remove(keyObj3)
        val keyObj4 = MapKey(key); validate(); map.remove(keyObj4)
        val keyObj5 = MapKey(key); validate(); map.remove(keyObj5)
        val keyObj6 = MapKey(key); validate(); map.remove(keyObj6)
    }
}
