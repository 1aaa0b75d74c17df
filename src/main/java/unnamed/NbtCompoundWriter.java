package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects indexed, named and entry tags. writeAll writes them out and then writes this dictionary
 * under the reference reserved in the constructor.
 */
public class NbtCompoundWriter extends PdfDictionary implements Converter2 {

  /** Mapping of indexed tags */
  public HashMap<Integer,BaseNamedValue> indexedTags
    = new HashMap<Integer,BaseNamedValue>();

  /** Mapping of serialized indexed tags */
  public HashMap<Integer,PdfIndirectReference> serializedTags = null;

  /** Mapping of named tags */
  public HashMap<String,BaseNamedValue> namedTags;

  /** "Entry" tags */
  public HashMap<CacheKey,BaseNamedValue> entryTags = null;

  /** Indirect reference of this structure */
  public PdfIndirectReference header2;

  /** compound tag main structure. */
  public PdfDictionary compoundTag = null;

  /** Associated HashCalculator */
  public HashCalculator writer;

  /**
   * Creates a CompoundTag writer
   */
  public NbtCompoundWriter(HashCalculator writer) {
    super(CacheKey.COMPOUND_TYPE);
    // The reference is reserved before any content exists, so getHeader2 can hand it out before
    // writeAll runs.
    header2 = writer.reserveReference();
    this.writer = writer;
  }

  /**
   * Writes the collected tags to the associated writer
   * @throws EOFException 
   */
  public void writeAll() throws EOFException {
    // Indexed tags must be serialized first, because the tree is built from serializedTags.
    this.buildIndexedTags();

    PdfDictionary xtags
      = IndexedTreeBuilder.buildTree(this.serializedTags,writer);
    if (xtags != null) {
      this.setValue(CacheKey.INDEXED_TAGS,
          writer.addObject(xtags).getReference());
    }

    if (this.compoundTag != null) {
      // entryTags starts as null, so whenever compoundTag is set, entryTags must also be set
      // before this runs.
      if (!entryTags.isEmpty()) {
        for (Map.Entry<CacheKey,BaseNamedValue> e
               : entryTags.entrySet()) {
          BaseNamedValue sf = e.getValue();
          // Type-six values are written as their own objects and stored by reference. Type-five
          // lists are rebuilt to hold only references to their type-six elements, and all other
          // values are skipped.
          if (sf.isTypeSix())
            this.compoundTag.setValue(e.getKey(),
                writer.addObject(
                    sf
                ).getReference());
          else if (sf.isTypeFive()) {
            ValueList sc = new ValueList();
            ValueList n = (ValueList)sf;
            for (int i = 0; i < n.size(); i++)
              if (n.getDirectObject(i).isTypeSix())
                sc.add(
                    writer.addObject(
                        n.getObject(i)
                    ).getReference());
            this.compoundTag.setValue(e.getKey(), sc);
          }
        }
        // The compound tag is written and linked only when there is at least one entry.
        this.setValue(CacheKey.COMPOUND_TAG,
            writer.addObject(
                this.compoundTag
            ).getReference());
      }
    }

    if (this.namedTags != null && !this.namedTags.isEmpty()) {
      PdfDictionary v3 = HashTreeBuilder.buildTree(this.namedTags, this.writer);
      // The named tree is stored inline. The indexed tree, by contrast, is stored by reference.
      this.setValue(CacheKey.NAMED_TAGS,v3);
    }

    // This is written last, so every key set above is included.
    writer.writeObject(this, header2);
  }

  /**
   * Builds the serialized indexed tags
   * @throws EOFException 
   */
  public final void buildIndexedTags() throws EOFException {
    // Runs only once. Indexed tags added after the first call are not serialized.
    if (this.serializedTags != null)
      return; // already done

    this.serializedTags = new HashMap<Integer,PdfIndirectReference>();
    for (Integer sf: this.indexedTags.keySet()) {
      BaseNamedValue sk = this.indexedTags.get(sf);
      // Lists become new objects, and references are kept as they are. Any other kind of value is
      // left out.
      if (sk.isTypeFive())
        serializedTags.put(
            sf,
            writer.addObject(
                (ValueList) sk
            ).getReference());
      else if (sk instanceof PdfIndirectReference)
        serializedTags.put(sf,
            (PdfIndirectReference) sk);
    }
  }

  /**
   * Looks up a key in the key map dictionary
   * @param key the key to look up
   * @return the mapped value, or null
   */
  @Override
  public BaseNamedValue convert(CacheKey key) {
    // Returns null when there is no key map or the key is absent.
    PdfDictionary v = this.getDictionary(CacheKey.KEY_MAP);
    if (v == null)
      return null;
    if (v.hasKey(key))
      return v.get(key);
    return null;
  }

  /**
   * Puts a tag
   * @param key compound name tag key 
   * @param value associated value
   */
  public void putNamedTag(String key, BaseNamedValue value) {
    if (namedTags == null)
      namedTags = new HashMap<String,BaseNamedValue>();
    namedTags.put(key, value);
  }

  /**
   * Adds a tag
   * @param index index in the array
   * @param value associated value
   */
  public void addIndexedTag(int index,
                     PdfIndirectReference value) {
    // If setIndexedTag already stored a single reference at this index, this cast throws.
    ValueList sj = (ValueList) indexedTags.get(index);
    if (sj == null) {
     sj = new ValueList();
      indexedTags.put(index,sj);
    }
    sj.add(value);
  }

  /**
   * Gets the indirect reference of this structure
   * @return the returned reference
   */
  public PdfIndirectReference getHeader2() {
    return this.header2;
  }

  /**
   * Gets the associated HashCalculator
   * @return the HashCalculator for this writer
   */
  public HashCalculator getWriter() {
    return writer;
  }

   /**
    * Puts an indexed tag
    * @param index the prescribed index
    * @param value reference to tag
    */
   public void setIndexedTag(int index,
                      PdfIndirectReference value) {
     indexedTags.put(index,value);
   }
 }
