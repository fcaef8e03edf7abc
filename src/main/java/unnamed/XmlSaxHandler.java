/*
 * SAX handler that forwards document start, element start and end, and character data to an
 * XmlBuilder; endDocument does nothing.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public final class XmlSaxHandler extends DefaultHandler2 {
   public final XmlBuilder builder;

   public XmlSaxHandler(XmlBuilder builder) {
      this.builder = builder;
   }

   public void characters(char[] chars, int start, int length) throws XmlParseException {
      // SAX may split one text run across several calls; each piece is appended as it arrives.
      this.builder.appendText(new String(chars, start, length));
   }

   public void endDocument() {
   }

   public void endElement(String uri, String localName, String qName) {
      this.builder.endElement(uri, localName, qName);
   }

   public void processingInstruction(String target, String data) {
      // Every processing instruction, whatever its target, is parsed from its data through a
      // static XmlBuilder method.
      XmlBuilder.parseProcessingInstruction(new XmlProcessingInstruction(data));
      target.equals("xml-stylesheet");
   }

   public void startDocument() {
      this.builder.startDocument();
   }

   public void startElement(String uri, String localName, String qName, Attributes attributes) throws XmlParseException {
      this.builder.startElement(uri, localName, qName, attributes);
   }
}
