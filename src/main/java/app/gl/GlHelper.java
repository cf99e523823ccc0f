/*
 * Static OpenGL ES 2.0 helpers for building shader programs and uploading images into 2D textures,
 * all of which need a current GL context on the calling thread. createProgram compiles both
 * shaders through compileShader, links them, and returns a program handle, or 0 on any failure
 * after deleting whatever it created. The two texture loaders share one pattern: textureId -1
 * allocates a new texture with linear filtering and edge clamping, while any other id reuses that
 * texture and overwrites its pixels in place. Callers keep the returned id and pass it back on
 * later updates to avoid reallocating.
 */
package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.IntBuffer;

public abstract class GlHelper {

    public static int createProgram(
            String vertexShaderCode,
            String fragmentShaderCode ) {

        int iWork[] = new int[ 1 ];
        int program, vert, frag;

        vert = compileShader( vertexShaderCode, GLES20.GL_VERTEX_SHADER );
        // A 0 from compileShader means compilation failed, so nothing has been created yet that
        // needs cleanup.
        if( vert == 0 )
            return 0;

        frag = compileShader( fragmentShaderCode, GLES20.GL_FRAGMENT_SHADER );
        if( frag == 0 ) {
            // The vertex shader already exists here and would otherwise be left behind.
            GLES20.glDeleteShader( vert );
            return 0;
        }

        program = GLES20.glCreateProgram();

        GLES20.glAttachShader( program, vert );
        GLES20.glAttachShader( program, frag );

        GLES20.glLinkProgram( program );

        GLES20.glGetProgramiv( program, GLES20.GL_LINK_STATUS, iWork, 0 );
        // On link failure all three objects are deleted so a failed call leaves no GL objects
        // behind.
        if( iWork[ 0 ] <= 0 ) {
            GLES20.glDeleteProgram( program );
            GLES20.glDeleteShader( vert );
            GLES20.glDeleteShader( frag );
            return 0;
        }

        // After a successful link the shaders are only flagged for deletion while still attached,
        // so the program keeps working and they are freed when the program is deleted.
        GLES20.glDeleteShader( vert );
        GLES20.glDeleteShader( frag );

        return program;
    }

    public static int compileShader( String shaderCode, int shaderType ) {

        int[] iWork = new int[ 1 ];
        int shader;

        shader = GLES20.glCreateShader( shaderType );

        GLES20.glShaderSource( shader, shaderCode );

        GLES20.glCompileShader( shader );

        GLES20.glGetShaderiv( shader,
                GLES20.GL_COMPILE_STATUS, iWork, 0 );
        // Returns 0 as the failure value that createProgram checks; the info log is not read, so
        // the compile error text is not reported.
        if( iWork[ 0 ] == 0 ) {
            GLES20.glDeleteShader( shader );
            return 0;
        }

        return shader;
    }

    public static int loadBitmapTexture(
            Bitmap bitmap,
            int textureId,
            boolean deleteSourceBitmap ) {

        int[] textureIds = new int[ 1 ];

        // -1 is the caller's signal that no texture exists yet; any other value must name a
        // texture already created with enough space.
        if( textureId == -1 ) {

            GLES20.glGenTextures( 1, textureIds, 0 );

            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureIds[ 0 ] );

            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );

            // Allocates the texture at the bitmap's own size and format, so later updates through
            // the else branch must not exceed that size.
            GLUtils.texImage2D( GLES20.GL_TEXTURE_2D, 0, bitmap, 0 );

        } else {

            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureId );

            // Overwrites from the corner (0,0) without reallocating, so a smaller bitmap leaves
            // the rest of the old image in place.
            GLUtils.texSubImage2D( GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap );

            textureIds[ 0 ] = textureId;
        }

        // The pixels have already been copied into GL, so the bitmap may be recycled here; callers
        // must not use it afterwards.
        if( deleteSourceBitmap )
            bitmap.recycle();

        return textureIds[ 0 ];
    }

    public static int loadPixelTexture(
            IntBuffer pixels,
            int width,
            int height,
            int textureId ) {

        int[] textureIds = new int[ 1 ];

        if( textureId == -1 ) {

            GLES20.glGenTextures( 1, textureIds, 0 );

            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureIds[ 0 ] );

            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );

            // Pixels are read as 4 bytes per pixel, so the buffer must hold width*height ints, for
            // example 2048 for a 64x32 texture.
            GLES20.glTexImage2D( GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels );
        } else {

            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureId );

            // Writes into the existing storage, so width and height must fit inside the size used
            // when the texture was first created.
            GLES20.glTexSubImage2D( GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels );

            textureIds[ 0 ] = textureId;
        }

        return textureIds[ 0 ];
    }
}
