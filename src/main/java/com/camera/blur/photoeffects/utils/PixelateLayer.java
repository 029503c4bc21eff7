package com.camera.blur.photoeffects.utils;

/**
 * One grid of shapes for Pixelate: the shape, the grid step in source pixels, the shape size
 * (null draws shapes as large as the step), the grid offset, an alpha multiplier and whether each
 * shape takes the dominant colour around its centre.
 */
public class PixelateLayer {
    public enum Shape {
        Circle, Diamond, Square
    }

    final Shape shape;
    float resolution;
    Float size;
    float offsetX, offsetY;
    float alpha = 1;
    boolean enableDominantColor;

    private PixelateLayer(Shape shape) {
        this.shape = shape;
    }

    public static class Builder {
        private final PixelateLayer layer;

        public Builder(Shape shape) {
            layer = new PixelateLayer(shape);
        }

        public Builder setResolution(float resolution) {
            layer.resolution = resolution;
            return this;
        }

        public Builder setSize(float size) {
            layer.size = size;
            return this;
        }

        /**
         * Moves the grid by the same amount on both axes.
         */
        public Builder setOffset(float offset) {
            layer.offsetX = offset;
            layer.offsetY = offset;
            return this;
        }

        public Builder setAlpha(float alpha) {
            layer.alpha = alpha;
            return this;
        }

        public Builder setEnableDominantColor(boolean enable) {
            layer.enableDominantColor = enable;
            return this;
        }

        public PixelateLayer build() {
            return layer;
        }
    }
}
