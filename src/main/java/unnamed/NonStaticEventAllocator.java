/*
 * Builds an event object from the reader's current position by dispatching on the StAX event type
 * held by XmlStreamReaderImpl. Any reader passed in is cast to that class, so other
 * XMLStreamReader types fail with ClassCastException. Element events read names and then walk
 * attributes and namespace declarations, character events go through readCharacters, a DTD event
 * is copied into an XmlEventData, and unlisted types raise an XmlStreamException that names the
 * type. The element paths re-check the reader's event type before touching its arrays and report a
 * mismatch through expectEvent or expectEvents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

public final class NonStaticEventAllocator {
    public NonStaticEventAllocator() {
        // When ClassLoaderUtils.find, given the two factory class names, returns non-null,
        // ExceptionFactory.fail is called and the constructor does not return normally.
        if (ClassLoaderUtils.find("javax.xml.stream.XMLEventFactory", "com.bea.xml.stream.EventFactory") != null) {
            ExceptionFactory.fail();
            throw null;
        }
    }

    public static XmlEventData allocate(XMLStreamReader streamReader) {
        try {
            // The event type is read straight from the implementation's field, so this cast ties
            // allocate to XmlStreamReaderImpl.
            int eventType = ((XmlStreamReaderImpl) streamReader).eventType;
            // str starts as CDATA, and the naming switch in the default branch leaves it untouched
            // for type 12, so that type is reported as CDATA.
            String str = "CDATA";
            switch (eventType) {
                // START_ELEMENT: reads the element's namespace, prefix and local name, then
                // collects attributes and namespace declarations.
                case 1: {
                    XmlStreamReaderImpl reader = (XmlStreamReaderImpl) streamReader;
                    reader.getElementNamespace();
                    reader.getElementPrefix();
                    reader.getLocalName();
                    int currentEvent = reader.eventType;
                    // Attribute fields belong to a start element, so a different event type is
                    // reported through expectEvent(1) before any attribute is read.
                    if (currentEvent != 1) {
                        reader.expectEvent(1);
                        throw null;
                    }
                    int attributeCount = reader.attributeCount;
                    // With no attributes the list is never built and control goes straight to
                    // readNamespaces.
                    if (attributeCount != 0) {
                        if (currentEvent != 1) {
                            reader.expectEvent(1);
                            throw null;
                        }
                        ArrayList arrayList = new ArrayList();
                        int i = 0;
                        // On each pass the event type is checked again, and i must lie in
                        // 0..attributeCount-1 against the reader's current attributeCount before
                        // the prefix, URI, local name and value are read. The loop limit taken
                        // above must therefore still match the reader.
                        while (i < attributeCount) {
                            int loopEvent = reader.eventType;
                            if (loopEvent != 1) {
                                reader.expectEvent(1);
                                throw null;
                            }
                            if (i >= 0) {
                                int count = reader.attributeCount;
                                if (i < count) {
                                    String prefix = reader.attributePrefixes[i];
                                    if (loopEvent != 1) {
                                        reader.expectEvent(1);
                                        throw null;
                                    }
                                    if (i >= 0 && i < count) {
                                        String uri = reader.attributeUris[i];
                                        String localName = reader.getAttributeLocalName(i);
                                        String value = reader.getAttributeValue(i);
                                        if (reader.eventType != 1) {
                                            reader.expectEvent(1);
                                            throw null;
                                        }
                                        if (i >= 0 && i < reader.attributeCount) {
                                            XmlAttribute xmlAttribute = new XmlAttribute();
                                            // A null prefix is passed on as an empty string so
                                            // that XmlName gets a non-null prefix.
                                            if (prefix == null) {
                                                prefix = "";
                                            }
                                            xmlAttribute.name = new XmlName(uri, localName, prefix);
                                            xmlAttribute.value = value;
                                            new XmlName("", "CDATA");
                                            arrayList.add(xmlAttribute);
                                            i++;
                                            continue;
                                        }
                                        // Out-of-range message: with three attributes and i = 3 it
                                        // reads "attribute position must be 0..2 and not 3".
                                        ExceptionFactory.failWith(new StringBuffer("attribute position must be 0..").append(reader.attributeCount - 1).append(" and not ").append(i));
                                        return null;
                                    }
                                    ExceptionFactory.failWith(new StringBuffer("attribute position must be 0..").append(reader.attributeCount - 1).append(" and not ").append(i));
                                    return null;
                                }
                            }
                            ExceptionFactory.failWith(new StringBuffer("attribute position must be 0..").append(reader.attributeCount - 1).append(" and not ").append(i));
                            return null;
                        }
                        arrayList.iterator();
                    }
                    // Namespace declarations are read after the attributes, while the reader is
                    // still on the start element.
                    readNamespaces(reader);
                    throw null;
                }
                // END_ELEMENT: reads the names and then the namespace declarations, which
                // readNamespaces accepts for end elements as well as start elements.
                case 2: {
                    XmlStreamReaderImpl reader = (XmlStreamReaderImpl) streamReader;
                    reader.getElementNamespace();
                    reader.getElementPrefix();
                    reader.getLocalName();
                    readNamespaces(reader);
                    throw null;
                }
                // PROCESSING_INSTRUCTION: the type is confirmed as 3, and expectEvent(3) reports
                // any other type.
                case 3: {
                    XmlStreamReaderImpl reader = (XmlStreamReaderImpl) streamReader;
                    int currentEvent = reader.eventType;
                    if (currentEvent != 3) {
                        reader.expectEvent(3);
                        throw null;
                    }
                    if (currentEvent == 3) {
                        throw null;
                    }
                    reader.expectEvent(3);
                    throw null;
                }
                // CHARACTERS and SPACE share the text path in readCharacters.
                case 4:
                case 6:
                    readCharacters(streamReader);
                    throw null;
                case 5:
                    ((XmlStreamReaderImpl) streamReader).getText();
                    throw null;
                // START_DOCUMENT: the declared encoding, version and standalone flag come from the
                // reader's XML declaration fields.
                case 7: {
                    XmlStreamReaderImpl reader = (XmlStreamReaderImpl) streamReader;
                    String encoding = reader.declaredEncoding;
                    String version = reader.declaredVersion;
                    boolean standalone = reader.declaredStandalone;
                    if (encoding != null && version != null && !standalone) {
                        throw null;
                    }
                    if (version != null && encoding != null) {
                        throw null;
                    }
                    encoding.getClass();
                    throw null;
                }
                case 8:
                    throw null;
                case 9: {
                    XmlStreamReaderImpl reader = (XmlStreamReaderImpl) streamReader;
                    reader.getLocalName();
                    reader.getText();
                    throw null;
                }
                // DTD: the reader's text is copied into a new XmlEventData tagged with type 11,
                // together with the notation and entity lists fetched under the standard StAX
                // property names.
                case 11: {
                    if (!(streamReader instanceof XmlStreamReaderImpl)) {
                        ((XmlStreamReaderImpl) streamReader).getText();
                        throw null;
                    }
                    XmlStreamReaderImpl reader = (XmlStreamReaderImpl) streamReader;
                    String text = reader.getText();
                    XmlEventData xmlEventData = new XmlEventData();
                    xmlEventData.eventType = 11;
                    xmlEventData.text = text;
                    // Both property values are cast to List, so they must hold lists or null.
                    xmlEventData.notations = (List) reader.getProperty("javax.xml.stream.notations");
                    xmlEventData.entities = (List) reader.getProperty("javax.xml.stream.entities");
                    return xmlEventData;
                }
                case 12:
                    ((XmlStreamReaderImpl) streamReader).getText();
                    throw null;
                // Any type not handled above lands here, such as ATTRIBUTE (10) or NAMESPACE (13).
                // The message joins the number and its name, for example "Unable to allocate
                // event[13 , NAMESPACE]".
                default: {
                    StringBuffer stringBuffer = new StringBuffer("Unable to allocate event[");
                    XmlStreamReaderImpl reader = (XmlStreamReaderImpl) streamReader;
                    StringBuffer message = stringBuffer.append(reader.eventType).append(" , ");
                    switch (reader.eventType) {
                        case 1:
                            str = "START_ELEMENT";
                            break;
                        case 2:
                            str = "END_ELEMENT";
                            break;
                        case 3:
                            str = "PROCESSING_INSTRUCTION";
                            break;
                        case 4:
                            str = "CHARACTERS";
                            break;
                        case 5:
                            str = "COMMENT";
                            break;
                        case 6:
                            str = "SPACE";
                            break;
                        case 7:
                            str = "START_DOCUMENT";
                            break;
                        case 8:
                            str = "END_DOCUMENT";
                            break;
                        case 9:
                            str = "ENTITY_REFERENCE";
                            break;
                        case 10:
                            str = "ATTRIBUTE";
                            break;
                        case 11:
                            str = "DTD";
                            break;
                        case 12:
                            break;
                        case 13:
                            str = "NAMESPACE";
                            break;
                        // Numbers outside 1..13 are named UNKNOWN_EVENT_TYPE.
                        default:
                            str = "UNKNOWN_EVENT_TYPE";
                            break;
                    }
                    throw new XmlStreamException(message.append(str).append("]").toString());
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves allocate exactly as it was thrown, without
            // wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Collects the namespace declarations bound at the reader's current depth into XmlNamespace
     * objects. The reader must be on a START_ELEMENT (1) or END_ELEMENT (2) event, and any other
     * type is reported through expectEvents, both on entry and on every pass.
     */
    public static void readNamespaces(XmlStreamReaderImpl xmlStreamReaderImpl) {
        int eventType = xmlStreamReaderImpl.eventType;
        if (eventType != 1 && eventType != 2) {
            xmlStreamReaderImpl.expectEvents(new int[]{1, 2});
            throw null;
        }
        // With no declarations at this depth the method returns before allocating a list.
        if (xmlStreamReaderImpl.getNamespaceCount(xmlStreamReaderImpl.depth) == 0) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            int loopEvent = xmlStreamReaderImpl.eventType;
            if (loopEvent != 1 && loopEvent != 2) {
                xmlStreamReaderImpl.expectEvents(new int[]{1, 2});
                throw null;
            }
            // The loop ends when i reaches the namespace count for the current depth, which is
            // read again on each pass.
            if (i >= xmlStreamReaderImpl.getNamespaceCount(xmlStreamReaderImpl.depth)) {
                break;
            }
            int currentEvent = xmlStreamReaderImpl.eventType;
            if (currentEvent != 1 && currentEvent != 2) {
                xmlStreamReaderImpl.expectEvents(new int[]{1, 2});
                throw null;
            }
            int depth = xmlStreamReaderImpl.depth;
            int count = xmlStreamReaderImpl.getNamespaceCount(depth);
            // Declarations for a depth sit in the flat prefix array right after the entries that
            // end at namespaceEnds[depth - 1]. With namespaceEnds[depth - 1] = 4 and i = 1 the
            // prefix comes from slot 5, so depth must be at least 1 for this lookup.
            int index = xmlStreamReaderImpl.namespaceEnds[depth - 1] + i;
            // The bound is checked before the prefix array is read, and the exception message
            // names both the position and the available count.
            if (i >= count) {
                throw new ArrayIndexOutOfBoundsException(new StringBuffer("position ").append(i).append(" exceeded number of available namespaces ").append(count).toString());
            }
            String prefix = xmlStreamReaderImpl.namespacePrefixes[index];
            // A null or empty prefix marks the default namespace, stored with prefix "" and
            // isDefault true; any other prefix gives isDefault false. The URI lookup uses the
            // position i within this depth, not the flat index.
            if (prefix != null && !prefix.equals("")) {
                XmlNamespace xmlNamespace = new XmlNamespace(prefix, xmlStreamReaderImpl.getNamespaceUri(i));
                xmlNamespace.isDefault = false;
                arrayList.add(xmlNamespace);
            } else {
                XmlNamespace xmlNamespace = new XmlNamespace("", xmlStreamReaderImpl.getNamespaceUri(i));
                xmlNamespace.isDefault = true;
                arrayList.add(xmlNamespace);
            }
            i++;
        }
        arrayList.iterator();
    }

    /**
     * Reads the current text span. prepareText is called before each read of the offsets, and
     * start, end and the char array all come from the one source that useTextBuffer selects:
     * textBuffer with textStart and textEnd, or inputBuffer with inputStart and inputEnd.
     */
    public static void readCharacters(XMLStreamReader streamReader) {
        XmlStreamReaderImpl reader = (XmlStreamReaderImpl) streamReader;
        reader.prepareText();
        int start = reader.useTextBuffer ? reader.textStart : reader.inputStart;
        XmlStreamReaderImpl textReader = (XmlStreamReaderImpl) streamReader;
        textReader.prepareText();
        int end;
        int base;
        if (textReader.useTextBuffer) {
            end = textReader.textEnd;
            base = textReader.textStart;
        } else {
            end = textReader.inputEnd;
            base = textReader.inputStart;
        }
        // The length is the end minus the start of the chosen span; textStart 10 and textEnd 25
        // give 15 chars.
        int length = end - base;
        textReader.prepareText();
        // Chars come from the same buffer that the offsets were taken from, chosen by
        // useTextBuffer.
        char[] chars = textReader.useTextBuffer ? textReader.textBuffer : textReader.inputBuffer;
        new String(chars, start, length);
        int eventType = textReader.eventType;
        // For CHARACTERS (4) and CDATA (12) the span is scanned char by char with isWhitespace,
        // over whichever buffer useTextBuffer selects.
        if (eventType == 4 || eventType == 12) {
            if (textReader.useTextBuffer) {
                for (int i = textReader.textStart; i < textReader.textEnd; i++) {
                    if (!XmlStreamReaderImpl.isWhitespace(textReader.textBuffer[i])) {
                        throw null;
                    }
                }
                throw null;
            }
            for (int i = textReader.inputStart; i < textReader.inputEnd; i++) {
                if (!XmlStreamReaderImpl.isWhitespace(textReader.inputBuffer[i])) {
                    throw null;
                }
            }
            throw null;
        }
        if (eventType == 6) {
            throw null;
        }
        throw null;
    }

    /**
     * A fixed label that does not depend on any reader state.
     */
    @Override
    public final String toString() {
        return "NonStaticAllocator";
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is rethrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler
        // treats that statement as ending the method.
        throw (T) thrown;
    }
}
