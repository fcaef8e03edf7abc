/*
 * XML event of type 15 that writes an entity declaration as <!ENTITY name "text">.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;

public final class EntityDeclaration extends XmlEvent {
   public final String name;
   public final String replacementText;

   public EntityDeclaration(String name, String replacementText) {
      super(15);
      this.name = name;
      this.replacementText = replacementText;
   }

   @Override
   public final void writeTo(StringWriter writer) throws IOException {
      writer.write("<!ENTITY ");
      writer.write(this.name);
      writer.write(' ');
      writer.write('"');
      // The name and replacement text are written exactly as given, with no escaping.
      writer.write(this.replacementText);
      writer.write("\">");
   }
}
