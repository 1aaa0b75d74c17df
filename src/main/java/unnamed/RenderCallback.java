/*
 * Single-method callback that receives a RenderContext, a PageSize and a TextureInfo array.
 */
package unnamed;

public interface RenderCallback {
    void render(RenderContext cs, PageSize ps, TextureInfo textureInfo[]);
}
