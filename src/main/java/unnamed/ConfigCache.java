/*
 * Keeps process-wide caches of parsed CMap tables, one static map per table type and keyed by
 * name. Each load method looks the name up under the map's lock, and on a miss parses a new table
 * through CMapParserEx with a fresh CMapResourceLocator before storing it. Later calls with the
 * same name then return the stored instance.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public class ConfigCache
{
    public static final HashMap<String, CMapUniCid> uniCidCache = new HashMap<String, CMapUniCid>();
    public static final HashMap<String, CMapCidUni> cidUniCache = new HashMap<String, CMapCidUni>();
    public static final HashMap<String, CMapCidByte> cidByteCache = new HashMap<String, CMapCidByte>();
    public static final HashMap<String, Object> objectCache = new HashMap<String, Object>();

    public static CMapUniCid loadUniCid(String name) throws IOException
    {
        CMapUniCid val;
        // The lock is held only for the map read and for the later put, not while parsing, so
        // names that differ can be parsed at the same time.
        synchronized (uniCidCache)
        {
            val = uniCidCache.get(name);
        }
        // A null from the map means the name has not been loaded yet.
        if (val == null)
        {
            val = new CMapUniCid();
            // parseCid fills val in place. If it throws IOException, the put below is skipped,
            // nothing is cached, and the next call tries to parse again.
            CMapParserEx.parseCid(name, val, new CMapResourceLocator());
            synchronized (uniCidCache)
            {
                uniCidCache.put(name, val);
            }
        }
        return val;
    }

    public static CMapCidUni loadCidUni(String name) throws IOException
    {
        CMapCidUni val;
        synchronized (cidUniCache)
        {
            val = cidUniCache.get(name);
        }
        if (val == null)
        {
            val = new CMapCidUni();
            CMapParserEx.parseCid(name, val, new CMapResourceLocator());
            synchronized (cidUniCache)
            {
                cidUniCache.put(name, val);
            }
        }
        return val;
    }

    public static CMapCidByte loadCidByte(String name) throws IOException
    {
        CMapCidByte val;
        synchronized (cidByteCache)
        {
            val = cidByteCache.get(name);
        }
        if (val == null)
        {
            val = new CMapCidByte();
            CMapParserEx.parseCid(name, val, new CMapResourceLocator());
            synchronized (cidByteCache)
            {
                cidByteCache.put(name, val);
            }
        }
        return val;
    }
}
