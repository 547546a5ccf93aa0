/*
 * Draws a six-part blocky character from a 64x64 skin bitmap as a GLSurfaceView renderer. The
 * constructor decodes the default skin and fills two direct buffers with each part's corners and
 * texture coordinates. Each frame first uploads any bitmap handed in through updateTexture, then
 * draws every part about its own pivot, turned by mAngleY and with the limbs swung by mCharacter.
 */
package com.galrinia.minecraftskinrender.skins.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Draws a textured, optionally walking Minecraft character with OpenGL ES 1.x. */
public class MinecraftSkinRenderer implements GLSurfaceView.Renderer {

    /** Parts: w, h, d, u, v, pivot x, pivot y (top centre), swing sign. */
    private static final int[][] PARTS = {
            {8, 8, 8, 0, 0, 0, 16, 0}, {8, 12, 4, 16, 16, 0, 8, 0},
            {4, 12, 4, 40, 16, -6, 8, 1}, {4, 12, 4, 32, 48, 6, 8, -1},
            {4, 12, 4, 0, 16, -2, -4, -1}, {4, 12, 4, 16, 48, 2, -4, 1}};
    /** Box corners (bit 4: x, 2: y, 1: z) of faces top, bottom, right, front, left, back,
     *  each in texture order top-left, top-right, bottom-right, bottom-left. */
    private static final String CORNERS = "267315402310375176456204";

    public final Character mCharacter = new Character();
    /** Turn about the vertical axis, in degrees. */
    public volatile float mAngleY;

    private final boolean mTransparent;
    /**
     * Hands a bitmap from other threads to the GL thread; if several are set between frames, only
     * the last is uploaded.
     */
    private final AtomicReference<Bitmap> mPending = new AtomicReference<>();
    /**
     * 6 parts x 24 corners x 3 floats, filled in PARTS order, which the draw offset i * 24 + f * 4
     * relies on.
     */
    private final FloatBuffer mVerts = buffer(6 * 24 * 3);
    private final FloatBuffer mTex = buffer(6 * 24 * 2);
    private Bitmap mSkin;

    public MinecraftSkinRenderer(Context context, int defaultSkinId, boolean transparent) {
        mTransparent = transparent;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Without this, decodeResource scales the bitmap to the screen density.
        o.inScaled = false;
        mSkin = BitmapFactory.decodeResource(context.getResources(), defaultSkinId, o);
        for (int[] p : PARTS) {
            box(p[0], p[1], p[2], p[3], p[4]);
        }
        // Rewind after filling, because the GL pointer calls read from each buffer's current
        // position.
        mVerts.position(0);
        mTex.position(0);
    }

    /** Sets a new 64x64 skin; it is uploaded at the next frame. */
    public void updateTexture(Bitmap skin) {
        mPending.set(skin);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        float c = mTransparent ? 0 : 1;
        gl.glClearColor(c, c, c, c);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int[] tex = new int[1];
        gl.glGenTextures(1, tex, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, tex[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        if (mSkin != null) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mSkin, 0);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45f, (float) width / Math.max(height, 1), 1f, 200f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // getAndSet takes and clears the pending bitmap in one step, so each one is uploaded once,
        // into the texture bound in onSurfaceCreated.
        Bitmap skin = mPending.getAndSet(null);
        if (skin != null) {
            mSkin = skin;
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, skin, 0);
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glTranslatef(0, 0, -50);
        gl.glRotatef(mAngleY, 0, 1, 0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerts);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTex);
        // One swing value per frame keeps the limbs in step; the head and body have sign 0, and
        // each arm shares its sign with the leg on the other side.
        float swing = mCharacter.swing();
        for (int i = 0; i < 6; i++) {
            int[] p = PARTS[i];
            gl.glPushMatrix();
            // Turns about the part's pivot, so for example the arm at (-6, 8) swings from its
            // shoulder, since box hangs every part below y 0.
            gl.glTranslatef(p[5], p[6], 0);
            gl.glRotatef(swing * p[7], 1, 0, 0);
            for (int f = 0; f < 6; f++) {
                gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, i * 24 + f * 4, 4);
            }
            gl.glPopMatrix();
        }
    }

    /** Appends a w x h x d box hanging below its top centre, textured from (u,v). */
    private void box(int w, int h, int d, int u, int v) {
        // ys spans -h to 0 so the part hangs under its pivot; tx and tw give each face's left
        // offset and width in the unfolded skin.
        float[] xs = {-w / 2f, w / 2f}, ys = {-h, 0}, zs = {-d / 2f, d / 2f};
        int[] tx = {d, d + w, 0, d, d + w, 2 * d + w}, tw = {w, w, d, w, d, w};
        for (int f = 0; f < 6; f++) {
            // For the head (u 0, v 0, size 8), the front face (f = 3) gets s from 8/64 to 16/64
            // and t from 8/64 to 16/64.
            float s0 = (u + tx[f]) / 64f, s1 = s0 + tw[f] / 64f;
            float t0 = (v + (f < 2 ? 0 : d)) / 64f, t1 = t0 + (f < 2 ? d : h) / 64f;
            // top-left, bottom-left, bottom-right, top-right: counter-clockwise from outside
            for (int k : new int[] {0, 3, 2, 1}) {
                int c = CORNERS.charAt(f * 4 + k) - '0';
                // A corner digit picks the high or low value on each axis; for example, 6 gives
                // (w/2, 0, -d/2).
                mVerts.put(xs[c >> 2]).put(ys[c >> 1 & 1]).put(zs[c & 1]);
                // Places 1 and 2 take the right edge s1, and places 2 and 3 take the bottom edge
                // t1.
                mTex.put(k == 1 || k == 2 ? s1 : s0).put(k < 2 ? t0 : t1);
            }
        }
    }

    private static FloatBuffer buffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
    }

    /** Walking state of the character. */
    public static class Character {
        private volatile boolean mRunning;

        public void SetRunning(boolean running) {
            mRunning = running;
        }

        /** Current limb swing in degrees. */
        float swing() {
            // Swings up to ±30 degrees on a sine of uptime / 200 ms, one cycle about every 1257
            // ms; when stopped, it snaps back to 0.
            return mRunning ? (float) Math.sin(SystemClock.uptimeMillis() / 200.0) * 30f : 0f;
        }
    }
}
