package com.github.ralmelia.crawler;

/**
 * The spider of a site that could not be loaded (empty or unreachable api, a script that failed,
 * or a jar that this runtime cannot load). Every call answers empty, so the site shows no data
 * instead of failing.
 */
public class SpiderNull extends Spider {
}
