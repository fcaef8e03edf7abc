/*
 * Message-info provider whose behavior depends on kind. For kind 0, b reports whether a class is a
 * GeneratedLiteMessage subtype, and a asks that type's default instance to build its message info.
 * Every other kind supports no type, and a throws for it.
 */
package unnamed;

public final class f01 implements MessageInfoProvider {
   /**
    * A shared instance with kind 0, the only kind that handles message types.
    */
   public static final f01 MESSAGE_INFO_FACTORY = new f01(0);

   @Override
   public final MessageLayoutInfo a(Class type) {
      int kind = this.kind;
      MessageLayoutInfo info = null;
      switch (kind) {
      case 0:
         if (GeneratedLiteMessage.class.isAssignableFrom(type)) {
            try {
               info = (MessageLayoutInfo) GeneratedLiteMessage.defaultInstanceFor(type.asSubclass(GeneratedLiteMessage.class)).invokeMethod(GeneratedMethod.BUILD_MESSAGE_INFO);
            } catch (Exception e) {
               BindingErrorReporter.report("Unable to get message info for " + type.getName(), e);
            }

            return info;
         }

         // Non-message types go to fail. The following return null runs only if fail returns
         // normally.
         BindingExceptionThrower.fail("Unsupported message type: " + type.getName());
         return null;
      default:
         throw new IllegalStateException("This should never be called.");
      }
   }

   @Override
   public final boolean b(Class type) {
      boolean supported;
      switch (this.kind) {
      case 0:
         supported = GeneratedLiteMessage.class.isAssignableFrom(type);
         break;
      default:
         supported = false;
      }

      return supported;
   }

   public f01(int kind) {
      this.kind = kind;
   }

   public final int kind;
}
