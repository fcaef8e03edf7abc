/*
 * Suspends while the feedback's animatable animates to the target alpha using the given spec.
 */
package unnamed

internal suspend fun AlphaAnimationCoroutine(
    self: InteractionFeedback,
    targetAlpha: Float,
    animationSpec: ValueProvider
) {
    self.Animatable.animateToValue(
        targetValue = targetAlpha,
        animationSpec = animationSpec
    )
}
