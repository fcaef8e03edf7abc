/*
 * Base for XML events identified by an integer type code; the checks match 4 for start element, 2
 * for end element, 1 for characters and 8 for entity reference. Each event acts as its own locator
 * and reports -1 for line and column. toString renders the event through the subclass's writeTo.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;

public abstract class XmlEvent implements XmlEventType, XmlLocator {
   public int type;

   public XmlEvent(int type) {
      this.type = type;
   }

   @Override
   public final boolean isStartElement() {
      return this.type == 4;
   }

   @Override
   public final boolean isEndElement() {
      return this.type == 2;
   }

   @Override
   public final void asStartElement() {
      // Casting to a start or end element throws ClassCastException at this level.
      throw new ClassCastException();
   }

   @Override
   public final boolean isCharacters() {
      return this.type == 1;
   }

   @Override
   public final void asEndElement() {
      throw new ClassCastException();
   }

   @Override
   public final XmlLocator getLocation() {
      return this;
   }

   @Override
   public final boolean isEntityReference() {
      return this.type == 8;
   }

   @Override
   public final int getColumnNumber() {
      return -1;
   }

   @Override
   public final int getLineNumber() {
      return -1;
   }

   @Override
   public final String toString() {
      StringWriter writer = new StringWriter(64);

      // An IOException from writeTo is wrapped and caught here, so a failed write yields "[ERROR:
      // ...]" text instead of an exception.
      try {
         try {
            writeTo(writer);
         } catch (IOException e) {
            throw new XmlStreamException(e);
         }
      } catch (XmlStreamException error) {
         writer.write("[ERROR: ");
         writer.write(error.toString());
         writer.write("]");
      }

      return writer.toString();
   }

   public abstract void writeTo(StringWriter writer) throws IOException;

   public XmlEvent() {
   }
}
