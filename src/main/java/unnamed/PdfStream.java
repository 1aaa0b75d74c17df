/*
 * Builds a dictionary-style PDF object that also acts as a ResourceCache. The constructors set up
 * a text kind, a data kind, or only a media box. createStream builds one through a DocumentWriter
 * and registers a data entry with the writer. The resulting reference is stored under DATA and,
 * for predefined streams, also under a PV key inside an EVENTS dictionary. The cache map, the id
 * and the resources delegate are each created only when first needed.
 */
package unnamed;

import java.io.EOFException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;

public class PdfStream extends BaseSwitch implements ResourceCache {

    public static final CacheKey KEY_FILTER = CacheKey.FILTER;

    public static final CacheKey KEY_SUBTYPE = CacheKey.SUBTYPE;

    public static final CacheKey KEY_WIDTH = CacheKey.WIDTH;

    public static final CacheKey KEY_HEIGHT = CacheKey.HEIGHT;

    public static final CacheKey KEY_FONT_NAME = CacheKey.FONT_NAME;

    /**
     * This is the same key object as KEY_FILTER, so an entry put under either name replaces the
     * other.
     */
    public static final CacheKey KEY_ALIAS_X = KEY_FILTER;

    public static final CacheKey KEY_LENGTH = CacheKey.LENGTH;

    public static final CacheKey KEY_PARENT = CacheKey.PARENT;

    public static final CacheKey KEY_DECODE_PARMS = CacheKey.DECODE_PARMS;

    public static final CacheKey KEY_TYPE_PAGE = CacheKey.TYPE_PAGE;

    /**
     * This is the same key object as KEY_PARENT, so the two names share one entry.
     */
    public static final CacheKey KEY_ALIAS_E = KEY_PARENT;

    public static final CacheKey KEY_MEDIA_FLAGS = CacheKey.MEDIA_FLAGS;

    public static final CacheKey KEY_ENCODING = CacheKey.ENCODING;

    public static final CacheKey KEY_DATE = CacheKey.DATE;

    public static final CacheKey KEY_STRUCT_MAP = CacheKey.STRUCT_MAP;

    public static final CacheKey KEY_PREV = CacheKey.PREV;

    public static final CacheKey KEY_OBJECT_ID = CacheKey.OBJECT_ID;

    public static final CacheKey KEY_FLAGS = CacheKey.FLAGS;

    /**
     * Order matters here. initResources needs the stream's document, and the data entry is created
     * with stream.getResources(), which creates the resources delegate if there is none yet. The
     * same ref is then stored under DATA and, when predefined is true, under PV in EVENTS.
     */
    public static PdfStream createStream(DocumentWriter writer, PageSize pageSize, String filter, StreamParams decodeParms, String contents, boolean predefined) throws EOFException {
        PdfStream stream = writer.createStream(pageSize, CacheKey.STREAM_KIND);
        stream.putEntry(CacheKey.PREV, new NumberValue(4));
        stream.putEntry(CacheKey.TYPE, CacheKey.STREAM_TYPE);
        stream.initResources();
        SwitchDelegate ref = writer.add(DataEntry.create(filter, decodeParms, contents, stream.getResources())).getDelegate();

        if (predefined) {
            BaseSwitch pv = new BaseSwitch();
            pv.putEntry(new CacheKey("PV"), ref);
            stream.putEntry(CacheKey.EVENTS, pv);
        }

        stream.putEntry(CacheKey.DATA, ref);
        return stream;
    }

    @Override
    public void writeTo(DocumentWriter writer, OutputStream streamOut) throws EOFException {
        // The writer's check runs before any entry is written by the inherited serialization.
        DocumentWriter.verify(writer, 13, this);
        super.writeTo(writer, streamOut);
    }

    public boolean isDirty = false;

    public boolean isVisible = true;

    public boolean isClosed = false;

    /**
     * -1 is the value used until a struct parent is assigned.
     */
    public int structParent = -1;

    public CacheKey keyName = null;

    /**
     * Stays null until the first put, so get has to allow for a missing map.
     */
    public HashMap<CacheKey, BaseNamedValue> resourceMap = null;

