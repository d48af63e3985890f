/*
 * Static access to the one process-wide DependencyContainer kept in its companion. setupContainer
 * stores the first container, getContainer returns it or throws, and isContainerSet checks without
 * throwing.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;

public abstract class DependencyContainers {
  /**
   * Throws IllegalStateException instead of returning null; callers that may run before setup
   * should check isContainerSet first.
   */
  public static final DependencyContainer getContainer() {
    DependencyContainer dependencyContainer = DependencyContainer.companion.getInstance();
    if (dependencyContainer != null)
      return dependencyContainer;
    throw new IllegalStateException("DependencyContainer has to be setup first!");
  }

  public static final boolean isContainerSet() {
    boolean containerSet;
    if (DependencyContainer.companion.getInstance() != null) {
      containerSet = true;
    } else {
      containerSet = false;
    }
    return containerSet;
  }

  /**
   * The first container wins. Later calls are ignored while one is set, so replacing it needs
   * Companion.setInstance.
   */
  public static final void setupContainer(DependencyContainer container) {
    // A null container is rejected with an exception before the stored instance is looked at.
    Intrinsics.checkNotNullParameter(container, "container");
    if (DependencyContainer.companion.getInstance() == null)
      DependencyContainer.companion.setInstance(container);
  }
}
