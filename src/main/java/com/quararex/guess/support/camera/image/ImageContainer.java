package com.quararex.guess.support.camera.image;

/** The list a picture belongs to. */
public interface ImageContainer {
}
