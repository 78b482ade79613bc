/*
 * Empty completion callback; subclasses override onComplete to run code when an animation ends.
 */
package com.miratra.sync.gui;

public class AnimationCompletion {
  protected void onComplete() {
  }
}
