// Stand-in for the QuickJS Android wrapper's UriUtil (com.whl.quickjs.wrapper).
// Resolves a module name against the importing module's name: "./" and "../" names are joined to the importer's
// folder ("scheme://host/" or a leading "/" is kept) with "." and ".." folded; any other name is returned as is.
package com.whl.quickjs.wrapper

object UriUtil {

    @JvmStatic
    fun resolve(baseModuleName: String?, moduleName: String?): String {
        val name = moduleName.orEmpty()
        if (baseModuleName.isNullOrEmpty() || !(name.startsWith("./") || name.startsWith("../"))) return name
        return normalize(baseModuleName.substring(0, baseModuleName.lastIndexOf('/') + 1) + name)
    }

    private fun normalize(path: String): String {
        val scheme = path.indexOf("://")
        val rootEnd = when {
            scheme >= 0 -> path.indexOf('/', scheme + 3).let { if (it < 0) path.length else it + 1 }
            path.startsWith("/") -> 1
            else -> 0
        }
        val parts = ArrayList<String>()
        for (segment in path.substring(rootEnd).split('/')) {
            when {
                segment == "." -> {}
                segment == ".." && parts.isNotEmpty() && parts.last() != ".." -> parts.removeAt(parts.size - 1)
                segment == ".." && rootEnd > 0 -> {}
                else -> parts.add(segment)
            }
        }
        return path.substring(0, rootEnd) + parts.joinToString("/")
    }
}
