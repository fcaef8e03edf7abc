/*
 * Keeps protobuf fields that a parser does not recognise. getMutableUnknownFields gives the
 * message its own writable set. parseUnknownField reads one field by wire type and adds it to a
 * set under its original tag. Groups (wire type 3) recurse into a nested set until the matching
 * end-group tag, and the nesting depth is capped at 100 levels.
 */
package unnamed;

import java.io.IOException;

public final class UnknownFieldUtil {

    /**
     * Returns the message's unknown field set, replacing the shared default instance with a new mutable one.
     */
    public static rj3 getMutableUnknownFields(Object message) {
        j01 lite = (j01) message;
        rj3 unknownFields = lite.unknownFields;
        if (unknownFields == rj3.f) {
            unknownFields = new rj3(0, new int[8], new Object[8], true);
            lite.unknownFields = unknownFields;
        }
        return unknownFields;
    }

    /**
     * Reads the current field into {@code fields}; returns false on an end-group tag.
     */
    public static boolean parseUnknownField(int depth, ov reader, Object fields) throws IOException {
        mv coded = (mv) reader.d;
        int rawTag = reader.a;
        // The low three bits of a tag hold the wire type and the rest the field number: raw tag 26
        // gives field 3, wire type 2.
        int tag = rawTag >>> 3;
        int wireType = rawTag & 7;
        if (wireType == 0) {
            reader.y(0);
            long varint = coded.n();
            ((rj3) fields).c(tag << 3 | 0, varint);
            return true;
        } else if (wireType == 1) {
            reader.y(1);
            long fixed64 = coded.k();
            ((rj3) fields).c(tag << 3 | 1, fixed64);
            return true;
        } else if (wireType == 2) {
            no bytes = reader.g();
            ((rj3) fields).c(tag << 3 | 2, bytes);
            return true;
        } else if (wireType == 3) {
            rj3 nested = new rj3(0, new int[8], new Object[8], true);
            // The expected end tag reuses the field number with wire type 4; for field 3 that is
            // 28.
            rawTag = (tag << 3) | 4;
            depth += 1;
            // Each nested group adds one level of depth, and reaching 100 fails the parse.
            if (depth < 100) {
                do {
                    if (reader.a() == Integer.MAX_VALUE) {
                        break;
                    }
                } while (parseUnknownField(depth, reader, nested));
                // After the loop, reader.a holds the tag that stopped it, which must be this
                // group's end tag.
                if (rawTag == reader.a) {
                    if (nested.e) {
                        nested.e = false;
                    }
                    ((rj3) fields).c(tag << 3 | 3, nested);
                    return true;
                } else {
                    throw new l91("Protocol message end-group tag did not match expected tag.");
                }
            } else {
                throw new l91("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            }
        } else if (wireType == 4) {
            // The end-group tag is left to the caller. Returning false ends the enclosing group
            // loop, which then checks that tag.
            return false;
        } else if (wireType == 5) {
            reader.y(5);
            int fixed32 = coded.j();
            ((rj3) fields).c(tag << 3 | 5, fixed32);
            return true;
        } else {
            // Wire types 6 and 7 are not part of the format and fail here.
            throw l91.c();
        }
    }
}
