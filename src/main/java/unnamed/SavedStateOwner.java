package unnamed;

/**
 * A component that provides a saved state registry.
 */
public interface SavedStateOwner extends LifecycleOwner2 {
    /**
     * Retrieves the saved state registry attached to this SavedStateOwner.
     *
     * @return The registry instance associated with this SavedStateOwner.
     */
    androidx.savedstate.SavedStateRegistry getSavedStateRegistry();
}
