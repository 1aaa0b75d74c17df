/*
 * Holds the parts of a report drawing as final fields: name, spec, renderer, binder, header and
 * footer animatables, leading, trailing and middle items, and size and layout modes. createSession
 * turns them into drawable content for a given animation host and layer. Every other method only
 * returns a field.
 */
package unnamed;

import java.util.List;

/**
 * Immutable model that creates its drawing content on demand.
 */
public class ReportComponent implements ContentFactory {
    public final String name;
    public final ReportSpec spec;
    public final ReportRenderer renderer;
    public final ReportBinder binder;
    public final FloatAnimatable header;
    public final FloatAnimatable footer;
    public final FloatAnimatable2 leadingItem;
    public final ShapeSpec.SizeMode sizeMode;
    public final ShapeSpec.LayoutMode layoutMode;
    public final List<FloatAnimatable2> items;
    public final FloatAnimatable2 trailingItem;


    /**
     * The appearance argument is stored as renderer; the items list is kept as the same object
     * passed in.
     */
    public ReportComponent(String name, ReportSpec spec, ReportRenderer appearance, ReportBinder binder, FloatAnimatable header, FloatAnimatable footer, FloatAnimatable2 leadingItem, ShapeSpec.SizeMode sizeMode, ShapeSpec.LayoutMode layoutMode, List<FloatAnimatable2> items, FloatAnimatable2 trailingItem) {
        this.name = name;
        this.spec = spec;
        this.renderer = appearance;
        this.binder = binder;
        this.header = header;
        this.footer = footer;
        this.leadingItem = leadingItem;
        this.sizeMode = sizeMode;
        this.layoutMode = layoutMode;
        this.items = items;
        this.trailingItem = trailingItem;
    }

    @Override
    public RenderContent createSession(AnimationHost host, RenderLayer layer) {
        // Each call makes a new content object that gets this component, so several sessions can
        // draw from one model.
        return new GradientOutlineContent(host, layer, this);
    }

    public ShapeSpec.SizeMode getSizeMode() {
        return sizeMode;
    }

    public FloatAnimatable2 getTrailingItem() {
        return trailingItem;
    }

    public FloatAnimatable getFooter() {
        return footer;
    }

    public ReportRenderer getRenderer() {
        return renderer;
    }

    public ReportSpec getSpec() {
        return spec;
    }

    public ShapeSpec.LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public List<FloatAnimatable2> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public ReportBinder getBinder() {
        return binder;
    }

    public FloatAnimatable getHeader() {
        return header;
    }

    public FloatAnimatable2 getLeadingItem() {
        return leadingItem;
    }
}
