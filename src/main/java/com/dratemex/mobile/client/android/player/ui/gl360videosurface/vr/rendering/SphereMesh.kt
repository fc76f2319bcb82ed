package com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.rendering

import android.opengl.GLES20
import android.text.TextUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import okhttp3.internal.platform.android.GlErrorLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Size of a Kotlin Float in bytes; it is used for buffer allocation and vertex strides.
 */
internal const val FLOAT_SIZE_BYTES = 4

/**
 * Represents a 3D geometric object, along with the shader program and texture necessary to
 * render it to OpenGL.
 *
 * @property vertexData - a FloatArray of vertex XYZ-coordinates and texture coordinates, to be put into a FloatBuffer.
 * Used for vertexBuffer, which is bound to the shader programs
 */
class SphereMesh(val vertexData: FloatArray) {
    val vertexBuffer: FloatBuffer
    /**
     * Stays 0 until initProgram links successfully. VrVideoSurface.release checks this value.
     */
    var program = 0

    // see initProgram()
    var mvpMatrixLocation = 0
    var positionLocation = 0
    var texCoordsLocation = 0
    var textureLocation = 0
    /**
     * The texture belongs to SceneRenderer's SurfaceTexture; VrVideoSurface.release deletes it.
     */
    var textureHandle = 0

    init {
        // A direct buffer in native byte order lets GL read the floats from native memory as
        // written.
        val bbVertices = ByteBuffer.allocateDirect(vertexData.size * FLOAT_SIZE_BYTES)
        bbVertices.order(ByteOrder.nativeOrder())
        vertexBuffer = bbVertices.asFloatBuffer()
        vertexBuffer.put(vertexData)
        // put leaves the position at the end, so it is rewound for the first attribute pointer.
        vertexBuffer.position(0)
    }

    /**
     * Must run on the GL thread with a current context; onDrawFrame calls it when swapping in the
     * mesh.
     */
    fun initProgram(textureHandle: Int) {
        this.textureHandle = textureHandle

        // GlErrorLog.g() checks for pending GL errors.
        GlErrorLog.g()

        val vShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER).also {
            GLES20.glShaderSource(it, TextUtils.join("\n", VERTEX_SHADER_CODE))
            GLES20.glCompileShader(it)
        }
        GlErrorLog.g()

        val fShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER).also {
            GLES20.glShaderSource(it, TextUtils.join("\n", FRAGMENT_SHADER_CODE))
            GLES20.glCompileShader(it)
        }
        GlErrorLog.g()

        val glProgram = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, vShader)
            GLES20.glAttachShader(it, fShader)
            // Individual compile results are not checked here; a shader that failed to compile
            // makes the link fail below.
            GLES20.glLinkProgram(it)
        }

        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(glProgram, GLES20.GL_LINK_STATUS, linkStatus, 0)
        if (linkStatus[0] != GLES20.GL_TRUE) {
            val error = "Unable to link shader program: \n${GLES20.glGetProgramInfoLog(glProgram)}"
            SponsoredMomentsLogger.logError("Video360.Utils", error)
            // Throws on the GL thread. program then stays 0, because it is assigned only after a
            // successful link.
            throw RuntimeException(error)
        }

        GlErrorLog.g()

        program = glProgram

        // Names must match the shader source; GL returns -1 for a name it cannot find.
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix")
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
        texCoordsLocation = GLES20.glGetAttribLocation(program, "aTexCoords")
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture")
    }

    /**
     * The lines are joined with "\n" so the #extension directive sits on its own line, as the
     * preprocessor requires.
     */
    companion object {

        // The vertex shader:
        // This defines the vertex shader used by the default sphere mesh.
        // MVP Matrix = Model View Projection Matrix, used for rendering
        val VERTEX_SHADER_CODE = arrayOf(
                "uniform mat4 uMvpMatrix;", // Model-View-Projection Matrix
                "attribute vec4 aPosition;",
                "attribute vec2 aTexCoords;",
                "varying vec2 vTexCoords;",
                "void main() {",
                "  gl_Position = uMvpMatrix * aPosition;",
                "  vTexCoords = aTexCoords;",
                "}"
        )

        // The fragment shader:
        // Samples the external video texture.
        val FRAGMENT_SHADER_CODE = arrayOf("#extension GL_OES_EGL_image_external : require",
                "precision mediump float;",
                "uniform samplerExternalOES uTexture;",
                "varying vec2 vTexCoords;",
                "void main() {",
                "  gl_FragColor = texture2D(uTexture, vTexCoords);",
                "}")
    }
}
