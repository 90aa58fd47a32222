/*
 * Defines three constants, GALLERY, CAMERA and BOTH, with ordinals 0, 1 and 2.
 */
package app.source;

public enum ImageSource2 {
    GALLERY, CAMERA, BOTH
}
