/*
 * A rectangular, sizable object for a PDF layer, with its own resources, border, group reference
 * and a key-to-value cache that is created lazily. createWithRectangle builds one from a
 * HashCalculator, sets width and height as a rectangle anchored at the origin, and registers it
 * with the calculator under a key. duplicate makes a new instance that copies the rectangle and
 * border but shares the resources, layer, state and appearance with the source. The object counts
 * as active only when the base class says so and visible is true, and visible starts false.
 */
package unnamed;

import com.itextpdf.text.exceptions.UnsupportedPdfException;

import java.io.EOFException;
import java.util.HashMap;

public class RectAnnotation extends TextureInfo implements ResourceCache {
    public Id id;
    public Bounds rectangle;
    public boolean visible;
    public EntryDictionary appearance;
    public ResourceSet resources;
    public SwitchGroupable layer;
    public ValueList border;
    public ObjectReference group;
    public int rotation;
    public ObjectReference defaultFont;

    /**
     * Created on the first put; until then get returns null and getCacheMap returns null.
     */
    public HashMap<CacheKey, BaseNamedValue> cacheMap;
    public CacheKey key;

    public RectAnnotation() {
        // Without a calculator, resources and defaultFont stay null, so callers of this form, such
        // as duplicate, must set them.
        super((HashCalculator) null);
        this.rectangle = new Bounds(0.0f, 0.0f);
        this.visible = false;
        this.appearance = null;
        this.key = CacheKey.DEFAULT;
        this.cacheMap = null;
        this.id = null;
        this.rotation = 1;
    }

    public RectAnnotation(HashCalculator calculator) {
        super(calculator);
        this.rectangle = new Bounds(0.0f, 0.0f);
        this.visible = false;
        this.appearance = null;
        this.key = CacheKey.DEFAULT;
        this.cacheMap = null;
        this.id = null;
        this.rotation = 1;
        // Merges the calculator's shared resources into a new set; calculator must not be null
        // here.
        this.resources = new ResourceSet();
        this.resources.merge(calculator.getSharedResources());
        this.defaultFont = resourceX.createReference();
    }

    public static RectAnnotation createWithRectangle(HashCalculator calculator, float width, float height, CacheKey key) {
        RectAnnotation annotation = new RectAnnotation(calculator);
        annotation.setWidth(width);
        annotation.setHeight(height);
        // Registered after sizing, so the calculator sees the final dimensions; create passes a
        // null key.
        calculator.register(annotation, key);
        return annotation;
    }

    public ObjectReference getDefaultFont() {
        // Created on demand for instances that have no font reference yet, as after the
        // no-argument constructor.
        if (this.defaultFont == null) {
            this.defaultFont = resourceX.createReference();
        }
        return this.defaultFont;
    }

    public static RectAnnotation create(HashCalculator calculator, float width, float height) {
        return createWithRectangle(calculator, width, height, null);
    }

    @Override
    public TextureInfo duplicate() {
        // The no-argument constructor skips merging the shared resources, and the fields are then
        // copied by hand.
        RectAnnotation copy = new RectAnnotation();
        copy.resourceX = this.resourceX;
        copy.resourceY = this.resourceY;
        copy.defaultFont = this.defaultFont;
        copy.resources = this.resources;
        // The rectangle and border get new objects so resizing the copy leaves the source
        // unchanged; id, group, rotation, key and cache are not copied and keep the no-argument
        // defaults.
        copy.rectangle = new Bounds(this.rectangle);
        copy.layer = this.layer;
        if (this.border != null) {
            copy.border = new ValueList(this.border);
        }
        copy.state = this.state;
        copy.appearance = this.appearance;
        copy.visible = this.visible;
        return copy;
    }

    public EntryDictionary getAppearance() {
        return this.appearance;
    }

    public Bounds getRectangle() {
        return this.rectangle;
    }

    public void setHeight(float height) {
        // The height is stored as a span from 0, so setHeight(50) gives bottom 0 and top 50.
        this.rectangle.setBottom(0.0f);
        this.rectangle.setTop(height);
    }

    public StreamObject getChildAt(int i) throws UnsupportedPdfException, EOFException {
        return new FormStreamObject(this, i);
    }

    @Override
    public Id getId() {
        // A new Id is assigned on the first request unless setId has supplied one.
        if (this.id == null) {
            this.id = new Id();
        }
        return this.id;
    }

    
    @Override
    public void put(CacheKey key, BaseNamedValue value) {
        if (this.cacheMap == null) {
            this.cacheMap = new HashMap<>();
        }
        this.cacheMap.put(key, value);
    }

    
    @Override
    public BaseNamedValue get(CacheKey key) {
        HashMap<CacheKey, BaseNamedValue> map = this.cacheMap;
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    public void setWidth(float width) {
        // The width is stored as a span from 0, so setWidth(120) gives left 0 and right 120.
        this.rectangle.setLeft(0.0f);
        this.rectangle.setRight(width);
    }

    public PdfParent getParent() {
        return null;
    }

    public float getWidth() {
        return this.rectangle.getWidth();
    }

    public SwitchGroupable getLayer() {
        return this.layer;
    }

    @Override
    public ObjectReference getGroupReference() {
        ObjectReference reference = this.group;
        // Falls back to resourceX's default reference while no group has been set.
        return reference == null ? resourceX.getDefaultReference() : reference;
    }

    public ValueList getBorder() {
        return this.border;
    }

    public ObjectReference getGroup() {
        return this.group;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public BaseNamedValue getPageResources() {
        // resources must be set, or this throws a NullPointerException.
        return getResources().getValue();
    }

    public int getRotation() {
        return this.rotation;
    }

    public float getHeight() {
        return this.rectangle.getHeight();
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public ResourceSet getResources() {
        return this.resources;
    }

    public void setGroup(ObjectReference group) {
        this.group = group;
    }

    @Override
    public void setKey(CacheKey key) {
        this.key = key;
    }

    @Override
    public CacheKey getKey() {
        return this.key;
    }

    
    @Override
    public boolean isActive() {
        // A hidden object is never active, whatever the base class reports.
        return super.isActive() && this.visible;
    }

    @Override
    public void setId(Id id) {
        this.id = id;
    }

    @Override
    public HashMap<CacheKey, BaseNamedValue> getCacheMap() {
        return this.cacheMap;
    }
}
