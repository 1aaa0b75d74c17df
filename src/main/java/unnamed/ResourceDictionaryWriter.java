/*
 * Holds viewer settings as a bit mask plus a dictionary of preference values, and writes them into
 * a target name dictionary. Bits 1 through 32 choose the page layout and bits 64 through 2048
 * choose the page mode. The preference dictionary is written under VIEWERPREFERENCES. The static
 * arrays group related key names.
 */
package unnamed;

public class ResourceDictionaryWriter {
    public static final CacheKey[] PRIMARY_KEYS = new CacheKey[]{CacheKey.HIDETOOLBAR, CacheKey.HIDEMENUBAR, CacheKey.HIDEWINDOWUI, CacheKey.FITWINDOW, CacheKey.CENTERWINDOW, CacheKey.DISPLAYDOCTITLE, CacheKey.NONFULLSCREENPAGEMODE, CacheKey.DIRECTION, CacheKey.VIEWAREA, CacheKey.VIEWCLIP, CacheKey.PRINTAREA, CacheKey.PRINTCLIP, CacheKey.PRINTSCALING, CacheKey.DUPLEX, CacheKey.PICKTRAYBYPDFSIZE, CacheKey.PRINTPAGERANGE, CacheKey.NUMCOPIES};
    public static final CacheKey[] SECONDARY_KEYS = new CacheKey[]{CacheKey.USENONE, CacheKey.USEOUTLINES, CacheKey.USETHUMBS, CacheKey.USEOC};
    public static final CacheKey[] TERTIARY_KEYS = new CacheKey[]{CacheKey.L2R, CacheKey.R2L};
    public static final CacheKey[] FLAG_KEYS = new CacheKey[]{CacheKey.MEDIABOX, CacheKey.CROPBOX, CacheKey.BLEEDBOX, CacheKey.TRIMBOX, CacheKey.ARTBOX};
    public static final CacheKey[] LABEL_KEYS = new CacheKey[]{CacheKey.APPDEFAULT, CacheKey.NONE};
    public static final CacheKey[] PAGE_KEYS = new CacheKey[]{CacheKey.SIMPLEX, CacheKey.DUPLEXFLIPSHORTEDGE, CacheKey.DUPLEXFLIPLONGEDGE};
    /**
     * A mask of 0 writes neither a page layout nor a page mode.
     */
    public int flags = 0;
    public NameDictionary values = new NameDictionary();

    // The lowest set bit of each flag group picks the value written for that group's key.
    public void writeTo(NameDictionary resources) {
        // Each key is removed before it is set, so a group with no bit set clears any entry
        // already in the target. Example: flags 130 (2 plus 128) writes ONECOLUMN and USEOUTLINES.
        resources.removeKey(CacheKey.PAGELAYOUT);
        // Example: flags 6 has bits 2 and 4; bit 1 is clear and bit 2 is set, so ONECOLUMN is
        // written and bit 4 is ignored.
        if ((this.flags & 1) != 0) {
            resources.setValue(CacheKey.PAGELAYOUT, CacheKey.SINGLEPAGE);
        } else if ((this.flags & 2) != 0) {
            resources.setValue(CacheKey.PAGELAYOUT, CacheKey.ONECOLUMN);
        } else if ((this.flags & 4) != 0) {
            resources.setValue(CacheKey.PAGELAYOUT, CacheKey.TWOCOLUMNLEFT);
        } else if ((this.flags & 8) != 0) {
            resources.setValue(CacheKey.PAGELAYOUT, CacheKey.TWOCOLUMNRIGHT);
        } else if ((this.flags & 16) != 0) {
            resources.setValue(CacheKey.PAGELAYOUT, CacheKey.TWOPAGELEFT);
        } else if ((this.flags & 32) != 0) {
            resources.setValue(CacheKey.PAGELAYOUT, CacheKey.TWOPAGERIGHT);
        }
        // The page mode group covers bits 64 through 2048 and follows the same lowest-bit-first
        // order.
        resources.removeKey(CacheKey.PAGEMODE);
        if ((this.flags & 64) != 0) {
            resources.setValue(CacheKey.PAGEMODE, CacheKey.USENONE);
        } else if ((this.flags & 128) != 0) {
            resources.setValue(CacheKey.PAGEMODE, CacheKey.USEOUTLINES);
        } else if ((this.flags & 256) != 0) {
            resources.setValue(CacheKey.PAGEMODE, CacheKey.USETHUMBS);
        } else if ((this.flags & 512) != 0) {
            resources.setValue(CacheKey.PAGEMODE, CacheKey.FULLSCREEN);
        } else if ((this.flags & 1024) != 0) {
            resources.setValue(CacheKey.PAGEMODE, CacheKey.USEOC);
        } else if ((this.flags & 2048) != 0) {
            resources.setValue(CacheKey.PAGEMODE, CacheKey.USEATTACHMENTS);
        }
        // An empty preference dictionary leaves VIEWERPREFERENCES removed from the target.
        resources.removeKey(CacheKey.VIEWERPREFERENCES);
        if (this.values.size() > 0) {
            resources.setValue(CacheKey.VIEWERPREFERENCES, this.values);
        }
    }
}
