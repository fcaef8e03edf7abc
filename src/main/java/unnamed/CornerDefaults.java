package unnamed;

/** Shape with corners of 50 percent on every side. */
public abstract class CornerDefaults {
  public static final go2 pill;

  static {
    // One size object is shared by all four corners.
    v52 size = new v52(50.0F);
    pill = new go2(size, size, size, size);
  }
}
