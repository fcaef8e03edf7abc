/*
 * Holds one row of a linear system: an optional defining variable, a constant, and
 * coefficient-variable terms kept in ArrayRowVariables. Rows are built from inequalities that use
 * a slack variable, or from a pair of error variables. pivot makes an entering variable the row's
 * variable and rescales the rest. Solved variables or other rows' definitions can then be
 * substituted in. chooseLeavingVariable picks the most negative slack or error term. A row left
 * with no terms is marked solved, and the system is flagged.
 */
package unnamed;

import java.util.ArrayList;

public class SolverRow {
   /**
    * The variable this row defines. It is null until pivot sets it, and the row then prints as 0.
    */
   public SolverVariable variable = null;
   public float constant = 0.0F;
   public final ArrayList candidates = new ArrayList();
   /**
    * Set when substitution leaves no terms, so the row's value is just its constant.
    */
   public boolean solved = false;
   public final ArrayRowVariables variables;

   public SolverRow(EventBuilder cache) {
      this.variables = new ArrayRowVariables(this, cache);
   }

   /**
    * Adds two error variables of the given strength, with coefficients +1 and -1, so the row can
    * deviate in either direction.
    */
   public final void addSingleError(LinearSystem system, int strength) {
      SolverVariable positiveError = system.createErrorVariable(strength);
      ArrayRowVariables rowVariables = this.variables;
      rowVariables.add(positiveError, 1.0F);
      SolverVariable negativeError = system.createErrorVariable(strength);
      rowVariables.add(negativeError, -1.0F);
   }

   /**
    * Encodes 0 = margin - target + source + slack, meaning target = source + margin + slack with
    * slack at least 0. A negative margin flips every sign and stores its absolute value: -8 gives
    * 0 = 8 + target - source - slack, which is the same equation. A margin of 0 leaves the
    * constant unchanged.
    */
   public final void createRowGreaterThan(SolverVariable target, SolverVariable source, SolverVariable slack, int margin) {
      boolean negative;
      if (margin < 0) {
         margin *= -1;
         negative = true;
      } else {
         negative = false;
      }

      if (margin != 0) {
         this.constant = (float)margin;
      }

      ArrayRowVariables rowVariables = this.variables;
      if (!negative) {
         rowVariables.add(target, -1.0F);
         rowVariables.add(source, 1.0F);
         rowVariables.add(slack, 1.0F);
      } else {
         rowVariables.add(target, 1.0F);
         rowVariables.add(source, -1.0F);
         rowVariables.add(slack, -1.0F);
      }
   }

   /**
    * Same as createRowGreaterThan but with the slack sign reversed: target = source + margin -
    * slack, so target is at most source + margin.
    */
   public final void createRowLowerThan(SolverVariable target, SolverVariable source, SolverVariable slack, int margin) {
      boolean negative;
      if (margin < 0) {
         margin *= -1;
         negative = true;
      } else {
         negative = false;
      }

      if (margin != 0) {
         this.constant = (float)margin;
      }

      ArrayRowVariables rowVariables = this.variables;
      if (!negative) {
         rowVariables.add(target, -1.0F);
         rowVariables.add(source, 1.0F);
         rowVariables.add(slack, -1.0F);
      } else {
         rowVariables.add(target, 1.0F);
         rowVariables.add(source, -1.0F);
         rowVariables.add(slack, 1.0F);
      }
   }

   /**
    * Picks a pivot variable the same way as chooseLeavingVariable, with no variable skipped.
    */
   public SolverVariable getPivotCandidate(boolean[] excluded) {
      return this.chooseLeavingVariable(excluded, (SolverVariable)null);
   }

