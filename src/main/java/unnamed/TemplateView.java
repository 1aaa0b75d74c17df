package unnamed;

/**
 * The template list screen, as TemplateListPresenter knows it.
 */
public interface TemplateView {
}
