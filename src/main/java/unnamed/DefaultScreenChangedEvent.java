package unnamed;

import com.cyretro.finance.model.Screen;

/**
 * Posted on the event bus after the user picked the screen the app opens on.
 */
public class DefaultScreenChangedEvent {
    public final Screen screen;

    public DefaultScreenChangedEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }
}
