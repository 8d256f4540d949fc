/*
 * Animated fingerprint icon that plays an intro animation on creation and, whenever state is
 * assigned, swaps to that state's vector animation and fades the background circle to its color.
 * Setting state detaches animationCallback from all four drawables, then attaches it only to the
 * newly shown one, so the callback hears only the current animation. circleColor holds the last
 * target color, so each fade starts where the previous one aimed.
 */
package com.zendetra.authy.ui

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.support.graphics.drawable.Animatable2Compat
import android.support.graphics.drawable.AnimatedVectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.zendetra.authy.R

class FingerprintView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

  private val argbEvaluator = ArgbEvaluator()

  private lateinit var showFingerprint: AnimatedVectorDrawableCompat
  private lateinit var scanFingerprint: AnimatedVectorDrawableCompat
  private lateinit var fingerprintToTick: AnimatedVectorDrawableCompat
  private lateinit var fingerprintToCross: AnimatedVectorDrawableCompat
  private var circleColor: Int = 0
  var animationCallback: Animatable2Compat.AnimationCallback? = null

  /**
   * Assigning any value, even the current one, restarts the animation and the fade. The initial
   * SCAN default does not run the setter, so the intro animation shows first.
   */
  var state = STATE.SCAN
    set(value) {
      unregisterCallbacks()
      when (value) {
        STATE.SCAN    -> setFingerprintDrawable(scanFingerprint,
            ContextCompat.getColor(context, R.color.circle_default))
        STATE.SUCCESS -> setFingerprintDrawable(fingerprintToTick,
            ContextCompat.getColor(context, R.color.circle_success))
        STATE.ERROR   -> setFingerprintDrawable(fingerprintToCross,
            ContextCompat.getColor(context, R.color.circle_error))
      }

      field = value
    }

  enum class STATE {
    SCAN, SUCCESS, ERROR
  }

  init {
    initAnimatedDrawables(context)
    initBackground(context)

    setImageDrawable(showFingerprint)
    showFingerprint.start()
  }

  private fun initAnimatedDrawables(context: Context) {
    // The !! makes construction throw if a drawable resource cannot be inflated.
    showFingerprint = AnimatedVectorDrawableCompat.create(context,
        R.drawable.show_fingerprint)!!
    scanFingerprint = AnimatedVectorDrawableCompat.create(context, R.drawable.scan_fingerprint)!!
    fingerprintToTick = AnimatedVectorDrawableCompat.create(context,
        R.drawable.fingerprint_to_tick)!!
    fingerprintToCross = AnimatedVectorDrawableCompat.create(context,
        R.drawable.fingerprint_to_cross)!!
  }

  /**
   * Seeds circleColor with the default color, which is the starting point of the first fade.
   */
  private fun initBackground(context: Context) {
    setBackgroundResource(R.drawable.fingerprint_background)
    circleColor = ContextCompat.getColor(context, R.color.circle_default)
  }

  private fun unregisterCallbacks() {
    animationCallback?.let {
      showFingerprint.unregisterAnimationCallback(it)
      scanFingerprint.unregisterAnimationCallback(it)
      fingerprintToTick.unregisterAnimationCallback(it)
      fingerprintToCross.unregisterAnimationCallback(it)
    }
  }

  private fun animateAndSetBackgroundColor(newColor: Int) {
    // ObjectAnimator finds the property setter by name, so the background drawable must expose
    // setColor(int).
    val animation = objectAnimatorofArgb(background, "color",
        circleColor,
        newColor)
    animation.start()
    // Updated at once rather than when the animation ends. A state change mid-fade therefore
    // starts from the old target, not from the color currently shown.
    circleColor = newColor
  }

  private fun objectAnimatorofArgb(target: Any, propertyName: String,
                                   vararg values: Int): ObjectAnimator {
    // ofInt alone would interpolate the packed int as one number and mix the channels.
    // ArgbEvaluator interpolates each channel separately.
    val animation = ObjectAnimator.ofInt(target, propertyName, *values)
    animation.setEvaluator(argbEvaluator)
    return animation
  }

  private fun setFingerprintDrawable(drawable: AnimatedVectorDrawableCompat,
                                     circleColor: Int) {
    setImageDrawable(drawable)
    // The callback is registered before start so it observes this run from its beginning.
    animationCallback?.let { drawable.registerAnimationCallback(it) }
    drawable.start()
    animateAndSetBackgroundColor(circleColor)
  }
}
