/*
 * Serves several unrelated roles chosen by the constructor, and reuses the generic view, tagStacks
 * and depth fields differently for each. Mode 0 wraps an ImageView: it loads the drawable and tint
 * from XML, swaps drawables by resource id and reapplies the tint held in tagStacks. Mode 3 keeps
 * scoped tags: pushTag records a value at the current depth, peekTag reads a tag's latest value,
 * and popTag drops every entry of the current depth. Mode 5 is a success callback that builds an
 * event record from a logger and hands it to a transport.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public final class ImageViewStateHolder implements SuccessCallback {
    /**
     * Mode 0 is the ImageView role, 1 holds slider attributes, 3 is the tag scopes, 4 holds a
     * depth only and 5 is the event callback. toString treats mode 3 differently from the rest.
     */
    public final int mode;
    public Object view;
    public Object tagStacks;
    public int depth;

    /**
     * The byte argument is not read. Only mode 3 allocates the entry stack in view and the
     * tag-to-stack map in tagStacks; every other mode leaves both fields null.
     */
    public ImageViewStateHolder(int mode, byte dummy) {
        this.mode = mode;
        switch (this.mode) {
            case 3:
                this.depth = 0;
                this.view = new ObjectStack();
                this.tagStacks = new HashMap();
                return;
            default:
                return;
        }
    }

    /**
     * In mode 5, view holds the logger, tagStacks holds the event, and depth holds a count that
     * onSuccess passes on reduced by one.
     */
    public ImageViewStateHolder(EventLogger eventLogger, EventProto eventProto, int count) {
        mode = 5;
        this.view = eventLogger;
        this.tagStacks = eventProto;
        this.depth = count;
    }

    public ImageViewStateHolder(int depth) {
        mode = 4;
        this.depth = depth;
    }

    public ImageViewStateHolder(ImageView imageView) {
        mode = 0;
        this.depth = 0;
        this.view = imageView;
    }

    /**
     * In mode 1, the slider state, attributes and style attribute go into the generic fields, and
     * no method here reads them.
     */
    public ImageViewStateHolder(com.google.android.material.slider.b sliderState, AttributeSet attrs, int defStyleAttr) {
        mode = 1;
        this.tagStacks = sliderState;
        this.view = attrs;
        this.depth = defStyleAttr;
    }

    /**
     * Casts tagStacks to TintInfo. When it is null the drawable is only wrapped and no tint is
     * applied.
     */
    public void applyTint() {
        ImageView imageView = (ImageView) this.view;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            DrawableWrapper.wrap(drawable);
        }
        if (drawable != null) {
            TintInfo tintInfo = (TintInfo) this.tagStacks;
            if (tintInfo != null) {
                DrawableTinter.applyTint(drawable, tintInfo, imageView.getDrawableState());
            }
        }
    }

    /**
     * The entry stack must not be empty on entry, because its top is read before any emptiness
     * check. For example, with entries pushed at depths 0, 1 and 1 and depth at 1, both depth-1
     * entries are removed, the loop stops at the depth-0 entry, and depth ends at 0. Nothing here
     * increments depth, so callers raise it before opening a scope.
     */
    public void popTag() {
        ObjectStack stack = (ObjectStack) this.view;
        int top = ((IndexedPair) stack.peek()).index;
        while (top == this.depth && !stack.isEmpty()) {
            IndexedPair pair = (IndexedPair) stack.pop();
            // Each removed entry also pops its tag's own stack, so peekTag then returns the value
            // the tag had in the enclosing scope.
            ObjectStack tagStack = (ObjectStack) ((HashMap) this.tagStacks).get(pair.key);
            tagStack.pop();
            if (stack.isEmpty()) {
                break;
            }
            top = ((IndexedPair) stack.peek()).index;
        }
        this.depth--;
    }

    /**
     * Returns null for a tag that was never pushed or whose values have all been popped.
     */
    public String peekTag(String tag) {
        ObjectStack tagStack = (ObjectStack)((HashMap)this.tagStacks).get(tag);
        if (tagStack == null || tagStack.isEmpty()) {
            return null;
        }
        return (String)tagStack.peek();
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        ImageView imageView = (ImageView) this.view;

        Context context = imageView.getContext();
        int[] attrsArray = ViewStyleables.imageView; // attrs set
        EventBuilder styled = EventBuilder.obtain(context, attrs, attrsArray, defStyleAttr);
        TypedArray typedArray = (TypedArray) styled.value;
        AppCompatHelper.saveAttributes(imageView, imageView.getContext(), attrsArray, attrs, (TypedArray) styled.value, defStyleAttr);
        try {
            // An existing drawable takes priority. The XML source at index 1 is loaded only when
            // no drawable is set, and -1 marks it as absent.
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                int resourceId = typedArray.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = FocusUtils.getDrawable(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableWrapper.wrap(drawable);
            }
            if (typedArray.hasValue(2)) {
                imageView.setImageTintList(styled.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                imageView.setImageTintMode(DrawableWrapper.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            styled.recycle();
        }
    }

    /**
     * Records the pair both in the shared entry stack, which popTag uses to find scope boundaries,
     * and on the tag's own stack, which peekTag uses for lookups. Depth is read here but not
     * changed.
     */
    public void pushTag(String tag, String value) {
        ObjectStack stack = (ObjectStack) this.view;
        int i = this.depth;
        IndexedPair newPair = new IndexedPair();
        newPair.key = tag;
        newPair.value = value;
        newPair.index = i;
        stack.push(newPair);
        HashMap tagStacks = (HashMap)this.tagStacks;
        if (!tagStacks.containsKey(tag)) {
            ObjectStack newTagStack = new ObjectStack();
            newTagStack.push(value);
            tagStacks.put(tag, newTagStack);
        } else {
            ObjectStack existingTagStack = (ObjectStack)tagStacks.get(tag);
            existingTagStack.push(value);
        }
    }

    /**
     * Resource id 0 clears the image. In both branches applyTint runs afterwards, so the new
     * drawable receives the stored tint.
     */
    public void setImageResourceId(int resourceId) {
        ImageView imageView = (ImageView) this.view;
        if (resourceId != 0) {
            Drawable drawable = FocusUtils.getDrawable(imageView.getContext(), resourceId);
            if (drawable != null) {
                DrawableWrapper.wrap(drawable);
            }
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(null);
        }
        applyTint();
    }

    @Override
    public void onSuccess(Object val) {
        EventLogger logger = (EventLogger) this.view;
        EventProto event = (EventProto) this.tagStacks;
        int i = this.depth;
        // A false result does nothing; only true builds and sends an event.
        if ((Boolean) val) {
            MessageBuilder builder = EventProto.newBuilder(event);
            String eventName = logger.eventName;
            builder.ensureMutable();
            EventProto.setEventName((EventProto) builder.message, eventName);

            // The tag is filled from logger.eventName, the same field used for the name.
            String eventTag = logger.eventName;
            builder.ensureMutable();
            EventProto.setEventTag((EventProto) builder.message, eventTag);

            Long millis = logger.eventCode;
            if (millis != null) {
                // The long code is narrowed to int, keeping only its low 32 bits.
                int millis2 = (int) millis.longValue();
                builder.ensureMutable();
                EventProto.setEventCode((EventProto) builder.message, millis2);
            }

            EventProto eventProto = (EventProto) builder.build();
            int channel = logger.channel;
            EventRecord record = null;
            // Channel 0 throws a NullPointerException through throw null. Channel 1 gives VERY_LOW
            // priority and channel 2 gives DEFAULT, and any other value leaves record null. Both
            // records use the count minus one; for example, count 3 gives 2.
            if (channel == 0) {
                throw null;
            }
            if ((channel - 1) != 0) {
                if ((channel - 1) == 1) {
                    record = new EventRecord(i - 1, eventProto, Priority.DEFAULT);
                }
            } else {
                record = new EventRecord(i - 1, eventProto, Priority.VERY_LOW);
            }

            EventLogger.LOGGER.log("analytics event: %s", record);
            Intrinsics.logRecord(record);

            // Without a transport context the record is only logged and nothing is sent.
            if (logger.transportContext != null) {
                NoOpConsumer consumer = new NoOpConsumer(12);
                ServiceComponents services = (ServiceComponents) logger.transportContext.extra;
                TransportFactory transport = (TransportFactory) logger.transportContext.key;
                EncodingType encoding = (EncodingType) logger.transportContext.value;

                TaskDispatcher dispatcher = services.dispatcher;

                Priority priority = record.priority;
                EventBuilder builder2 = TransportFactory.builder();
                builder2.setContext(transport.context);
                // A null priority is reported through reportNull and nothing is dispatched.
                if (priority != null) {
                    builder2.extra = priority;
                    builder2.value = transport.value;
                    TransportFactory target = builder2.build();
                    Object targetPayload = record.payload;
                    Object targetEncoding = encoding;
                    SvgRenderer renderer = new SvgRenderer();
                    renderer.extras = new HashMap();
                    renderer.firstValue = services.firstSource.get();
                    renderer.secondValue = services.secondSource.get();
                    renderer.name = "CAST_SENDER_SDK";
                    GeneratedMessageBase payload = (GeneratedMessageBase)targetPayload;
                    byte[] bArr;
                    try {
                        // Keeps the IOException handler below reachable for the compiler.
                        if (false) {
                            throw (IOException) null;
                        }

                        // The array is sized to exactly getSerializedSize bytes. After writing,
                        // any space left over means the codec wrote less than it reported, which
                        // throws IllegalStateException.
                        int f = payload.getSerializedSize();
                        bArr = new byte[f];
                        OutputBuffer outputBuffer = new OutputBuffer(bArr, f);
                        MessageCodec codec = ProtoRegistry.INSTANCE.getCodec(EventProto.class);
                        CodedOutput codedOutput = outputBuffer.codedOutput;
                        // Reuses the buffer's existing coded output when there is one; otherwise
                        // it wraps the buffer in a new one.
                        if (codedOutput == null) {
                            codedOutput = new CodedOutput(outputBuffer);
                        }
                        codec.writeTo(payload, codedOutput);
                        int i2 = f - outputBuffer.position;
                        if (i2 != 0) {
                            throw new IllegalStateException("Did not write as much data as expected.");
                        }
                    } catch (IOException ioe) {
                        String message = ExceptionFactory2.formatMessage("Serializing ", EventProto.class.getName(), " to a byte array threw an IOException (should never happen).");
                        BindingErrorReporter.reportError(message, ioe);
                        return;
                    }
                    renderer.payload = new EncodedPayload((EncodingType)targetEncoding, bArr);
                    renderer.code = record.code;
                    EncodedEvent encodedEvent = renderer.build();
                    // Sending runs on the dispatcher's executor, so onSuccess returns before the
                    // transport does its work.
                    dispatcher.executor.execute(new DispatchTask(dispatcher, target, consumer, encodedEvent));
                    return;
                }
                BindingErrorReporter.reportNull("Null priority");
            }
        }
    }

    @Override
    public String toString() {
        // Mode 3 prints each stack entry in iterator order, one per line with a trailing newline,
        // and an empty stack gives an empty string. Every other mode uses Object.toString.
        switch (this.mode) {
            case 3:
                Iterator toks = ((ObjectStack)this.view).iterator();
                String ret = "";
                while (true) {
                    ObjectStackIterator iter = (ObjectStackIterator)toks;
                    if (!iter.hasNext()) {
                        return ret;
                    }
                    IndexedPair pair = (IndexedPair)iter.next();
                    StringBuffer buf = new StringBuffer();
                    buf.append(ret);
                    buf.append(pair);
                    buf.append("\n");
                    ret = buf.toString();
                }
            default:
                return super.toString();
        }
    }
}
