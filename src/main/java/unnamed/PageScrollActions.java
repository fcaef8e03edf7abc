/*
 * Adds the accessibility page-up, page-down, page-left and page-right actions to a node. Each
 * action is added only when the node's config carries the matching property, and it takes its
 * label from that property.
 */
package unnamed;

public abstract class PageScrollActions {

    public static final void addPageActions(NodeInfoWrapper nodeInfo, TranslationData translationData) {
        // Nothing is added unless isActionable is true for the translation data.
        boolean actionable = Locks.isActionable(translationData);
        PropertyConfig translationData2 = translationData.config;
        if (actionable) {

            //获取分页操作
            PropertyValue semanticsPropertyKey = (PropertyValue) PropertyLookup.getOrNull(translationData2, TextKey.pageUp);
            // The four lookups are independent, so a node can get any subset of the page actions;
            // a missing property skips only its own action.
            if (semanticsPropertyKey != null) {
                // android.R.id.accessibilityActionPageUp is the framework-defined ID for this
                // action, and the same pattern follows for the other three directions.
                nodeInfo.addAction(new NodeAction(android.R.id.accessibilityActionPageUp, semanticsPropertyKey.label));
            }
            PropertyValue semanticsPropertyKey2 = (PropertyValue) PropertyLookup.getOrNull(translationData2, TextKey.pageDown);
            if (semanticsPropertyKey2 != null) {
                nodeInfo.addAction(new NodeAction(android.R.id.accessibilityActionPageDown, semanticsPropertyKey2.label));
            }
            PropertyValue semanticsPropertyKey3 = (PropertyValue) PropertyLookup.getOrNull(translationData2, TextKey.pageLeft);
            if (semanticsPropertyKey3 != null) {
                nodeInfo.addAction(new NodeAction(android.R.id.accessibilityActionPageLeft, semanticsPropertyKey3.label));
            }
            PropertyValue semanticsPropertyKey4 = (PropertyValue) PropertyLookup.getOrNull(translationData2, TextKey.pageRight);
            if (semanticsPropertyKey4 != null) {
                nodeInfo.addAction(new NodeAction(android.R.id.accessibilityActionPageRight, semanticsPropertyKey4.label));
            }
        }
    }
}
