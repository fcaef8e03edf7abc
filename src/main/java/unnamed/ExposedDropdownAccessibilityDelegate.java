/*
 * Accessibility delegate for a text field that opens a dropdown. It reports a non-editable field
 * to accessibility services as a Spinner and drops the hint text from its node. When a click event
 * arrives during touch exploration, it toggles the dropdown through ExposedDropdownHelper. It
 * reads the field and the accessibility manager from the shared helper on each call, so it follows
 * the layout's current EditText.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

public final class ExposedDropdownAccessibilityDelegate extends EndIconDelegate {
   public final ExposedDropdownHelper dropdownHelper;

   public ExposedDropdownAccessibilityDelegate(ExposedDropdownHelper dropdownHelper, TextInputLayout layout) {
      super(layout);
      this.dropdownHelper = dropdownHelper;
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(host, info);
      if (!ExposedDropdownHelper.isEditable(this.dropdownHelper.textInputLayout.getEditText())) {
         // Only the class name changes; an editable field keeps the one set by the superclass.
         info.setClassName(Spinner.class.getName());
      }

      if (info.isShowingHintText()) {
         info.setHintText(null);
      }

   }

   @Override
   public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      super.onPopulateAccessibilityEvent(host, event);
      ExposedDropdownHelper helper = this.dropdownHelper;
      TextInputLayout layout = helper.textInputLayout;
      EditText editText = layout.getEditText();
      if (editText instanceof AutoCompleteTextView) {
         AutoCompleteTextView autoCompleteView = (AutoCompleteTextView) editText;
         // A click while touch exploration is on toggles the dropdown of a non-editable field
         if (event.getEventType() == 1
               && helper.accessibilityManager.isTouchExplorationEnabled()
               && !ExposedDropdownHelper.isEditable(layout.getEditText())) {
            ExposedDropdownHelper.showHideDropdown(helper, autoCompleteView);
         }

      } else {
         // Any other EditText type is reported as an error, and no dropdown toggle happens.
         BindingErrorReporter.report("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
      }
   }
}
