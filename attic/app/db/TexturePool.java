/*
 * Keeps a fixed number of GL textures of one size in two queues: allocateTextures fills the free
 * queue, useTexture moves the oldest free texture to the used queue, and releaseTextures frees
 * every texture and empties both. ensureTextures reallocates only when the requested size differs.
 * derive and createHalfFloat use the no-argument constructor and reuse the untyped fields for
 * other values, so the queue methods need a pool from the two-argument constructor.
 */
package app.db;

import android.opengl.GLES20;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class TexturePool {
    public int mCount;
    public boolean mUseHalfFloat;
    /**
     * Holds the free-texture ArrayDeque, or the source pool in instances made by derive.
     */
    public Object mFreeTextures;
    public Object mUsedTextures;

    public TexturePool(int count, boolean useHalfFloat) {
        mCount = count;
        mUseHalfFloat = useHalfFloat;
        mFreeTextures = new ArrayDeque<>(count);
        mUsedTextures = new ArrayDeque<>(mCount);
    }

    public TexturePool() {
    }

    public void allocateTextures(l2.s_2 textureManager, int width, int height) throws o2.h {
        ArrayDeque textureDeque = (ArrayDeque) mFreeTextures;
        // Both queues must be empty on entry; callers go through releaseTextures first, as
        // ensureTextures does.
        o2.b_2.l(textureDeque.isEmpty());
        o2.b_2.l(((ArrayDeque) mUsedTextures).isEmpty());
        for (int i = 0; i < mCount; i++) {
            int textureId;
            if (mUseHalfFloat) {
                // RGBA16F texture with half-float components
                o2.b_2.b(width, height);
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                o2.b_2.h();
                textureId = ids[0];
                o2.b_2.c(3553, textureId, 9729);
                // Null data allocates width by height storage without uploading pixels.
                GLES20.glTexImage2D(3553, 0, 34842, width, height, 0, 6408, 5131, null);
                o2.b_2.h();
            } else {
                // RGBA texture with unsigned byte components
                o2.b_2.b(width, height);
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                o2.b_2.h();
                textureId = ids[0];
                o2.b_2.c(3553, textureId, 9729);
                GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
                o2.b_2.h();
            }
            // Each new texture goes to the free queue; with count 4, four wrapped textures end up
            // free and none used.
            textureDeque.add(textureManager.m(textureId, width, height));
        }
    }

    // Returns a new instance wrapping this one; the flag holds only when a feature array is set.
    public TexturePool derive() {
        c6.t_2.a(
                "execute parameter required",
                (PairConsumer) mFreeTextures != null);
        z5.c_2[] features = (z5.c_2[]) this.mUsedTextures;
        boolean useHalfFloat = this.mUseHalfFloat;
        int count = this.mCount;
        TexturePool texturePool = new TexturePool();
        texturePool.mFreeTextures = this;
        texturePool.mUsedTextures = features;
        texturePool.mUseHalfFloat = features != null && useHalfFloat;
        texturePool.mCount = count;
        return texturePool;
    }

    public void ensureTextures(l2.s_2 textureManager, int width, int height) throws o2.h {
        if (!allTextures().hasNext()) {
            allocateTextures(textureManager, width, height);
            return;
        }
        l2.t_2 texture = (l2.t_2) allTextures().next();
        // Only the first texture is compared, since allocateTextures gives all textures one size;
        // a pool at 640x480 asked for 1280x720 is released and rebuilt at 1280x720.
        if (texture.c == width && texture.d == height) {
            return;
        }
        releaseTextures();
        allocateTextures(textureManager, width, height);
    }

    public static TexturePool createHalfFloat() {
        TexturePool texturePool = new TexturePool();
        texturePool.mUseHalfFloat = true;
        texturePool.mCount = 0;
        return texturePool;
    }

    public Iterator allTextures() {
        ArrayDeque freeDeque = (ArrayDeque) mFreeTextures;
        ArrayDeque usedDeque = (ArrayDeque) mUsedTextures;
        Iterable[] iterables = new Iterable[2];
        iterables[0] = freeDeque;
        iterables[1] = usedDeque;
        for (int i = 0; i < 2; i++) {
            // getClass throws NullPointerException here if either queue is null.
            iterables[i].getClass();
        }
        return new z6.z_2(iterables).iterator();
    }

    public l2.t_2 useTexture() {
        ArrayDeque textureDeque = (ArrayDeque) mFreeTextures;
        // Textures leave the free queue in allocation order; nothing shown moves a used texture
        // back, only releaseTextures empties the used queue.
        if (!textureDeque.isEmpty()) {
            l2.t_2 texture =
                    (l2.t_2) textureDeque.remove();
            ((ArrayDeque) mUsedTextures).add(texture);
            return texture;
        }
        throw new IllegalStateException(
                "Textures are all in use. Please release in-use textures before calling useTexture.");
    }

    public void releaseTextures() throws o2.h {
        Iterator it =
                allTextures();
        while (it.hasNext()) {
            l2.t_2 textureFrame =
                    (l2.t_2) it.next();
            // Each texture's a() is called, used ones included, before the queues are cleared.
            textureFrame.a();
        }
        ((ArrayDeque) mFreeTextures).clear();
        ((ArrayDeque) mUsedTextures).clear();
    }

    public int availableCount() {
        if (!allTextures().hasNext()) {
            // Before allocation the full count is reported; afterwards the free size, so count 3
            // with two in use gives 1.
            return mCount;
        }
        return ((ArrayDeque) mFreeTextures).size();
    }
}
