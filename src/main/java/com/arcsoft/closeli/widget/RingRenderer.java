/*
 * Draws a ring built from flat quad segments with OpenGL ES 2.0. buildGeometry fills direct float
 * buffers with six vertices per segment, set on a circle of the scaled radius. draw then walks
 * those vertices 18 floats at a time, shifting each segment along x by its arc length and turning
 * it back by its own angle. spinAngle slides the whole strip sideways, and a second copy one
 * circumference away keeps the strip covered as it moves. draw uses program, positionAttrib,
 * mvpUniform and the texture uniform locations as they stand, so they must hold handles from a
 * linked program before it runs.
 */
package com.arcsoft.closeli.widget;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Renders a textured ring built from flat segments.
 * */
public class RingRenderer {
    
    int program;
    int positionAttrib;
    int mvpUniform;
    int textureSlot;

    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    
    int vertexCount = 0;
    /**
     * Horizontal slide of the strip. AutoTourWorker and VelocityWorker change it from their own
     * threads, and each draw reads it.
     */
    float spinAngle = 0.0f;
    
    float radius;
    int segmentCount;
    
    float offsetY = 0.0f;  // offset of object in y direction
    float tiltAngle = 0.0f; // tilt angle of object from view direction

    String textureKeyA;
    String textureKeyB;
    
    /**
     * A location of -1 makes GL ignore the glUniform1i calls in draw, so sampler units stay unset
     * until real locations are stored here.
     */
    int textureUniform0 = -1;
    int textureUniform1 = -1;
    int textureUniform2 = -1;
    float scale;
    
    /**
     * radius keeps the unscaled ringWidth, and the scale argument only shapes the vertices. The
     * scale field that draw uses for spacing is fixed at 1.
     */
    public RingRenderer(GL2JNIView parent, float scale, float ringWidth, float ringHeight, int segmentCount){
        this.radius = ringWidth;
        this.segmentCount = segmentCount;
        this.buildGeometry(scale, ringWidth, ringHeight, segmentCount);
        this.scale = 1.0f;
    }
    
