package unnamed;

/**
 * Posted on the event bus after a transaction template was deleted.
 */
public class TemplateDeletedEvent {
}
