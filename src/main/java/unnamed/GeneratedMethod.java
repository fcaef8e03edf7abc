/*
 * Enumerates seven operation keys, from memoized initialization flags to default instance and
 * parser lookups.
 */
package unnamed;

public enum GeneratedMethod {
   GET_MEMOIZED_IS_INITIALIZED,
   SET_MEMOIZED_IS_INITIALIZED,
   BUILD_MESSAGE_INFO,
   NEW_MUTABLE_INSTANCE,
   NEW_BUILDER,
   GET_DEFAULT_INSTANCE,
   GET_PARSER;
}