    public Id objectId = null;

    public DocumentWriter document;

    public SwitchDelegate resources;

    public HashSet<PageAnnotation> pageAnnotations;

    public PdfStream(DocumentWriter document, float v1, float v2, float V1, float V2, TextValue aliasX, TextValue aliasE) {
        this.document = document;
        putEntry(CacheKey.KIND, CacheKey.KIND_TEXT);
        putEntry(KEY_FONT_NAME, aliasX);
        putEntry(CacheKey.MEDIA_BOX, new BoxArray(v1, v2, V1, V2));
        putEntry(CacheKey.CONTENT, aliasE);
    }

    public PdfStream(DocumentWriter document, float v1, float v2, float V1, float V2, DataEntry data) {
        this.document = document;
        putEntry(CacheKey.KIND, CacheKey.KIND_DATA);
        putEntry(CacheKey.MEDIA_BOX, new BoxArray(v1, v2, V1, V2));
        putEntry(CacheKey.DATA, data);
        putEntry(CacheKey.BORDER, new BorderValue(0.0F, 0.0F, 0.0F));
        putEntry(CacheKey.FLAGS, new ColorValue(0, 0, 255));
    }

    /**
     * A null pageSize leaves no MEDIA_BOX entry, and readMediaBox then does nothing.
     */
    public PdfStream(DocumentWriter document, PageSize pageSize) {
        this.document = document;
        if (pageSize != null) {
            putEntry(CacheKey.MEDIA_BOX, new BoxArray(pageSize));
        }
    }

    /**
     * A four-item array gives a box from four coordinates, and any other length uses only the
     * first two. For example, [0 0 612 792] becomes BoxArray(0, 0, 612, 792), transformed by box,
     * and replaces the old entry.
     */
    public void readMediaBox(Transform box) {
        CacheKey mediaBox = CacheKey.MEDIA_BOX;
        ValueArray array = getArray(mediaBox);
        if (array != null) {
            putEntry(mediaBox, (array.size() == 4 ? new BoxArray(array.getItem(0).floatValue(), array.getItem(1).floatValue(), array.getItem(2).floatValue(), array.getItem(3).floatValue()) :
                    new BoxArray(array.getItem(0).floatValue(), array.getItem(1).floatValue())).transform(box));
        }
    }

    public HashSet<PageAnnotation> getAnnotations() {
        return pageAnnotations;
    }

    @Override
    public HashMap<CacheKey, BaseNamedValue> getCacheMap() {
        return resourceMap;
    }

    public int getStructParent() {
        return structParent;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void markClosed() {
        isClosed = true;
    }

    /**
     * Stores the document's current entry under KEY_HEIGHT. document must be set, which every
     * constructor does.
     */
    public void initResources() {
        putEntry(KEY_HEIGHT, document.getCurrentEntry());
    }

    /**
     * The delegate is created once from the document and then reused, so repeated calls return the
     * same object.
     */
    public SwitchDelegate getResources() {
        if (resources == null) {
            resources = document.createDelegate();
        }
        return resources;
    }

    /**
     * Reports false for every instance.
     */
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public CacheKey getKey() {
        return keyName;
    }

    /**
     * Nothing is deleted here. The key is only recorded, and getKey returns it afterwards.
     */
    @Override
    public void remove(CacheKey key) {
        keyName = key;
    }

    /**
     * The id is created on first request and kept, so calls return the same Id until setId
     * replaces it.
     */
    @Override
    public Id getId() {
        if (objectId == null) {
            objectId = new Id();
        }
        return objectId;
    }

    @Override
    public void setId(Id id) {
        objectId = id;
    }

    /**
     * A second put with the same key replaces the earlier value.
     */
    @Override
    public void put(CacheKey key, BaseNamedValue data) {
        if (resourceMap == null) {
            resourceMap = new HashMap<>();
        }
        resourceMap.put(key, data);
    }

    @Override
    public BaseNamedValue get(CacheKey key) {
        // Returns null both before any put and when the key is absent.
        if (resourceMap != null) {
            return resourceMap.get(key);
        }
        return null;
    }
}