   public boolean isEmpty() {
      boolean empty;
      // A row is empty only when it has no defining variable, a zero constant and no terms.
      if (this.variable == null && this.constant == 0.0F && this.variables.getSize() == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   /**
    * Only negative coefficients on slack or error variables qualify, and excluded ids and the skip
    * variable are passed over. The most negative wins: given -1 and -3, the -3 variable is chosen.
    * Returns null when no term qualifies.
    */
   public final SolverVariable chooseLeavingVariable(boolean[] excluded, SolverVariable skip) {
      ArrayRowVariables rowVariables = this.variables;
      int count = rowVariables.getSize();
      float lowest = 0.0F;
      Object candidate = null;

      for(int index = 0; index < count; ++index) {
         float value = rowVariables.getVariableValue(index);
         if (value < 0.0F) {
            SolverVariable current = rowVariables.getVariable(index);
            if ((excluded == null || !excluded[current.id]) && current != skip) {
               VariableType type = current.type;
               if ((type == VariableType.SLACK || type == VariableType.ERROR) && value < lowest) {
                  candidate = current;
                  lowest = value;
               }
            }
         }
      }

      return (SolverVariable)candidate;
   }

   /**
    * Solves the row for entering. Any old defining variable joins the terms with coefficient -1
    * and its definition id is cleared. Then entering's coefficient c is removed, and the constant
    * and every term are divided by -c. Example: for 0 = 6 + 2x - y, pivoting on x gives c = 2 and
    * the row x = -3 + 0.5 y.
    */
   public final void pivot(SolverVariable entering) {
      SolverVariable previous = this.variable;
      ArrayRowVariables rowVariables = this.variables;
      if (previous != null) {
         rowVariables.add(previous, -1.0F);
         this.variable.definitionId = -1;
         this.variable = null;
      }

      float divisor = rowVariables.remove(entering, true) * -1.0F;
      this.variable = entering;
      if (divisor != 1.0F) {
         this.constant /= divisor;
         int current = rowVariables.head;

         int visited;
         // Follows the linked entries from head through nextIndices, stopping at the -1 end marker
         // or after size steps.
         for(visited = 0; current != -1; ++visited) {
            if (visited >= rowVariables.size) {
               break;
            }

            float[] values = rowVariables.values;
            values[current] /= divisor;
            current = rowVariables.nextIndices[current];
         }
      }

   }

   /**
    * Substitutes only a variable whose value is final: coefficient times computedValue is added to
    * the constant, and the term is removed. Example: coefficient 2, value 5 and constant 1 give
    * constant 11.
    */
   public final void updateFromVariable(LinearSystem system, SolverVariable source, boolean removeFromDefinition) {
      if (source.isFinalValue) {
         ArrayRowVariables rowVariables = this.variables;
         float value = rowVariables.getValueOf(source);
         float previousConstant = this.constant;
         this.constant = source.computedValue * value + previousConstant;
         rowVariables.remove(source, removeFromDefinition);
         if (removeFromDefinition) {
            // This also removes the row from the variable's record of rows that use it.
            source.removeFromRow(this);
         }

         // With no terms left the row is fully known, and the system is told it has a simple
         // definition.
         if (rowVariables.getSize() == 0) {
            this.solved = true;
            system.hasSimpleDefinition = true;
         }
      }

   }

   /**
    * Replaces definition's variable in this row with that row's terms. Each term is added with its
    * coefficient multiplied by m, this row's coefficient for the variable, and the constant grows
    * by definition.constant times m. Example: this row has 3v and the definition is v = 2 + w, so
    * the row gains 3w and 6 in the constant.
    */
   public void updateFromRow(LinearSystem system, SolverRow definition, boolean removeFromDefinition) {
      // The coefficient is read before the next line removes the term, because removal discards
      // it.
      float multiplier = this.variables.getValueOf(definition.variable);
      ArrayRowVariables rowVariables = this.variables;
      this.variables.remove(definition.variable, removeFromDefinition);
      ArrayRowVariables definitionVariables = definition.variables;
      int count = definitionVariables.getSize();

      for(int index = 0; index < count; ++index) {
         SolverVariable current = definitionVariables.getVariable(index);
         rowVariables.add(current, definitionVariables.getValueOf(current) * multiplier, removeFromDefinition);
      }

      float previousConstant = this.constant;
      this.constant = previousConstant + definition.constant * multiplier;
      if (removeFromDefinition) {
         definition.variable.removeFromRow(this);
      }

      // Unlike updateFromVariable, this sets solved only when the row has a defining variable.
      if (this.variable != null && rowVariables.getSize() == 0) {
         this.solved = true;
         system.hasSimpleDefinition = true;
      }

   }

   @Override
   public String toString() {
      String prefix;
      if (this.variable == null) {
         prefix = "0";
      } else {
         Object current = this.variable;
         StringBuilder builder = new StringBuilder();
         builder.append(current);
         prefix = builder.toString();
      }

      StringBuilder header = new StringBuilder();
      header.append(prefix);
      header.append(" = ");
      String text = header.toString();
      float constant = this.constant;
      boolean hasTerm;
      // A zero constant is left out, and hasTerm then records that nothing follows " = " yet.
      if (constant != 0.0F) {
         text = StringConcat.wrap(text).append(this.constant).toString();
         hasTerm = true;
      } else {
         hasTerm = false;
      }

      ArrayRowVariables rowVariables = this.variables;
      int count = rowVariables.getSize();

      for(int index = 0; index < count; ++index) {
         SolverVariable current = rowVariables.getVariable(index);
         if (current != null) {
            float value = rowVariables.getVariableValue(index);
            if (value != 0.0F) {
               String name = current.toString();
               // The first term shows a minus as a leading "- ", and later terms are joined by " +
               // " or " - ". The absolute coefficient is printed and omitted when it is exactly 1,
               // so a first term of -1 x prints as "- x".
               if (!hasTerm) {
                  if (value < 0.0F) {
                     text = text.concat("- ");
                     value *= -1.0F;
                  }
               } else if (value > 0.0F) {
                  text = text.concat(" + ");
               } else {
                  text = text.concat(" - ");
                  value *= -1.0F;
               }

               if (value == 1.0F) {
                  text = text.concat(name);
               } else {
                  StringBuilder term = new StringBuilder();
                  term.append(text);
                  term.append(value);
                  term.append(" ");
                  term.append(name);
                  text = term.toString();
               }

               hasTerm = true;
            }
         }
      }

      // If nothing was printed after " = ", the row ends with "0.0".
      return !hasTerm ? text.concat("0.0") : text;
   }
}
