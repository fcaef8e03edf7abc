package unnamed;

public interface StringFormatter {
    String format(Object data, StringContext overrideFormatSpecifiers);
}
