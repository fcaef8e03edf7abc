/*
 * Maps one double to another through evaluate.
 */
package unnamed;

public interface Evaluator {
   double evaluate(double value);
}
