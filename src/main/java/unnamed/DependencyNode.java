/*
 * Holds one integer for a node in a layout dependency graph and settles it once its inputs allow.
 * Each node keeps the nodes it waits on (dependencies) and the listeners it notifies (dependents).
 * resolve stores the value once and calls update on every dependent. update then checks that all
 * of that node's dependencies are resolved, and either hands control to the owning run (direct
 * mode) or derives a value from the single non-dimension dependency plus an offset. reset clears
 * links and resolution so the graph can be built again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class DependencyNode implements DependencyListener {
    /**
     * Scales the opposite dimension's resolved value into offset; it starts at 1, which copies
     * that value unchanged.
     */
    public int multiplier;
    public DimensionNode opposite;
    public final LayoutRun owner;
    public final ArrayList dependents;
    public final ArrayList dependencies;
    public int resolvedValue;
    public boolean isResolved;
    public LayoutRun listener;
    public boolean isDirect;
    public NodeType state;
    public boolean isResolving;
    public int offset;

    public DependencyNode(LayoutRun layoutRun) {
        this.listener = null;
        this.isDirect = false;
        this.isResolving = false;
        this.state = NodeType.UNKNOWN;
        this.multiplier = 1;
        this.opposite = null;
        this.isResolved = false;
        this.dependents = new ArrayList();
        this.dependencies = new ArrayList();
        this.owner = layoutRun;
    }

    /**
     * resolve notifies only the dependents present when it runs and never runs again, so a
     * dependent added after resolution is updated here at once.
     */
    public final void addDependent(LayoutRun run) {
        this.dependents.add(run);
        if (this.isResolved) {
            run.update(run);
        }
    }

    public final void reset() {
        this.dependencies.clear();
        this.dependents.clear();
        this.isResolved = false;
        this.resolvedValue = 0;
        this.isResolving = false;
        this.isDirect = false;
    }

    /**
     * The first call wins: later calls are ignored until reset sets isResolved back to false.
     */
    public void resolve(int i) {
        if (!this.isResolved) {
            this.isResolved = true;
            this.resolvedValue = i;
            Iterator it = this.dependents.iterator();
            while (it.hasNext()) {
                DependencyListener dependent = (DependencyListener) it.next();
                dependent.update(dependent);
            }
        }
    }

    @Override
    public final void update(DependencyListener dependencyListener) {
        // Returns early while any dependency is unresolved; an empty dependency list passes this
        // check.
        Iterator it = this.dependencies.iterator();
        while (it.hasNext()) {
            if (!((DependencyNode) it.next()).isResolved) {
                return;
            }
        }
        this.isResolving = true;
        DependencyListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.update(this);
        }
        // In direct mode the owning run computes the value itself, and the second listener
        // notification is skipped.
        if (this.isDirect) {
            this.owner.update(this);
            return;
        }
        DependencyNode dependencyNode = null;
        int count = 0;
        // Only a single non-dimension dependency can be followed directly.
        for (DependencyNode candidate : (ArrayList<DependencyNode>) this.dependencies) {
            if (candidate instanceof DimensionNode) {
                continue;
            }
            count++;
            dependencyNode = candidate;
        }
        // Example: one non-dimension dependency resolved at 100, opposite resolved at 40,
        // multiplier -1 gives offset -40 and a value of 60. With zero or several non-dimension
        // dependencies nothing is resolved, but the listener is still called below.
        if (dependencyNode != null && count == 1 && dependencyNode.isResolved) {
            DimensionNode dimensionNode = this.opposite;
            if (dimensionNode != null) {
                // An unresolved opposite dimension makes this return without the second listener
                // call; its own resolution triggers the next update.
                if (!dimensionNode.isResolved) {
                    return;
                }
                this.offset = this.multiplier * dimensionNode.resolvedValue;
            }
            resolve(dependencyNode.resolvedValue + this.offset);
        }
        DependencyListener finalListener = this.listener;
        if (finalListener != null) {
            finalListener.update(this);
        }
    }

    /**
     * Output looks like debugName:state(value or "unresolved") <t=dependency count:d=dependent
     * count>.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.owner.widget.debugName);
        sb.append(":");
        sb.append(this.state);
        sb.append("(");
        boolean z = this.isResolved;
        Object valueOf = Integer.valueOf(this.resolvedValue);
        if (!z) {
            valueOf = "unresolved";
        }
        sb.append(valueOf);
        sb.append(") <t=");
        sb.append(this.dependencies.size());
        sb.append(":d=");
        sb.append(this.dependents.size());
        sb.append(">");
        return sb.toString();
    }
}