    /**
     * Generate all vertices and texture coords for a ring approx
     * 
     * @param scale: scale factor apply to the whole ring
     * @param ringWidth: the radius of the ring
     * @param ringHeight: the height of the ring
     * @param segCount: how many segments to build a ring out of, less is rougher
     */
    public void buildGeometry(float scale, float ringWidth, float ringHeight,
            int segCount) {
        
        float verts[];
        float texs[];
        
        float width = ringWidth * scale;
        float height = ringHeight * scale;
    
        int i = 0; // Used to index the array of verts.
        int t = 0; // Used to index the array of texs.
        double degreeStep; // Current angle in radians.
        int segments = segCount;
        
        // With 36 segments the step is 10°. The loop runs while the floor of the start angle is
        // under 360, which gives one pass per segment.
        float step = 360.0f / (float) segments;
        
        float degAngle1; // Start for this band.
        float degAngle2; // End for this band.
    
        // Room for 12 vertices per segment is reserved, but each pass writes only 6 (two
        // triangles). draw's 18-float slices therefore cover the first half of the buffer, and the
        // rest stays zero.
        this.vertexCount = (segments * 3) * 4;
        verts = new float[(this.vertexCount) * 3];
        texs = new float[(this.vertexCount) * 2];
    
        i = 0;
    
        for (degAngle1 = 0.0f; Math.floor(degAngle1) < 360.0; degAngle1 += step) {
    
            degAngle2 = degAngle1 + step;
            degreeStep = Math.toRadians(degAngle1);
            // This loop forms the first triangle.
    
            verts[i++] = (float) (-width * Math.sin(degreeStep)); // x
            verts[i++] = 0.0f; // y
            verts[i++] = (float) (-width * Math.cos(degreeStep)); // z

            // u runs from 0 to 1 once around the circle, so 10° gives about 0.028. v is 1 on the
            // bottom edge (y 0) and 0 on the top edge (y height).
            texs[t++] = (float) (degreeStep / (2 * Math.PI));
            texs[t++] = 1.0f;
    
    
            // This triangle's order is: bottom at the start angle, top at the end angle, top at
            // the start angle.
            degreeStep = Math.toRadians(degAngle2);
    
            verts[i++] = (float) (-width * Math.sin(degreeStep));
            verts[i++] = height;
            verts[i++] = (float) (-width * Math.cos(degreeStep));

            texs[t++] = (float) (degreeStep / (2 * Math.PI));
            texs[t++] = 0.0f;
    
            degreeStep = Math.toRadians(degAngle1);
    
            verts[i++] = (float) (-width * Math.sin(degreeStep));
            verts[i++] = height;
            verts[i++] = (float) (-width * Math.cos(degreeStep));

            texs[t++] = (float) (degreeStep / (2 * Math.PI));
            texs[t++] = 0.0f;

            // The second triangle is bottom at the start angle, bottom at the end angle, top at
            // the end angle. Together the two triangles fill the segment's quad.
            degreeStep = Math.toRadians(degAngle1);
    
            verts[i++] = (float) (-width * Math.sin(degreeStep));
            verts[i++] = 0.0f;
            verts[i++] = (float) (-width * Math.cos(degreeStep));

            texs[t++] = (float) (degreeStep / (2 * Math.PI));
            texs[t++] = 1.0f;
    
            degreeStep = Math.toRadians(degAngle2);
    
            verts[i++] = (float) (-width * Math.sin(degreeStep));
            verts[i++] = 0.0f;
            verts[i++] = (float) (-width * Math.cos(degreeStep));

            texs[t++] = (float) (degreeStep / (2 * Math.PI));
            texs[t++] = 1.0f;
    
            // must match the preceding statement degAngle2.
            degreeStep = Math.toRadians(degAngle2);
    
            verts[i++] = (float) (-width * Math.sin(degreeStep));
            verts[i++] = height;
            verts[i++] = (float) (-width * Math.cos(degreeStep));

            texs[t++] = (float) (degreeStep / (2 * Math.PI));
            texs[t++] = 0.0f;

        }
    

        // Uses direct buffers in native byte order so GL can read the floats. Position is reset to
        // 0 so later reads start at the first vertex.
        ByteBuffer vbb = ByteBuffer.allocateDirect(verts.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vbb.asFloatBuffer();
        this.vertexBuffer.put(verts);
        this.vertexBuffer.position(0);

        ByteBuffer Tbb = ByteBuffer.allocateDirect(texs.length * 4);
        Tbb.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = Tbb.asFloatBuffer();
        this.texCoordBuffer.put(texs);
        this.texCoordBuffer.position(0);
        
    }
    
    /**
     * Draws the ring twice, the second pass shifted by one circumference.
     * 
     * @param texture0 texture bound to unit 0
     * @param texture1 texture bound to unit 1
     * @param texture2 texture bound to unit 2
     * @param mWidth width of view
     * @param mHeight height of view 
     */
    public void draw(int texture0, int texture1, int texture2, int mWidth, int mHeight) {
        float ratio = 1.0f;

        float angleSpan = 360.0f / (float) this.segmentCount;
        // This is the negative arc length of one degree at the draw scale. Segment a is shifted by
        // step × a; with radius 1 and a = 90 that is about -1.571, so segments follow one another
        // toward -x.
        float step = (float) (-2 * Math.PI * this.radius / 360.0f * this.scale);
        
        int count = 0;
        GLES20.glUseProgram(this.program);

        this.vertexBuffer.position( 0 );
        this.texCoordBuffer.position( 0 );
    
        MatrixStack.initStack();
        MatrixStack.pushMatrix();
        // Keeps the frustum in proportion to the view: 1920×1080 gives ±1.778 horizontally against
        // ±1 vertically.
        ratio = (float)mWidth/(float)mHeight;
        MatrixStack.setProjectFrustum( -1.0f * ratio , ratio , -1 , 1 , 1.0f , 20.0f );
            
        // The camera sits at 8·cos(tilt) on z for square views and 5.6·cos(tilt) otherwise. For
        // tilts at or below -50° the angle is held at -50, which puts the camera at about 3.6.
        if ( mWidth == mHeight) {
            MatrixStack.setCamera(0.0f, 0.0f,
                    8.0f * (float) Math.cos(Math.toRadians(tiltAngle)), 0.0f,
                    0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        } else {
            if (tiltAngle <= -50.0f) {
                MatrixStack.setCamera(0.0f, 0.0f,
                        5.6f * (float) Math.cos(Math.toRadians(-50)), 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            } else {
                MatrixStack.setCamera(0.0f, 0.0f,
                        5.6f * (float) Math.cos(Math.toRadians(tiltAngle)), 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            }
        }

        // Starts the strip half a circumference to the right, plus spinAngle. With the negative
        // step it then runs from about +πr to -πr, centred near 0 when spinAngle is 0. The strip
        // is also raised by 3 plus offsetY on y.
        MatrixStack.translate(
                (float) (2 * Math.PI * this.radius) / 2 * this.scale + spinAngle,
                3 + offsetY, 0.0f);
        
        MatrixStack.rotate(180.0f, 1.0f, 0.0f, 0.0f);
          
        
        for (float a = 0.0f; a < 360.0f; a += angleSpan) {
            MatrixStack.pushMatrix();
            MatrixStack.translate(step * a, 0.0f, 0.0f);
            MatrixStack.rotate(-a, 0.0f, 1.0f, 0.0f);
            // 18 floats are one segment's six vertices of three components each. limit is set
            // before position because Buffer.position throws if the new position passes the
            // current limit, and slice hands GL a buffer that starts at segment count.
            this.vertexBuffer.limit(18 * (count + 1));
            this.vertexBuffer.position(18 * count);
            FloatBuffer aVertexBuffer = this.vertexBuffer.slice();
            count += 1;
            GLES20.glUniformMatrix4fv(this.mvpUniform, 1, false, MatrixStack.getFinalMatrix(), 0);
            GLES20.glVertexAttribPointer(this.positionAttrib, 3, GLES20.GL_FLOAT, false, 3 * 4, aVertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture0);
            GLES20.glUniform1i( textureUniform0, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
            GLES20.glUniform1i( textureUniform1, 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            GLES20.glUniform1i( textureUniform2, 2);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
            MatrixStack.popMatrix();
        }
        // Restarts the slice index so the second pass draws the same segments again.
        count = 0;
    
        this.vertexBuffer.position(0);
        this.texCoordBuffer.position(0);
        // The copy goes one circumference toward the side the strip has moved away from. A
        // negative spin slides the strip toward -x, so the copy goes to +2πr to fill the gap on
        // the right.
        if ( spinAngle < 0.0f)
            MatrixStack.translate((float) (2 * Math.PI * this.radius) * this.scale, 0.0f, 0.0f);
        else
            MatrixStack.translate((float) (-2 * Math.PI * this.radius) * this.scale, 0.0f, 0.0f);
        
        GLES20.glUseProgram(this.program);
        for (float a = 0.0f; a < 360.0f; a += angleSpan) {
            MatrixStack.pushMatrix();
            MatrixStack.translate( step * a, 0.0f, 0.0f);
            MatrixStack.rotate(-a , 0.0f, 1.0f, 0.0f );
            this.vertexBuffer.limit( 18 * (count + 1) );
            this.vertexBuffer.position( 18 * count ); 
            FloatBuffer aVertexBuffer = this.vertexBuffer.slice();
            count += 1;
            GLES20.glVertexAttribPointer(this.positionAttrib , 3, GLES20.GL_FLOAT , false , 3 * 4 , aVertexBuffer );
            GLES20.glUniformMatrix4fv(this.mvpUniform, 1, false, MatrixStack.getFinalMatrix(), 0);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture0);
            GLES20.glUniform1i( textureUniform0, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
            GLES20.glUniform1i( textureUniform1, 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            GLES20.glUniform1i( textureUniform2, 2);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
            MatrixStack.popMatrix();
        }
        // Pops the matrix pushed after initStack, which leaves the stack balanced for the next
        // draw.
        MatrixStack.popMatrix();
    
        return;
    }

}
