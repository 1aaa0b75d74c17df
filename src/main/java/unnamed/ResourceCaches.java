/*
 * Creates three o05 caches, each constructed with 256, and a 32-slot ri6 array, all in the
 * constructor.
 */
package unnamed;

public class ResourceCaches
{
    public ri6[] tiles;
    public m05<ml> primaryCache;
    public m05<ml> secondaryCache;
    public m05<ri6> tileCache;
    
    public ResourceCaches() {
        super();
        this.primaryCache = new o05<ml>(256);
        this.secondaryCache = new o05<ml>(256);
        this.tileCache = new o05<ri6>(256);
        this.tiles = new ri6[32];
    }
}
