/*
 * Carries one MaterialButtonToggleGroup reference, fixed at construction because the field is
 * final.
 */
package unnamed;

import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Holder class for {@link com.google.android.material.button.MaterialButtonToggleGroup}.
 */
public final class ToggleGroupHolder {

  public final MaterialButtonToggleGroup group;

  public ToggleGroupHolder(MaterialButtonToggleGroup group) {
    this.group = group;
  }
}
