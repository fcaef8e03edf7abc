/*
 * Abstract base whose fields are read in two ways. As an iterator over an EntryMap, it uses
 * cursor, lastReturned and expectedModCount. As a view tag accessor, the same fields hold the tag
 * key, a minimum SDK level, an event code and the expected value class. readShort also treats list
 * as a byte buffer. Subclasses supply readTag, writeTag and equalsTag. The no-argument constructor
 * creates the shared TagCache if none exists.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;

public abstract class TagIterator {
   public int cursor;
   public int lastReturned;
   public int expectedModCount;
   public Object list;

   public TagIterator() {
      if (TagCache.INSTANCE == null) {
         TagCache.INSTANCE = new TagCache();
      }
   }

   public int readShort(int index) {
      // An index at or beyond expectedModCount yields 0; otherwise the short is read at offset
      // lastReturned + index.
      return index < this.expectedModCount ? ((ByteBuffer) this.list).getShort(this.lastReturned + index) : 0;
   }

   public void checkForComodification() {
      // A count mismatch means the map changed outside this iterator, and ModCountGuard.fail is
      // called.
      if (EntryMap.getModCount((EntryMap) this.list) != this.expectedModCount) {
         ModCountGuard.fail();
      }

   }

   public void skipInvalid() {
      EntryMap list = (EntryMap) this.list;

      // Skips entries whose link is negative, leaving the cursor on the next valid entry or at the
      // map's size.
      while (this.cursor < EntryMap.size(list) && EntryMap.getLinks(list)[this.cursor] < 0) {
         ++this.cursor;
      }

   }

   public void setTaggedDelegate(View host, Object value) {
      // From the SDK level held in lastReturned onward, the subclass writes the value itself.
      if (Build.VERSION.SDK_INT >= this.lastReturned) {
         this.writeTag(host, value);
      } else {
         Object tag;
         if (Build.VERSION.SDK_INT >= this.lastReturned) {
            tag = this.readTag(host);
         } else {
            // older platforms keep the value in a view tag
            tag = host.getTag(this.cursor);
            // A tag that is not an instance of the class held in list is treated as null.
            if (!((Class) this.list).isInstance(tag)) {
               tag = null;
            }
         }

         // The delegate and tag are updated only when equalsTag returns true for the current tag
         // and the new value.
         if (this.equalsTag(tag, value)) {
            AccessibilityDelegateCompat compat = null;
            View.AccessibilityDelegate delegate = ViewCompat.getDelegate(host);
            // An existing wrapper gives back its wrapped compat delegate, and any other delegate
            // is wrapped; with none, a new empty compat delegate is installed.
            if (delegate != null) {
               if (delegate instanceof AccessibilityDelegateWrapper) {
                  compat = ((AccessibilityDelegateWrapper) delegate).wrapped;
               } else {
                  compat = new AccessibilityDelegateCompat(delegate);
               }
            }

            ViewCompat.setDelegate(host, compat == null ? new AccessibilityDelegateCompat() : compat);
            host.setTag(this.cursor, value);
            ViewCompat.sendEvent(this.expectedModCount, host);
         }
      }

   }

   public boolean hasNext() {
      return this.cursor < EntryMap.size((EntryMap) this.list);
   }

   public void remove() {
      EntryMap list = (EntryMap) this.list;
      this.checkForComodification();
      // A removal needs a preceding next. Resetting lastReturned to -1 makes a second remove fail,
      // and refreshing the count keeps this removal from looking like an outside change.
      if (this.lastReturned != -1) {
         list.prepareRemoval();
         list.removeAt(this.lastReturned);
         this.lastReturned = -1;
         this.expectedModCount = EntryMap.getModCount(list);
      } else {
         EventThrowerHelper.throwIllegalStateMessage("Call next() before removing element from the iterator.");
      }

   }

   public abstract Object readTag(View host);

   public abstract void writeTag(View host, Object value);

   public abstract boolean equalsTag(Object current, Object value);

   public TagIterator(int i) {
   }
}
