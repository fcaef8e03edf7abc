package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

public final class SerializedMap implements Externalizable {
   public static final SerializedMapCompanion Companion = new SerializedMapCompanion();
   private static final long serialVersionUID = 0L;
   private Map<?, ?> map;

   /**
    * Externalizable deserialization needs this public no-argument constructor; readExternal then
    * fills the map.
    */
   public SerializedMap() {
   }

   public SerializedMap(EntryMap map) {
      this.map = map;
   }

   @Override
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      byte flags = input.readByte();
      // Any nonzero flag byte is rejected, so only the layout writeExternal produces is read.
      if (flags != 0) {
         throw new InvalidObjectException(StringHelpers.joinNumber(flags, "Unsupported flags value: "));
      }

      int size = input.readInt();
      // A size of 0 gives an empty map, and a negative size goes to throwInvalidObject.
      if (size >= 0) {
         EntryMap entries = new EntryMap(size);
         for (int i = 0; i < size; i++) {
            // Key then value is read per entry, matching the write order below.
            entries.put(input.readObject(), input.readObject());
         }

         this.map = entries.build();
         return;
      }

      EventThrowerHelper.throwInvalidObject(size, "Illegal size value: ");
   }

   @Override
   public void writeExternal(ObjectOutput output) throws IOException {
      output.writeByte(0);
      output.writeInt(this.map.size());

      for (Map.Entry<?, ?> entry : this.map.entrySet()) {
         output.writeObject(entry.getKey());
         output.writeObject(entry.getValue());
      }
   }

   /**
    * Deserialization yields the rebuilt map instead of this wrapper object.
    */
   private Object readResolve() {
      return this.map;
   }
}
