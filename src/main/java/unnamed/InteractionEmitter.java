/*
 * Collects interaction events and routes them by kind. Kind 0 targets a ripple node. A ripple
 * start gets a host view from the node's container, is drawn with the node's current colour and
 * alpha, and is stored in the node's ripple state. A release or cancel calls d on the stored view,
 * and any other interaction goes to the node's delegate. Other kinds target a host node. Press
 * events are dispatched once a frame has been received and queued before then; other interactions
 * go to the node's registry. Every path returns the unit value.
 */
package unnamed;

import androidx.compose.material.ripple.RippleContainer;
import androidx.compose.material.ripple.RippleHostView;

public final class InteractionEmitter implements FlowCollector {
   public final int kind;
   public final Object target;
   public final CoroutineScope scope;

   public InteractionEmitter(Object target, CoroutineScope scope, int kind) {
      this.kind = kind;
      this.target = target;
      this.scope = scope;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      int kind = this.kind;
      UnitValue unit = UnitValue.INSTANCE;
      CoroutineScope scope = this.scope;
      Object target = this.target;
      switch (kind) {
         case 0: {
            Interaction interaction = (Interaction) value;
            RippleNodeBase node = (RippleNodeBase) target;
            if (interaction instanceof MillisHolder) {
               MillisHolder rippleInteraction = (MillisHolder) interaction;
               RippleNode rippleNode = (RippleNode) node;
               RippleContainer container = rippleNode.container;
               // The container is created on first use and kept on the node, so later ripples
               // reuse it.
               if (container == null) {
                  container = RippleContainerFactory.create(rippleNode.context);
                  rippleNode.container = container;
               }

               RippleHostView rippleHostView = container.a(rippleNode);
               rippleHostView.b(rippleInteraction, false, rippleNode.bounded, rippleNode.radius, ((ColorUtils) rippleNode.colorState.getValue()).value, ((AlphaState) rippleNode.rippleAlpha.getValue()).alpha, rippleNode.rippleCompat);
               ((SnapshotState) rippleNode.rippleState).setValue(rippleHostView);
            } else if (interaction instanceof PressRelease) {
               RippleHostView rippleHostView = (RippleHostView) ((SnapshotState) ((RippleNode) node).rippleState).getValue();
               // A release or cancel with no stored host view does nothing.
               if (rippleHostView != null) {
                  rippleHostView.d();
               }
            } else if (interaction instanceof PressCancel) {
               RippleHostView rippleHostView = (RippleHostView) ((SnapshotState) ((RippleNode) node).rippleState).getValue();
               if (rippleHostView != null) {
                  rippleHostView.d();
               }
            } else {
               node.delegate.handleInteraction(interaction, scope);
            }

            return unit;
         }
         default: {
            Interaction interaction = (Interaction) value;
            boolean isPress = interaction instanceof PressEvent;
            HostNode node = (HostNode) target;
            if (isPress) {
               if (node.frameReceived) {
                  node.dispatchEvent((PressEvent) interaction);
               } else {
                  node.pendingEvents.add(interaction);
               }
            } else {
               HostNodeRegistry registry = node.painter;
               // The registry is created on the first non-press interaction, using the node's
               // bounded flag and indication. The node is invalidated at that point so it redraws.
               if (registry == null) {
                  registry = new HostNodeRegistry(node.bounded, node.indication);
                  ContextUtils.invalidate(node);
                  node.painter = registry;
               }

               registry.handleInteraction(interaction, scope);
            }

            return unit;
         }
      }
   }
}
