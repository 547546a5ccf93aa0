/*
 * A GLSurfaceView whose sideways drags turn its MinecraftSkinRenderer's mAngleY, scaled by the
 * density passed in with the renderer.
 */
package com.galrinia.minecraftskinrender.skins.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** GL surface that turns the skin model when dragged sideways. */
public class SkinGLSurfaceView extends GLSurfaceView {

    private MinecraftSkinRenderer mRenderer;
    private float mDensity = 1f;
    private float mLastX;

    public SkinGLSurfaceView(Context context) {
        super(context);
    }

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(MinecraftSkinRenderer renderer, float density) {
        mRenderer = renderer;
        mDensity = density;
        // GLSurfaceView accepts setRenderer only once per view, so this method can be called only
        // once.
        super.setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mRenderer != null) {
            // half a degree per dp dragged
            mRenderer.mAngleY += (x - mLastX) / mDensity * 0.5f;
        }
        // Stored for every event, so a drag measures from its own touch point; a move of 30 px at
        // density 3 adds 5 degrees.
        mLastX = x;
        return true;
    }
}
