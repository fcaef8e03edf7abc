/*
 * Rule named "use" that holds a name plus prefix, modifiers, suffix and body style values.
 */
package unnamed;

public final class UseRule extends RuleBase {
    public String name;
    public StyleValue prefix;
    public StyleValue modifiers;
    public StyleValue suffix;
    public StyleValue body;

    @Override
    public final String getRuleName() {
        return "use";
    }
}
