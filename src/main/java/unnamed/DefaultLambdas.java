/*
 * Creates, when the class loads, one shared field pair from the lambda setter and field getter
 * singletons and the value 17.
 */
package unnamed;

public abstract class DefaultLambdas {
   public static final FieldPair DEFAULT_SPEC;

   static {
      LambdaSetter setter = LambdaSetter.INSTANCE;
      FieldGetter getter = FieldGetter.INSTANCE;
      DEFAULT_SPEC = new FieldPair(setter, getter, 17);
   }
}
